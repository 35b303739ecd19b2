/* Stand-in for the Weex SDK (com.taobao.weex); the engine is not rebuilt: only the members the app calls. */
package com.taobao.weex;

import com.taobao.weex.adapter.IWXHttpAdapter;

/** What the engine is initialised with: the adapter that sends the pages' HTTP requests. */
public class InitConfig {
    private IWXHttpAdapter httpAdapter;

    private InitConfig() {
    }

    public IWXHttpAdapter getHttpAdapter() {
        return httpAdapter;
    }

    public static class Builder {
        private IWXHttpAdapter httpAdapter;

        public Builder setHttpAdapter(IWXHttpAdapter httpAdapter) {
            this.httpAdapter = httpAdapter;
            return this;
        }

        public InitConfig build() {
            InitConfig config = new InitConfig();
            config.httpAdapter = httpAdapter;
            return config;
        }
    }
}
