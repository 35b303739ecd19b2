/*
 * onCreate places both fragments in one container a single time, with the result fragment hidden.
 * After that, every change of the input swaps which one is shown. A non-empty keyword also asks
 * the presenter to search. The presenter's replies come back through the ExamineView methods and
 * go to the result fragment. A touch anywhere in touchContainer hides the soft keyboard.
 */
package com.sina.ggt.quote.examine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorneza.data.Stock;
import com.sina.ggt.NBBaseActivity;
import com.sina.ggt.R;
import com.sina.ggt.me.UserHelper;
import com.sina.ggt.quote.examine.content.ContentFragment;
import com.sina.ggt.quote.examine.searchresult.ExSearchResultFragment;
import com.sina.ggt.quote.search.SearchTitleBar;
import com.sina.ggt.support.webview.WebViewActivityUtil;
import com.sina.ggt.support.widget.TouchLocationLinearLayout;

import java.util.List;

/**
 * 诊股: ContentFragment (hot and my watchlist stocks) while the input is empty, ExSearchResultFragment with the
 * results of the typed keyword otherwise; examineStock opens the diagnosis page of the chosen stock.
 */
public class ExamineActivity extends NBBaseActivity<ExaminePresenter> implements ExamineView {

    /**
     * Filled by ButterKnife.bind in onCreate; the unbinder returned there is released in
     * onDestroy.
     */
    SearchTitleBar searchTitleBar;
    TouchLocationLinearLayout touchContainer;

    private Unbinder unbinder;
    private ContentFragment contentFragment;
    private ExSearchResultFragment resultFragment;

    public static Intent buildIntent(Context context) {
        return new Intent(context, ExamineActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        unbinder = ButterKnife.bind(this);
        // After a recreation the fragment manager has restored both fragments under these tags.
        // Looking them up keeps them from being added a second time.
        contentFragment = (ContentFragment) getSupportFragmentManager().findFragmentByTag("content");
        resultFragment = (ExSearchResultFragment) getSupportFragmentManager().findFragmentByTag("result");
        // On first creation both are added in one transaction. The result fragment is hidden, so
        // the content fragment shows first.
        if (contentFragment == null || resultFragment == null) {
            contentFragment = new ContentFragment();
            resultFragment = new ExSearchResultFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, contentFragment, "content")
                    .add(R.id.fragment_container, resultFragment, "result")
                    .hide(resultFragment)
                    .commit();
        }
        // Both the left icon and the right text close the screen.
        searchTitleBar.setLeftIconAction(v -> finish());
        searchTitleBar.setRightTextAction(v -> finish());
        searchTitleBar.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes input of only spaces count as empty, which brings back the
                // content fragment.
                search(s.toString().trim());
            }
        });
        // Any touch in the container hides the keyboard, whatever its x and y.
        touchContainer.setTouchLocCallBack((x, y) -> hideSoftInput());
    }

    @Override
    protected ExaminePresenter createPresenter() {
        return new ExaminePresenter(new ExamineModel(), this);
    }

    private void search(String keyword) {
        boolean empty = TextUtils.isEmpty(keyword);
        // commitAllowingStateLoss keeps a text change that comes after the state is saved from
        // throwing. A switch made then may not survive a restore.
        getSupportFragmentManager().beginTransaction()
                .hide(empty ? resultFragment : contentFragment)
                .show(empty ? contentFragment : resultFragment)
                .commitAllowingStateLoss();
        // An empty keyword sends no request; it only switches back to the content fragment.
        if (!empty) {
            // The search is sent with the current user's token and the trimmed keyword.
            presenter.searchData(UserHelper.getInstance().getToken(), keyword);
        }
    }

    private void hideSoftInput() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Opens the diagnosis page of the stock.
     */
    public void examineStock(Stock stock) {
        // The diagnosis page is chosen by the stock's market and symbol.
        startActivity(WebViewActivityUtil.buildIntentOfExamine(this, stock.market, stock.symbol));
    }

    @Override
    public void showSearchResult(List<Stock> list) {
        // Search results, errors and empty replies all go to the result fragment. That fragment is
        // the one shown whenever a search is running.
        resultFragment.showSearchResult(list);
    }

    @Override
    public void showSearchError() {
        resultFragment.showError();
    }

    @Override
    public void showEmpty() {
        resultFragment.showEmpty();
    }

    @Override
    public void showExamineLeftCount(int leftCount) {
    }

    @Override
    public void showGetExamineCountError() {
    }

    @Override
    public void showNoExamineChance() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the views bound in onCreate.
        unbinder.unbind();
    }
}
