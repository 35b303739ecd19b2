package com.sina.ggt.support.env;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.nortevio.library.onlineconfig.OnlineConfigAgent;
import com.sina.ggt.R;

/**
 * Hidden environment screen (opened by ENVSwitch): switches server environment, logs, WebView and
 * Weex debugging and the trade switch. Each switch acts only when the typed command matches the
 * one the online config holds.
 */
public class ENVActivity extends Activity {
    private static final String KEY_ENV_COMMAND = "env_command";
    private EditText commandView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_env);
        commandView = findViewById(R.id.et_env_command);
        findViewById(R.id.btn_env_debug).setOnClickListener(new ENVActivityDebugClickListener(this));
        findViewById(R.id.btn_env_release).setOnClickListener(new ENVActivityReleaseClickListener(this));
        findViewById(R.id.btn_env_open_log).setOnClickListener(new ENVActivityOpenLogClickListener(this));
        findViewById(R.id.btn_env_close_log).setOnClickListener(new ENVActivityCloseLogClickListener(this));
        findViewById(R.id.btn_env_webview_debug).setOnClickListener(new ENVActivityWebViewDebugClickListener(this));
        findViewById(R.id.btn_env_weex_debug).setOnClickListener(new ENVActivityWeexDebugClickListener(this));
        findViewById(R.id.btn_env_reserved_1).setOnClickListener(new ENVActivityReserved1ClickListener(this));
        findViewById(R.id.btn_env_reserved_2).setOnClickListener(new ENVActivityReserved2ClickListener(this));
        CheckBox tradeSwitch = findViewById(R.id.cb_env_trade_switch);
        tradeSwitch.setChecked(ENVUtil.isTradeSwitchOn(this));
        tradeSwitch.setOnClickListener(new ENVActivityClickListener(this));
    }

    /**
     * The trade switch was tapped: its state is stored.
     */
    void onTradeSwitchClick(android.view.View view) {
        ENVUtil.setTradeSwitch(this, ((CompoundButton) view).isChecked());
    }

    /**
     * True when a command is typed and equals the online-config value; with no value configured
     * nothing passes.
     */
    boolean checkCommand() {
        String command = commandView.getText().toString().trim();
        String expected = OnlineConfigAgent.getInstance().getConfigParams(getApplicationContext(), KEY_ENV_COMMAND);
        return !TextUtils.isEmpty(command) && !TextUtils.isEmpty(expected) && command.equals(expected.trim());
    }
}
