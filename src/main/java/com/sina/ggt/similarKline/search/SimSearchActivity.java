/*
 * Both fragments sit in one container and each text change decides which one is visible. An empty
 * trimmed keyword shows SimSearchFragment and sends no request. Any other keyword shows
 * SimSearchResultFragment and asks SearchPresenter for matches, passing the user's token. The
 * presenter's SearchView callbacks all forward to the result fragment.
 */
package com.sina.ggt.similarKline.search;

import android.content.Context;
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
import com.sina.ggt.quote.search.SearchModel;
import com.sina.ggt.quote.search.SearchPresenter;
import com.sina.ggt.quote.search.SearchView;
import com.sina.ggt.support.widget.TouchLocationLinearLayout;
import com.sina.ggt.widget.ClearableEditText;

import java.util.List;

/**
 * Stock search of the similar-K-line feature: SimSearchFragment (hot searches and history) while the
 * input is empty, SimSearchResultFragment with the results of the typed keyword otherwise; a picked
 * stock is handed on by SimSearchUtil.
 */
public class SimSearchActivity extends NBBaseActivity<SearchPresenter> implements SearchView {

    ClearableEditText searchEditor;
    TouchLocationLinearLayout touchContainer;

    private Unbinder unbinder;
    private SimSearchFragment searchFragment;
    private SimSearchResultFragment searchResultFragment;

    /**
     * These tags let onCreate find the fragments that the FragmentManager restored after
     * recreation.
     */
    private static final String TAG_SEARCH = "sim_search";
    private static final String TAG_SEARCH_RESULT = "sim_search_result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sim_search);
        unbinder = ButterKnife.bind(this);
        if (savedInstanceState != null) {
            searchFragment = (SimSearchFragment) getSupportFragmentManager().findFragmentByTag(TAG_SEARCH);
            searchResultFragment = (SimSearchResultFragment) getSupportFragmentManager().findFragmentByTag(TAG_SEARCH_RESULT);
        }
        // On a first start both fragments are created, and the result fragment is added hidden so
        // the search fragment shows first.
        if (searchFragment == null || searchResultFragment == null) {
            searchFragment = new SimSearchFragment();
            searchResultFragment = new SimSearchResultFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, searchFragment, TAG_SEARCH)
                    .add(R.id.fragment_container, searchResultFragment, TAG_SEARCH_RESULT)
                    .hide(searchResultFragment)
                    .commit();
        }
        searchEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed so whitespace-only input counts as empty; for example, "  "
                // shows the search fragment and sends no request.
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

    void onLeftActionClicked(View view) {
        finish();
    }

    private void search(String keyword) {
        boolean empty = TextUtils.isEmpty(keyword);
        // Text callbacks can arrive after onSaveInstanceState, where commit() would throw an
        // IllegalStateException; commitAllowingStateLoss avoids this, at the cost that this
        // visibility change may not be restored.
        getSupportFragmentManager().beginTransaction()
                .hide(empty ? searchResultFragment : searchFragment)
                .show(empty ? searchFragment : searchResultFragment)
                .commitAllowingStateLoss();
        if (!empty) {
            presenter.searchData(UserHelper.getInstance().getToken(), keyword);
        }
    }

    private void hideSoftInput() {
        View focus = getCurrentFocus();
        // With no focused view there is no window token to close the keyboard from, so nothing is
        // done.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    @Override
    public void showSearchResult(List<Stock> list) {
        searchResultFragment.showSearchResult(list);
    }

    @Override
    public void showSearchError() {
        searchResultFragment.showSearchError();
    }

    @Override
    public void showEmpty() {
        // The presenter's empty answer appears as the result fragment's empty state.
        searchResultFragment.showSearchEmpty();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding releases the view references bound in onCreate.
        unbinder.unbind();
    }
}
