/*
 * Shows one service the user ordered. buildIntent packs a title and a page URL into the intent.
 * onCreate puts the title on the screen title and on the update line. The upgrade click opens the
 * URL in the app's web view under that title.
 */
package com.sina.ggt.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sina.ggt.NBBaseActivity;
import com.sina.ggt.R;
import com.sina.ggt.support.webview.WebViewActivityUtil;

/**
 * A service the user ordered: its title, and "upgrade" opens the service's page.
 */
public class OrderedServicesActivity extends NBBaseActivity {
    /**
     * Extra keys shared by buildIntent and the reads in onCreate and upgrad; both sides must use
     * the same strings.
     */
    private static final String KEY_TITLE = "title";
    private static final String KEY_URL = "url";

    @BindView(R.id.tv_lastest_update)
    TextView lastestUpdate;
    @BindView(R.id.valid_date)
    TextView date;

    public static Intent buildIntent(Context context, String title, String url) {
        return new Intent(context, OrderedServicesActivity.class)
                .putExtra(KEY_TITLE, title)
                .putExtra(KEY_URL, url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordered_services);
        // Binding must follow setContentView so the ids are found in the inflated layout.
        ButterKnife.bind(this);
        setTitle(getIntent().getStringExtra(KEY_TITLE));
        lastestUpdate.setText(getIntent().getStringExtra(KEY_TITLE));
    }

    @OnClick(R.id.tv_upgrade)
    public void upgrad(View view) {
        // The extras are read again on each click rather than kept in fields; a missing URL extra
        // passes null on.
        startActivity(WebViewActivityUtil.buildIntent(this, getIntent().getStringExtra(KEY_URL), getIntent().getStringExtra(KEY_TITLE)));
    }
}
