/*
 * Both fragments are created once and kept in one container. Each text change in the title bar's
 * input toggles which one is visible; a non-empty keyword also goes to the presenter with the
 * user's token. The presenter reports back through showSearchResult, showSearchError and
 * showEmpty, and each of these is forwarded to the result fragment. The fragment fields are set in
 * onCreate, before any text change or presenter callback can arrive.
 */
package com.sina.ggt.quote.search;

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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorneza.data.Stock;
import com.sina.ggt.NBBaseActivity;
import com.sina.ggt.R;
import com.sina.ggt.me.UserHelper;
import com.sina.ggt.quote.search.fragment.SearchFragment;
import com.sina.ggt.quote.search.fragment.SearchResultFragment;
import com.sina.ggt.support.widget.TouchLocationLinearLayout;

import java.util.List;

/**
 * Stock search: SearchFragment (hot searches and history) while the input is empty, SearchResultFragment with
 * the results of the typed keyword otherwise. Opened with buildIntent(...) or the router path "/ggt/search"
 * (extras isFromTrade, isBuyOrSell, switchType).
 */
@Route(path = "/ggt/search")
public class SearchActivity extends NBBaseActivity<SearchPresenter> implements SearchView {

    public static final String KEY_FROM_TRADE = "isFromTrade";
    public static final String KEY_BUY_OR_SELL = "isBuyOrSell";

    /**
     * Set by ButterKnife.bind in onCreate, so they are used only after that call.
     */
    SearchTitleBar searchTitleBar;
    TouchLocationLinearLayout touchContainer;

    private Unbinder unbinder;
    private SearchFragment searchFragment;
    private SearchResultFragment searchResultFragment;

    public static Intent buildIntent(Context context) {
        return new Intent(context, SearchActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        unbinder = ButterKnife.bind(this);
        // The tags let the restored fragments be found again in the else branch; the result
        // fragment starts hidden, so an empty input shows SearchFragment.
        if (savedInstanceState == null) {
            searchFragment = new SearchFragment();
            searchResultFragment = new SearchResultFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, searchFragment, "searchFragment")
                    .add(R.id.fragment_container, searchResultFragment, "searchResultFragment")
                    .hide(searchResultFragment)
                    .commit();
        } else {
            // After recreation the manager has already restored both fragments, so adding new ones
            // would put a second pair in the container.
            searchFragment = (SearchFragment) getSupportFragmentManager().findFragmentByTag("searchFragment");
            searchResultFragment = (SearchResultFragment) getSupportFragmentManager().findFragmentByTag("searchResultFragment");
        }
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
                // The text is trimmed, so an input of only spaces counts as empty and shows
                // SearchFragment again.
                search(s.toString().trim());
            }
        });
        // A touch outside the input closes the soft keyboard.
        touchContainer.setTouchLocCallBack((x, y) -> hideSoftInput());
    }

    @Override
    protected SearchPresenter createPresenter() {
        return new SearchPresenter(new SearchModel(), this);
    }

    private void search(String keyword) {
        boolean empty = TextUtils.isEmpty(keyword);
        // commitAllowingStateLoss is used because text changes can arrive after the state is
        // saved, where commit would throw IllegalStateException.
        getSupportFragmentManager().beginTransaction()
                .hide(empty ? searchResultFragment : searchFragment)
                .show(empty ? searchFragment : searchResultFragment)
                .commitAllowingStateLoss();
        if (!empty) {
            // Each non-empty change sends its own request; for example, typing 600 sends 6, 60 and
            // 600 in turn.
            presenter.searchData(UserHelper.getInstance().getToken(), keyword);
        }
    }

    private void hideSoftInput() {
        // Without a focused view there is no window token to close the keyboard with, so nothing
        // happens.
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * True when opened from trade (router extra isFromTrade): the lists then show Shanghai/Shenzhen A shares only.
     */
    public boolean isFromTrade() {
        return getIntent().getBooleanExtra(KEY_FROM_TRADE, false);
    }

    @Override
    public void showSearchResult(List<Stock> list) {
        // Results reach the result fragment even if the input has just been cleared; visibility is
        // decided only in search.
        searchResultFragment.showSearchResult(list);
    }

    @Override
    public void showSearchError() {
        searchResultFragment.showSearchError();
    }

    @Override
    public void showEmpty() {
        searchResultFragment.showSearchEmpty();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings made in onCreate.
        unbinder.unbind();
    }
}
