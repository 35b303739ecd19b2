/*
 * Response wrapper: status starts at -1 and means success only at 0; nested data reports China
 * when is_cn equals "1".
 */
package com.sina.ggt.httpprovider;

public class IpResult {

    public int status = -1;
    public String info;
    public IpData data;

    public boolean isSuccess() {
        return status == 0;
    }

    public static class IpData {
        public String is_cn;

        public boolean isChina() {
            return "1".equals(is_cn);
        }
    }

}
