/*
 * Shows the signed-in account's trade messages in a pull-to-refresh list that loads ten items per
 * page from the gateway API, and opens a detail screen when a message is tapped. The initial load,
 * pull-to-refresh and the prompt view's retry click all start again at page one, while the
 * load-more footer moves the pageNumber field forward. Every request goes through loadPage, whose
 * callbacks pass results to showMessages. Because pageNumber is shared and can change before a
 * response returns, the callbacks compare the requested page with the current field to discard
 * stale pages and to undo a failed advance. Themed resources come from SkinManager, which the
 * fragment attaches to in onViewCreated and detaches from in onDestroy.
 */
package com.lorneza.trade.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nortevio.logutil.LogUtil;
import com.lorneza.trade.R;
import com.lorneza.trade.account.TradeAccountManager;
import com.lorneza.trade.activity.DynamicActivity;
import com.lorneza.trade.core.api.ApiService;
import com.lorneza.trade.core.api.rx.OnDataLoader;
import com.lorneza.trade.core.api.rx.RxApiRequest;
import com.lorneza.trade.fragment.adapter.MessageCenterAdapter;
import com.lorneza.trade.fragment.trade.IPOOrderTabFragment;
import com.lorneza.trade.fragment.trade.IPOTabFragment;
import com.lorneza.trade.fragment.trade.OrderDetailsFragment;
import com.lorneza.trade.model.message.TradeMessage;
import com.lorneza.trade.util.ToastUtils2;
import com.lorneza.trade.util.WebUrls;
import com.lorneza.trade.view.PromptView;
import com.lorneza.trade.view.listview.LoadMoreAdapter;
import com.lorneza.trade.view.listview.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sina.ggt.skin.IThemeResource;
import com.sina.ggt.skin.SkinManager;
import com.sina.ggt.skin.SkinTheme;
import com.sina.ggt.skin.listener.ISkinUpdate;

import java.util.List;

import mobi.brisatia.mobile.base.BaseFragment;
import mobi.brisatia.mobile.base.FragmentInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeMessageListFragment extends BaseFragment implements IThemeResource, ISkinUpdate {

    private RxApiRequest apiRequest;
    private TradeAccountManager accountManager;

    private ListView listView;
    private PromptView promptView;
    private SmartRefreshLayout refreshLayout;
    private MessageCenterAdapter messageAdapter;
    private LoadMoreAdapter<TradeMessage> loadMoreAdapter;
    /**
     * The last page requested. It starts at 1, is reset to 1 by refresh or retry, and goes up by
     * one on each load-more.
     */
    private int pageNumber = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiRequest = new RxApiRequest();
        accountManager = TradeAccountManager.fromContext(getContext());
        messageAdapter = new MessageCenterAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_list_refresh, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //是否注册监听
        if (isSkinEnabled()) {
            SkinManager.getInstance().attach(this);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: the views must be found before initViews wires adapters and listeners
        // onto them, and initData sends the first request only after those listeners are in place.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    protected void findViews(View view) {
        promptView = (PromptView) view.findViewById(R.id.promptView);
        listView = (ListView) view.findViewById(R.id.listView);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Wraps messageAdapter so the list can ask for more pages. Pull mode and the load-more
        // listener below move pageNumber forward.
        loadMoreAdapter = new LoadMoreAdapter<>(messageAdapter);
        loadMoreAdapter.setAbsListView(listView);
        loadMoreAdapter.setIsPullMode(true);
        listView.setDividerHeight(0);
        listView.setAdapter(loadMoreAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Messages of type "ipoList" carry a JSON data object. Its "type" is "0" for
                    // the IPO list tab; any other value opens the IPO order tab. Every other
                    // message type is read for an "order_no", which goes to the order detail
                    // screen. Each target starts in DynamicActivity, with the fragment class name
                    // under "class" and its arguments under "args".
                    TradeMessage tradeMessage = (TradeMessage) parent.getItemAtPosition(position);
                    Bundle bundle = new Bundle();
                    if (tradeMessage.getType().equals("ipoList")) {
                        JSONObject dataObject = new JSONObject(tradeMessage.getData());
                        String type = dataObject.getString("type");
                        if (type.equals("0")) {
                            bundle.putString("curTab", "IPOListFragment");
                            Context context = getContext();
                            Intent intent = new Intent(context, DynamicActivity.class);
                            intent.putExtra("class", IPOTabFragment.class.getName());
                            intent.putExtra("args", bundle);
                            startActivity(intent);
                        } else {
                            bundle.putString("curTab", "IpoOrderDetailFragment");
                            Context context = getContext();
                            Intent intent = new Intent(context, DynamicActivity.class);
                            intent.putExtra("class", IPOOrderTabFragment.class.getName());
                            intent.putExtra("args", bundle);
                            startActivity(intent);
                        }
                    } else {
                        JSONObject data = new JSONObject(tradeMessage.getData());
                        String orderNo = data.getString("order_no");
                        bundle.putString("orderNo", orderNo);
                        Context context = getContext();
                        Intent intent = new Intent(context, DynamicActivity.class);
                        intent.putExtra("class", OrderDetailsFragment.class.getName());
                        intent.putExtra("args", bundle);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    LogUtil.error(TAG, "replaceFragment", e);
                }
            }
        });
        loadMoreAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The counter goes up before the request is sent, so onFailure has to step it back
                // when that page fails.
                pageNumber++;
                loadPage(pageNumber);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh and the prompt retry below both restart from page one, so
                // showMessages replaces the list instead of appending to it.
                pageNumber = 1;
                loadPage(pageNumber);
            }
        });
        promptView.setOnPromptClickListener(new PromptView.OnPromptClickListener() {
            @Override
            public void onClick(View view) {
                pageNumber = 1;
                loadPage(pageNumber);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadPage(pageNumber);
    }

    /**
     * Requests one page of ten messages using the account's token and reports back through the
     * loader. The page value is captured when the call is made, while pageNumber may change before
     * a callback runs. If anything throws while the request is being built, the stack trace is
     * printed, no callback runs and the list stays as it was.
     */
    private void loadPage(final int page) {
        try {
            apiRequest.subscriber(apiRequest.api(WebUrls.getGatewayUrl(), ApiService.class, false)
                            .getMegList(accountManager.getFdToken2(), page, 10), "lists",
                    true, new OnDataLoader<List<TradeMessage>>() {
                        @Override
                        public void onSuccess(List<TradeMessage> result) {
                            onMessagesLoaded(result);
                        }

                        @Override
                        public void onStart() {
                            // Only a page-one load replaces the screen with the loading state; a
                            // load-more keeps the current list on screen.
                            if (isEnable() && page == 1) {
                                promptView.showLoading();
                            }
                        }

                        @Override
                        protected void onCancel(String errorCode, String errorMsg) {
                            super.onCancel(errorCode, errorMsg);
                            promptView.showPrompt(errorMsg);
                            refreshLayout.finishRefresh(true);
                        }

                        @Override
                        public void onFailure(String errorCode, String errorMsg) {
                            if (isEnable()) {
                                refreshLayout.finishRefresh(false);
                                if (page == 1) {
                                    promptView.showPrompt(errorMsg);
                                } else {
                                    // Undo the advance only if nothing else has moved pageNumber
                                    // since this request. For example, load-more sets it to 3 and
                                    // page 3 fails: pageNumber goes back to 2, so the next
                                    // load-more asks for page 3 again. If a refresh had already
                                    // reset it to 1, it stays at 1.
                                    if (pageNumber == page) {
                                        pageNumber--;
                                    }
                                    ToastUtils2.showToast(getActivity(), errorMsg);
                                }
                            }
                        }

                        public void onMessagesLoaded(List<TradeMessage> tradeMessages) {
                            // Drops a later page that arrives after a refresh. For example, page 3
                            // returns when pageNumber is already 1; appending it would mix old
                            // pages into the fresh list.
                            if (isEnable() && !(page != 1 && pageNumber == 1)) {
                                showMessages(tradeMessages);
                                refreshLayout.finishRefresh(true);
                            }
                        }
                    });
        } catch (Throwable x) {
            x.printStackTrace();
        }
    }

    private void showMessages(List<TradeMessage> list) {

        // Branches on the field. A later-page response arriving after a refresh is dropped before
        // it reaches here.
        if (pageNumber == 1) {
            // On page one, an empty or null result shows the empty-state prompt. Otherwise the
            // first item's id is parsed as an int and saved in the session under the remind key
            // plus the user's uid, and the list is replaced.
            if (list == null || list.isEmpty()) {
                promptView.showPrompt(R.string.message_trade_remind_list_empty, R.mipmap.ggt_trade_ic_view_empty);
            } else {
                getSession().saveInt(WebUrls.tradeRemindMessageKey + TradeAccountManager.fromContext(getActivity()).getUid(), Integer.parseInt(list.get(0).getId()));
                messageAdapter.clear();
                loadMoreAdapter.addMoreData(list);
                promptView.showContent();
            }
        } else {
            loadMoreAdapter.addMoreData(list);
            promptView.showContent();
        }

        // Exactly ten items means another page may exist; fewer, or a null list, turns load-more
        // off. So when the total is an exact multiple of ten, one extra request is made and comes
        // back short.
        if (list != null && list.size() == 10) {
            loadMoreAdapter.setHasMore(true);
        } else {
            loadMoreAdapter.setHasMore(false);
        }
    }

    @Override
    public void onDestroyView() {
        // Releases the request subscriptions held by apiRequest when the view is torn down, before
        // the base class does its own teardown.
        apiRequest.unAllSubscription();
        super.onDestroyView();
    }

    @Override
    protected FragmentInfo getNavigtionUpToFragment() {
        return null;
    }

    /**
     * Get the IThemeResource LayoutInflater
     *
     * @return the LayoutInflater
     */
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // With skinning on, views are inflated with the activity's inflater instead of the
        // fragment's default one.
        return isSkinEnabled() ? getActivity().getLayoutInflater() : super.onGetLayoutInflater(savedInstanceState);
    }

    @Override
    public void onThemeUpdate(SkinTheme oldSkinTheme) {

    }

    /**
     * Always true here. Both the SkinManager attach and every theme getter depend on this, so a
     * subclass that returns false gets plain resources from the context.
     */
    protected boolean isSkinEnabled() {
        return true;
    }

    @Override
    public Drawable getThemeDrawable(int resId) {
        return getThemeDrawable(getContext(), resId);
    }

    @Override
    public Drawable getThemeDrawable(Context context, int resId) {
        // Every theme getter follows the same rule: ask SkinManager when skinning is on, otherwise
        // read the context's resources. Without a context they return null, or 0 for colors. The
        // overloads without a context pass getContext().
        return isSkinEnabled() ? SkinManager.getInstance().getDrawable(resId) : context == null ? null : context.getResources().getDrawable(resId);
    }

    @Override
    public Drawable getThemeMipmap(int resId) {
        return getThemeMipmap(getContext(), resId);
    }

    @Override
    public Drawable getThemeMipmap(Context context, int resId) {
        return isSkinEnabled() ? SkinManager.getInstance().getMipmap(resId) : context == null ? null : context.getResources().getDrawable(resId);
    }

    @Override
    public ColorStateList getThemeColorStateList(int resId) {
        return getThemeColorStateList(getContext(), resId);
    }

    @Override
    public ColorStateList getThemeColorStateList(Context context, int resId) {
        return isSkinEnabled() ? SkinManager.getInstance().getColorStateList(resId) : context == null ? null : context.getResources().getColorStateList(resId);
    }

    @Override
    public ColorStateList getThemeColorStateList(int resId, boolean hasAlpha) {
        return getThemeColorStateList(getContext(), resId, hasAlpha);
    }

    @Override
    public ColorStateList getThemeColorStateList(Context context, int resId, boolean hasAlpha) {
        return isSkinEnabled() ? SkinManager.getInstance().getColorStateList(resId, hasAlpha) : context == null ? null : context.getResources().getColorStateList(resId);
    }

    @Override
    public int getThemeColor(int resId) {
        return getThemeColor(getContext(), resId);
    }

    @Override
    public int getThemeColor(Context context, int resId) {
        return isSkinEnabled() ? SkinManager.getInstance().getColor(resId) : context == null ? 0 : context.getResources().getColor(resId);
    }

    @Override
    public String getThemeString(int resId, Object... formatArgs) {
        return getThemeString(getContext(), resId, formatArgs);
    }

    @Override
    public String getThemeString(Context context, int resId, Object... formatArgs) {
        return isSkinEnabled() ? SkinManager.getInstance().getString(resId, formatArgs) : context == null ? null : context.getResources().getString(resId, formatArgs);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This is the counterpart of the attach in onViewCreated. The detach runs even when
        // skinning was off and attach never happened.
        SkinManager.getInstance().detach(this);
    }
}
