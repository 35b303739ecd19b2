/*
 * Converts a navigation message carried by an incoming launch Intent into a NavigationAction that
 * the LaunchIntentBuilder base class uses to open screens. createNavigationAction reads the
 * NuggetNavigationMessage extra and switches on its type to pick one private init* builder. Most
 * builders return a target Activity class and an extras Bundle. Some act right away, starting an
 * Activity, showing login or moving the task to front, and then return an empty action. Each
 * result passes through buildNavigationAction, which puts MainActivity under the target unless
 * MainActivity is the target or already running.
 */
package com.sina.ggt.navigation;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.socket.SidHelper;
import com.nortevio.notification.launch.LaunchIntentBuilder;
import com.nortevio.notification.launch.NavigationAction;
import com.nortevio.support.core.utils.ActivityUtils;
import com.lorneza.data.Stock;
import com.lorneza.trade.util.HelpUrls;
import com.sina.ggt.MainActivity;
import com.sina.ggt.NBApplication;
import com.sina.ggt.NBBaseActivity;
import com.sina.ggt.SplashActivity;
import com.sina.ggt.common.GsonFactory;
import com.sina.ggt.eventbus.MasterListEvent;
import com.sina.ggt.httpprovider.data.LiveRoom;
import com.sina.ggt.httpprovider.data.SelectTopic;
import com.sina.ggt.httpprovider.data.type.LiveType;
import com.sina.ggt.live.hall.LiveHallActivity;
import com.sina.ggt.live.video.VideoActivity;
import com.sina.ggt.me.UserHelper;
import com.sina.ggt.me.login.LoginActivity;
import com.sina.ggt.newhome.activity.HomeOptionalActivity;
import com.sina.ggt.news.NewsActivity;
import com.sina.ggt.news.financialnews.realtimenews.RealTimeActivity;
import com.sina.ggt.quote.detail.QotationDetailActivity;
import com.sina.ggt.quote.quote.choicelist.stockcloud.StockCloudActivity;
import com.sina.ggt.quote.search.SearchActivity;
import com.sina.ggt.similarKline.search.SimSearchActivity;
import com.sina.ggt.subject.SubjectDetailActivity;
import com.sina.ggt.support.fdzq.TradeHelper;
import com.sina.ggt.support.webview.WebViewActivity;
import com.sina.ggt.support.webview.WebViewActivityUtil;
import com.sina.ggt.support.webview.data.Share;
import com.sina.ggt.support.webview.data.WebDataType;
import com.sina.ggt.support.webview.data.WebViewData;
import com.sina.ggt.utils.Constant;
import com.sina.ggt.utils.OnlineConfigUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NuggetNavigation extends LaunchIntentBuilder {
    private static final String TAG = "NuggetNavigation";

    private NuggetNavigation() {}

    /**
     * Lazy holder idiom: INSTANCE is created when SingleInstanceHolder is first touched, on the
     * first getInstance call, and the JVM's class-initialisation lock makes that creation
     * thread-safe without synchronisation.
     */
    public static NuggetNavigation getInstance() {
        return SingleInstanceHolder.INSTANCE;
    }

    private static final class SingleInstanceHolder {
        private static final NuggetNavigation INSTANCE = new NuggetNavigation();
    }

    /**
     * The message is looked up under the simple class name "NuggetNavigationMessage", so senders
     * must use that exact extra key. Any other key reads as no message and falls back to waking
     * the app.
     */
    @Override
    public NavigationAction createNavigationAction(Context context, Intent intent) {
        // action中需要处理的 NuggetNavigationMessage.class内容
        NuggetNavigationMessage message = intent.getParcelableExtra(NuggetNavigationMessage.class.getSimpleName());

        // 没有消息时走AwakeAction
        if (message == null) {
            // Even the wake-up path goes through buildNavigationAction, so its empty action can
            // still be turned into a launch of MainActivity alone.
            return buildNavigationAction(context, initAwakeApp(context));
        }

        NavigationAction action;
        // Types with no case here go to default and only wake the app, for example UNKNOW, AWAKE1,
        // AWAKE2, LIVE_TEXT, LIVE_VIDEO and LIVE_ROOM.
        switch (message.navigationType) {
            case INDEX:
                // 首页
                action = initDefaultAction(context, message);
                break;
            case LIVE_COURSE_DETAIL:
                // The course page opens only if at least one of the two online switches is on. If
                // both are off, the request is downgraded to just waking the app.
                if (!OnlineConfigUtils.isShowVideo(context) && !OnlineConfigUtils.isShowHomeCenterBalls(context)) {
                    action = initAwakeApp(context);
                } else {
                    action = initCourseDetail(context, message);
                }
                break;
            case LIVE_COMMENTARY:
                // 直播列表
                action = initLiveCommentary(context);
                break;
            case SEARCH:
                // 搜索页
                action = initSearchAction(context);
                break;
            case ORDER_DETAIL:
                // 交易 - 订单详情 id=%@&openMarket=%@
                action = initOrderDetail(context, message);
                break;
            case TRADE_TAB:
                // 交易 -tab
                action = initTradeTab(context);
                break;
            case CHOICE_LIST:
                // 精选tab
                action = initChoiceListAction(context);
                break;
            case SIMILAR_KLINE:
                action = initSimilarKline(context, message);
                break;
            case OPEN_ACCOUNT:
                // 进入开户 - 如果开了交易的，进入交易
                action = initOpenAccount(context);
                break;
            case MINE:
                // 我的tab
                action = initMineAction(context);
                break;
            case OPTIONAL_LIST:
                // 自选列表
                action = initOptionalList(context, message);
                break;
            case QUOTE_DETAIL_INDIVIDUAL:
                // 个股详情
                action = initQuotationDetail(context, message);
                break;
            case QUOTE_DETAIL_INDIVIDUAL_GMG:
                // 港美股详情
                action = initGMGQuotationDetail(context, message);
                break;
            case QUOTE_LIST:
                // 行情列表
                action = initQuotationList(context, message);
                break;
            case SUBJECT_DETAIL:
                // 专题页
                action = initSubjectDetail(context, message);
                break;
            case WEB:
                // 进入webView
                action = initWeb(context, message);
                break;
            case LOGIN:
                // 登录
                action = initLoginAction();
                break;
            case HOME_EXCLUSIVE:
                // 首页 - 独家
                action = switchHomeNewsTab("独家");
                break;
            case HOME_OPTIONAL:
                // 首页 - 自选
                action = switchHomeNewsTab("自选");
                break;
            case HOME_HK_NEWS:
                // 首页 - 港股
                action = switchHomeNewsTab("港股");
                break;
            case HOME_US_NEWS:
                // 首页 - 美股
                action = switchHomeNewsTab("美股");
                break;
            case HOME_DISCOVER:
                // 首页 - 发现
                action = switchHomeNewsTab("发现");
                break;
            case HOME_REAL_TIME_NEWS:
                // 首页 - 7x24
                action = switchHomeNewsTab("7x24");
                break;
            case DAILY_BEST_STOCK:
                // 首页等活动页跳转至精选每日热门
                action = initDailyBestStock(context);
                break;
            case INDEX_CLOUD_MAP:
                // 首页等，跳转至大盘云图页面
                action = initIndexCloudMap(context);
                break;
            case MASTER_LIST:
                action = initMaster(context);
                break;
            default:
                // 默认走AwakeAction
                action = initAwakeApp(context);
        }
        // Every branch ends here, so whether MainActivity is stacked underneath is decided in one
        // place for all types.
        return buildNavigationAction(context, action);
    }

    /**
     * Unlike most builders, this one starts MainActivity itself with FLAG_ACTIVITY_NEW_TASK, since
     * the context may not be an Activity. It then returns an empty action so no second target is
     * launched.
     */
    private NavigationAction initMaster(Context context) {
        context.startActivity(new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // Posted as a sticky event, so EventBus keeps it and delivers it to a subscriber that
        // registers later. That covers MainActivity being created after this call returns.
        EventBus.getDefault().postSticky(new MasterListEvent(212));
        return new NavigationAction("", null);
    }

    /**
     * The message parameters are not read; the search screen always opens with an empty Bundle.
     */
    private NavigationAction initSimilarKline(Context context, NuggetNavigationMessage message) {
        return new NavigationAction(SimSearchActivity.class, new Bundle());
    }

    /**
     * The "subject" parameter must hold a JSON SelectTopic. Gson returns null for a null string,
     * so a missing key puts a null Parcelable under the SELECT_TOPIC key.
     */
    private NavigationAction initSubjectDetail(Context context, NuggetNavigationMessage message) {
        String subjectStr = message.param.get("subject");
        Bundle bundle = new Bundle();
        bundle.putParcelable(
                SubjectDetailActivity.getSELECT_TOPIC(),
                GsonFactory.get().fromJson(subjectStr, SelectTopic.class)
        );
        return new NavigationAction(SubjectDetailActivity.class, bundle);
    }

    /**
     * Opens MainActivity on tab index 2 with no child tab set. initChoiceListAction uses the same
     * tab and also sets child tab 0.
     */
    private NavigationAction initDailyBestStock(Context context) {
        Bundle bundle = new Bundle();
        bundle.putInt(MainActivity.KEY_SELECTED_TAB, 2);
        return new NavigationAction(MainActivity.class, bundle);
    }

    private NavigationAction initIndexCloudMap(Context context) {
        return new NavigationAction(StockCloudActivity.class, new Bundle());
    }

    /**
     * Tab index 3 is used only when the trade switch is on. Otherwise this degrades to a plain
     * wake-up.
     */
    private NavigationAction initTradeTab(Context context) {
        NavigationAction navigationAction;
        if (OnlineConfigUtils.isShowTrade(context)) {
            Bundle bundle = new Bundle();
            bundle.putInt(MainActivity.KEY_SELECTED_TAB, 3);
            navigationAction = new NavigationAction(MainActivity.class, bundle);
        } else {
            navigationAction = initAwakeApp(context);
        }
        return navigationAction;
    }

    /**
     * LiveHallActivity.build is used only to get the extras it prepares. The launch itself happens
     * later through the returned action.
     */
    private NavigationAction initLiveCommentary(Context context) {
        Intent intent = LiveHallActivity.build(context);
        return new NavigationAction(LiveHallActivity.class, intent.getExtras());
    }

    /**
     * Builds exactly the same action as initTradeTab: tab index 3 if trading is shown, otherwise a
     * wake-up.
     */
    private NavigationAction initOpenAccount(Context context) {
        NavigationAction navigationAction;
        if (OnlineConfigUtils.isShowTrade(context)) {
            Bundle bundle = new Bundle();
            bundle.putInt(MainActivity.KEY_SELECTED_TAB, 3);
            navigationAction = new NavigationAction(MainActivity.class, bundle);
        } else {
            navigationAction = initAwakeApp(context);
        }
        return navigationAction;
    }

    /**
     * Reads "id" and "openMarket" from the message. It opens the order page directly when
     * possible, otherwise it hands both values to MainActivity's tab 3.
     */
    private NavigationAction initOrderDetail(Context context, NuggetNavigationMessage message) {
        NavigationAction navigationAction;
        if (OnlineConfigUtils.isShowTrade(context)) {
            // id=%@&openMarket=%@
            String orderId = message.param.get("id");
            String tempOrderMarket = message.param.get("openMarket");

            // 如果当前处于交易登录状态，并且登录的市场和传入的参数相同，则跳转至交易订单；否则进入交易tab
            String loginMarket = TradeHelper.getInstance().getCurrentAccount().openMarket;
            // All of these must hold for direct navigation. The requested market is non-empty and
            // equals the logged-in trade account's market, a trade account is set, and a current
            // Activity exists that is a FragmentActivity but not the splash screen. For example,
            // openMarket "A" with login market "B" fails and takes the tab-3 path.
            if (!TextUtils.isEmpty(tempOrderMarket) && tempOrderMarket.equals(loginMarket) && !TextUtils.isEmpty(TradeHelper.getInstance().getCurrentAccount().tradeAccount) && NBApplication.from().getCurrentActivity() != null && NBApplication.from().getCurrentActivity() instanceof FragmentActivity && !(NBApplication.from().getCurrentActivity() instanceof SplashActivity)) {
                TradeHelper.gotoOrderDetail((FragmentActivity) NBApplication.from().getCurrentActivity(), tempOrderMarket, orderId);
                // The order page is already started through TradeHelper, so an empty action is
                // returned to avoid launching anything else.
                navigationAction = new NavigationAction("", null);
            } else {
                // Fallback path: the order id and market go to MainActivity as "order_id" and
                // "order_market". These may be null if the message lacked them.
                Bundle bundle = new Bundle();
                bundle.putInt(MainActivity.KEY_SELECTED_TAB, 3);
                bundle.putString("order_id", orderId);
                bundle.putString("order_market", tempOrderMarket);
                navigationAction = new NavigationAction(MainActivity.class, bundle);
            }
        } else {
            navigationAction = initAwakeApp(context);
        }
        return navigationAction;
    }

    private NavigationAction initBindAction() {
        Activity currentActivity = NBApplication.from().getCurrentActivity();
        if (currentActivity != null) {
            Intent intent;
            intent = WebViewActivityUtil.buildIntent(currentActivity, Constant.getBindPhone(currentActivity));
            currentActivity.startActivity(intent);
        }
        return new NavigationAction("", null);
    }

    /**
     * Uses login type 0 when the message gives no type.
     */
    private NavigationAction initLoginAction() {
        return initLoginAction(0);
    }

    /**
     * Prefers the current NBBaseActivity's own showLogin. A plain FragmentActivity gets
     * LoginActivity started instead. With no current Activity, or any other kind, nothing is
     * shown. An empty action is always returned.
     */
    private NavigationAction initLoginAction(int loginType) {
        Activity currentActivity = NBApplication.from().getCurrentActivity();
        if (currentActivity != null) {
            if (currentActivity instanceof NBBaseActivity) {
                ((NBBaseActivity) currentActivity).showLogin(loginType);
            } else if (currentActivity instanceof FragmentActivity) {
                currentActivity.startActivity(LoginActivity.buildIntent(currentActivity, loginType));
            }
        }
        return new NavigationAction("", null);
    }

    /**
     * 首页跳转到指定的TAB
     *
     * @param alias 目标tab的别名
     */
    private NavigationAction switchHomeNewsTab(String alias) {
        Bundle bundle = new Bundle();
        bundle.putInt(MainActivity.KEY_SELECTED_TAB, 0);

        // The alias goes in a nested Bundle under "key_selected_tab_bundle", while the outer
        // Bundle picks tab index 0. MainActivity therefore receives two levels: the main tab, then
        // the alias for the home screen to use. For example, HOME_HK_NEWS passes "港股".
        Bundle bundleChild = new Bundle();
        bundleChild.putString("key_home_tab_alias", alias);
        bundle.putBundle("key_selected_tab_bundle", bundleChild);

        return new NavigationAction(MainActivity.class, bundle);
    }

    /**
     * A null param map leaves cid as "". A present map without "cid" yields null.
     */
    private NavigationAction initCourseDetail(Context context, NuggetNavigationMessage message) {
        String course_cid = "";
        if (message.param != null) {
            course_cid = message.param.get("cid");
        }
        LiveRoom liveDetail = new LiveRoom();
        try {
            // Both "" and null make parseInt throw NumberFormatException, which sets roomId to -1.
            // A cid of "42" gives roomId 42, and "abc" gives -1.
            liveDetail.roomId = Integer.parseInt(course_cid);
        } catch (Exception ignore) {
            liveDetail.roomId = -1;
        } finally {
            // The finally block runs on both paths, so the type is set and the VideoActivity
            // extras are built whether parsing succeeded or not.
            liveDetail.type = LiveType.COURSE;
            Intent intent = VideoActivity.buildIntent(liveDetail, context, true, false);
            return new NavigationAction(VideoActivity.class, intent.getExtras());
        }
    }

    /**
     * Opens the search screen with an empty Bundle; no parameters from the message are used.
     */
    private NavigationAction initSearchAction(Context context) {
        return new NavigationAction(SearchActivity.class, new Bundle());
    }

    /**
     * Builds a Stock from the "market", "code" and "exchange" parameters and opens its detail
     * screen.
     */
    private NavigationAction initGMGQuotationDetail(Context context, NuggetNavigationMessage message) {
        // 港美股
        String market = message.param.get("market");
        String symbol = message.param.get("code");
        String exchange = message.param.get("exchange");
        Stock stock = new Stock();
        stock.market = market;
        stock.symbol = symbol;
        stock.exchange = exchange;
        // getDisplayCode is called only after market, symbol and exchange are all assigned, so it
        // sees all three. Its result then replaces the raw "code" value as the symbol.
        stock.symbol = stock.getDisplayCode();

        Intent intent = QotationDetailActivity.buildIntent(context, stock);
        return new NavigationAction(QotationDetailActivity.class, intent.getExtras());
    }

    /**
     * Selects main tab 2 with child tab 0. initQuotationList selects the same main tab with child
     * tab 1.
     */
    private NavigationAction initChoiceListAction(Context context) {
        Bundle bundle = new Bundle();
        bundle.putInt(MainActivity.KEY_SELECTED_TAB, 2);
        bundle.putInt(MainActivity.KEY_SELECTED_CHILD_TAB, 0);
        return new NavigationAction(MainActivity.class, bundle);
    }

    /**
     * Selects main tab index 4 of MainActivity.
     */
    private NavigationAction initMineAction(Context context) {
        Bundle bundle = new Bundle();
        bundle.putInt(MainActivity.KEY_SELECTED_TAB, 4);
        return new NavigationAction(MainActivity.class, bundle);
    }

    private NavigationAction initRealTimeNewsAction(Context context) {
        Intent intent = RealTimeActivity.buildIntent(context);
        return new NavigationAction(RealTimeActivity.class, intent.getExtras());
    }

    private NavigationAction initOptionalNewsAction(Context context) {
        Intent intent = HomeOptionalActivity.build(context);
        return new NavigationAction(HomeOptionalActivity.class, intent.getExtras());
    }

    private NavigationAction initSecuritiesNewsAction(Context context) {
        Intent intent = NewsActivity.buildIntent(context, 1);
        return new NavigationAction(NewsActivity.class, intent.getExtras());
    }

    /**
     * Reads every expected key from param up front. Absent keys yield null strings, which the
     * checks below treat as empty.
     */
    private NavigationAction initWeb(Context context, NuggetNavigationMessage message) {
        // 跳转 webView

        String title = message.param.get("title");
        String content = message.param.get("content");
        String url = message.param.get("url");
        String rightAction = message.param.get("rightAction");
        String imageUrl = message.param.get("imageUrl");
        String shareTitle = message.param.get("shareTitle");
        String shareUrl = message.param.get("shareUrl");
        String canShowH5Title = message.param.get("showH5Title");

        String companyId = message.param.get("companyId");
        String teacherId = message.param.get("teacherId");
        String roomId = message.param.get("roomId");
        String teacherName = message.param.get("teacherName");
        // Only the exact string "true" under the key "subscibe" counts as subscribed. Any other
        // value, or a missing key, gives false. The same applies to "showH5Title" below.
        boolean isSubscribe = "true".equals(message.param.get("subscibe"));

        NavigationAction navigationAction;
        // When all four room fields are non-empty, the URL is built from the user token and those
        // ids, and teacherName becomes the page title. The plain url/title parameters are then
        // ignored.
        if (!TextUtils.isEmpty(companyId)
                && !TextUtils.isEmpty(teacherId)
                && !TextUtils.isEmpty(roomId)
                && !TextUtils.isEmpty(teacherName)) {
            // 跳转大师直播间
            String webUrl = HelpUrls.getMasterRoomUrl(
                    UserHelper.getInstance().getToken(),
                    companyId,
                    teacherId,
                    roomId
            );
            Intent intent = WebViewActivityUtil.buildIntent(
                    context,
                    webUrl,
                    teacherName,
                    isSubscribe
            );
            navigationAction = new NavigationAction(WebViewActivity.class, intent.getExtras());
        } else {
            // Share fields fall back to the page fields when empty. For example, with shareTitle
            // "" and title "News", the share title is "News". With shareUrl null, the share URL is
            // url.
            String sharedTitle = TextUtils.isEmpty(shareTitle) ? title : shareTitle;
            String sharedContent = content;
            String sharedUrl = TextUtils.isEmpty(shareUrl) ? url : shareUrl;
            String sharedImageUrl = imageUrl;
            WebViewData.BaseBuilder<WebViewData> baseBuilder =
                    new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                            .title(title)
                            .canShowH5Title("true".equals(canShowH5Title))
                            .rightAction(rightAction);
            baseBuilder.share(new Share(sharedTitle, sharedContent, sharedUrl, sharedImageUrl));
            navigationAction = new NavigationAction(
                    WebViewActivity.class,
                    WebViewActivityUtil.buildIntent(context, baseBuilder.build()).getExtras());
        }
        return navigationAction;
    }

    /**
     * The "sid" value is parsed by SidHelper. Index 0 is taken as the market and index 1 as the
     * code, so the parse must return at least two entries.
     */
    private NavigationAction initQuotationDetail(Context context, NuggetNavigationMessage message) {
        String sid = message.param.get("sid");
        String[] split = SidHelper.parseSid(sid);
        Quotation quotation = new Quotation();
        quotation.market = split[0];
        quotation.code = split[1];
        Intent intent = QotationDetailActivity.buildIntent(context, quotation);
        return new NavigationAction(QotationDetailActivity.class, intent.getExtras());
    }

    /**
     * Selects main tab 2 with child tab 1. The message parameters are not read.
     */
    private NavigationAction initQuotationList(Context context, NuggetNavigationMessage message) {
        Bundle bundle = new Bundle();
        bundle.putInt(MainActivity.KEY_SELECTED_TAB, 2);
        bundle.putInt(MainActivity.KEY_SELECTED_CHILD_TAB, 1);
        return new NavigationAction(MainActivity.class, bundle);
    }

    /**
     * Selects main tab index 1 of MainActivity. The message parameters are not read.
     */
    private NavigationAction initOptionalList(Context context, NuggetNavigationMessage message) {
        Bundle bundle = new Bundle();
        bundle.putInt(MainActivity.KEY_SELECTED_TAB, 1);
        return new NavigationAction(MainActivity.class, bundle);
    }

    /**
     * Brings the app's existing task to the front when its id is known. It always returns an empty
     * action, which buildNavigationAction may still turn into a MainActivity launch.
     */
    private NavigationAction initAwakeApp(Context context) {
        // 已记录任务id时，将应用的任务切到前台
        if (NBApplication.taskId != -1) {
            try {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                am.moveTaskToFront(NBApplication.taskId, ActivityManager.MOVE_TASK_WITH_HOME);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return new NavigationAction("", null);
    }

    /**
     * The only builder that sets a launch flag: it opens MainActivity with null extras and
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private NavigationAction initDefaultAction(Context context, NuggetNavigationMessage message) {
        return new NavigationAction(
                MainActivity.class,
                null,
                Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * Targets other than MainActivity get MainActivity added beneath them, but only when
     * MainActivity is not already running.
     */
    private NavigationAction buildNavigationAction(Context context, NavigationAction sourceAction) {
        String topActivityName = sourceAction.getClassName();
        // The null check covers actions built from class lists. The running check uses
        // ActivityUtils with MainActivity's class name.
        if ((topActivityName != null
                && topActivityName.equals(MainActivity.class.getName()))
                || ActivityUtils.isActivityRunning(context, MainActivity.class.getName())) {
            // 目标是MainActivity，或MainActivity已存在
            return sourceAction;
        }
        // For example, SearchActivity with MainActivity not running becomes the class list
        // [MainActivity, SearchActivity].
        return addMainActivityNavigationAction(sourceAction);
    }

    /**
     * 添加容器页面
     *
     * @param source 源跳转action
     * @return 经过处理的 跳转action
     */
    private NavigationAction addMainActivityNavigationAction(NavigationAction source) {
        // The three lists run in parallel: entry n of extras is the Bundle for the class at entry
        // n of targetClassNames.
        ArrayList<String> targetClassNames = new ArrayList<>();
        List<Bundle> extras = new ArrayList<>();
        List<Integer> flags = new ArrayList<>();

        // 添加容器页面
        targetClassNames.add(MainActivity.class.getName());
        // MainActivity is always first and gets null extras, so it starts with no selected tab or
        // other arguments.
        extras.add(null);

        // 添加目标一级页面
        if (!TextUtils.isEmpty(source.getClassName())) {
            targetClassNames.add(source.getClassName());
            extras.add(source.getExtras());
            flags.add(source.getFlag());
        }

        // 添加目标二级页面
        if (source.getClassNames() != null && !source.getClassNames().isEmpty()) {
            targetClassNames.addAll(source.getClassNames());
            extras.addAll(source.getExtrasList());
            flags.addAll(source.getFlags());
        }

        return new NavigationAction(targetClassNames, extras, flags);
    }

}
