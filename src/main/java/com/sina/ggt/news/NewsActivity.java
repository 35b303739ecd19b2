/*
 * Picks one of two news fragments from the type extra and pushes it as the screen's content under
 * a matching title.
 */
package com.sina.ggt.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nortevio.appframework.widget.TitleBar;
import com.sina.ggt.NBActivityPresenter;
import com.sina.ggt.NBBaseActivity;
import com.sina.ggt.R;
import com.sina.ggt.utils.FragmentUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Full news list opened from a home feed block: the type in the intent picks the list,
 * TYPE_SECURITIES (证券要闻, SecuritiesNewsForGgtFragment: the home block's feed in full) or TYPE_OPTIONAL (自选资讯,
 * OptionalNewsFragment).
 */
public class NewsActivity extends NBBaseActivity<NBActivityPresenter> {
    private static final String KEY_TYPE = "key_news_type";
    public static final int TYPE_SECURITIES = 1;
    public static final int TYPE_OPTIONAL = 3;

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    public static Intent buildIntent(Context context, int type) {
        Intent intent = new Intent(context, NewsActivity.class);
        intent.putExtra(KEY_TYPE, type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        ButterKnife.bind(this);
        // Only TYPE_OPTIONAL selects the watchlist news. A missing extra, TYPE_SECURITIES or any
        // other value such as 2 falls back to the securities list.
        boolean optional = getIntent().getIntExtra(KEY_TYPE, TYPE_SECURITIES) == TYPE_OPTIONAL;
        titleBar.setTitle(optional ? "自选资讯" : "证券要闻");
        // On recreation the fragment manager restores the pushed fragment, so one is pushed only
        // on first creation.
        if (savedInstanceState == null) {
            Fragment fragment = optional ? new OptionalNewsFragment() : SecuritiesNewsForGgtFragment.buildFragment();
            FragmentUtils.pushFragment(getSupportFragmentManager(), fragment, false);
        }
    }
}
