/*
 * Renders the account tab: a login-dependent profile header, the current trade account label,
 * password and bind rows, and entry points that open other screens. It also switches between the
 * dark skin and the default skin, and runs a confirmed logout. Views are bound once in
 * onCreateView, and onViewCreated attaches the one-time listeners. The login-dependent state is
 * recomputed through changeElementsVisibility each time the tab becomes visible and on every bus
 * event received. The fragment is subscribed to EventBus only while visible: it registers in
 * onUserVisible and unregisters in onUserInvisible. MePresenter is created with this fragment as
 * its MeView and reports results back through the MeView callbacks, such as logoutSuccess and the
 * clear-data outcome.
 */
package com.sina.ggt.me;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.RequestOptions;
import com.sina.ggt.InitHelper;
import com.sina.ggt.MainActivity;
import com.sina.ggt.NBApplication;
import com.sina.ggt.NBBaseActivity;
import com.sina.ggt.NBLazyFragment;
import com.sina.ggt.R;
import com.sina.ggt.dialog.CertifyDialog;
import com.sina.ggt.dialog.LiveHintDialog;
import com.sina.ggt.dialog.LoadingDialog;
import com.sina.ggt.eventbus.FdUserInfoEvent;
import com.sina.ggt.eventbus.InitAccountEvent;
import com.sina.ggt.eventbus.KickEvent;
import com.sina.ggt.eventbus.LoginStatusChangedEvent;
import com.sina.ggt.httpprovider.data.AccountInfoList;
import com.sina.ggt.httpprovider.data.Advertisement;
import com.sina.ggt.httpprovider.data.User;
import com.sina.ggt.ktx.trade.AccountUtils;
import com.sina.ggt.me.login.LoginActivity;
import com.sina.ggt.me.message.MessageCenterActivity;
import com.sina.ggt.me.myTeacher.MyTeacherActivity;
import com.sina.ggt.navigation.NuggetNavigationUtil;
import com.sina.ggt.quote.detail.warning.AllWarningActivity;
import com.sina.ggt.quote.optional.manager.OptionalStockDataManager;
import com.sina.ggt.research.ResearchReportActivity;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.sina.ggt.sensorsdata.SensorsDataHelperUtils;
import com.sina.ggt.skin.SkinManager;
import com.sina.ggt.skin.listener.ILoaderListener;
import com.sina.ggt.support.fdzq.TradeHelper;
import com.sina.ggt.support.webview.WebViewActivityUtil;
import com.sina.ggt.utils.Constant;
import com.sina.ggt.utils.OnlineConfigUtils;
import com.sina.ggt.utils.ParamConstant;
import com.sina.ggt.utils.ToastUtils;
import com.sina.ggt.utils.Tremble;
import com.sina.ggt.widget.RedDotMsgView;
import com.sina.ggt.widget.SwitchButton;
import com.viewpagerindicator.CirclePageIndicator;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements MeView so MePresenter can hand results back, and implements CertifyDialog's listener
 * so clickCertificate can open the certificate page.
 */
public class MeFragment extends NBLazyFragment<MePresenter> implements CertifyDialog.OnClickCertificateListener, MeView {

    /**
     * Its text and visibility are set by hideMyTeacherLayout, and a tap is routed by hasWx in
     * bindPhone.
     */
    @BindView(R.id.bind_phone)
    TextView bindPhone;

    @BindView(R.id.my_teacher)
    View myTeacherView;
    @BindView(R.id.red_dot)
    RedDotMsgView redDotMsgView;
    @BindView(R.id.rl_modify_trade_ps)
    RelativeLayout modifyTradePsLayout;
    @BindView(R.id.rl_select_trade_account)
    RelativeLayout selectTradeAccountContainer;
    /**
     * Starts as a placeholder and is rewritten by initAccountData from TradeHelper's current
     * account; the arrow drawable and visibility come from setClickEnable.
     */
    @BindView(R.id.select_trade_acount_tv)
    TextView mSelectTradeAcountText;
    @BindView(R.id.rl_unbound_phone)
    RelativeLayout unboundPhone;
    @BindView(R.id.rl_unbound_wechat_account)
    RelativeLayout unboundWechatAccount;
    @BindView(R.id.rl_reset_trade_ps)
    RelativeLayout resetTradePsLayout;
    @BindView(R.id.civ_head_portrait)
    CircleImageView circleImageView;
    @BindView(R.id.tv_phone_num)
    TextView phoneNum;
    @BindView(R.id.tv_log_out)
    TextView tvLogOut;
    @BindView(R.id.tv_service_phone)
    TextView servicePhoneText;
    /**
     * Checking this switch loads the dark skin and unchecking restores the default;
     * initThemeIconState keeps it in step with SkinManager.
     */
    @BindView(R.id.sb_theme)
    SwitchButton themeSwitch;
    @BindView(R.id.has_new_update)
    TextView hasNewUpdate;
    @BindView(R.id.rl_open_account_guide)
    RelativeLayout openAccountGuide;
    @BindView(R.id.stock_background_iv)
    ImageView mode;
    @BindView(R.id.tv_name)
    TextView name;
    /**
     * Despite its type, this is a single ImageView whose click opens the URL from ParamConstant,
     * wired in initViewPager.
     */
    @BindView(R.id.view_pager)
    ImageView viewPager;
    @BindView(R.id.all_warning_rl)
    RelativeLayout allWarningLayout;
    @BindView(R.id.circle_page_indicator)
    CirclePageIndicator circlePageIndicator;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    /**
     * Set only in hideMyTeacherLayout. It becomes true when the signed-in user has no phone, false
     * when the user has a phone but no unionid, and stays unchanged otherwise. bindPhone reads it
     * to choose between the bind-phone web page and the login screen with code 11.
     */
    private boolean hasWx = false;

    private Tremble tremble = new Tremble(3, 500);
    /**
     * Created lazily by showNeedRiskAndRecognise, with this fragment as its click listener, and
     * reused on later calls.
     */
    private CertifyDialog certifyDialog;
    /**
     * Created on first use by showLoading and reused; the clear-data callbacks dismiss it through
     * hideLoading.
     */
    private LoadingDialog loadingDialog;

    @Override
    public MePresenter createPresenter() {
        return new MePresenter(new MeModel(), this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        // Binding must happen before onViewCreated, because every @BindView field used there and
        // later is filled here.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected int onStatusBarColor() {
        return 0;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These steps attach listeners and static text once per created view; login-dependent
        // state and theme state are applied later in onUserVisible.
        presenter.initShareSDKHandler(getContext());
        redDotMsgView.setListener(new RedDotMsgClickHandler(getChildFragmentManager(), getActivity()));
        initViewPager();
        setUpServicePhone();
        initSwitchBt();
    }

    private void initSwitchBt() {
        if (themeSwitch != null) {
            // The listener receives the new checked state: true loads the dark skin, false
            // restores the default one.
            themeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    loadExternalTheme();
                } else {
                    loadDefaultTheme();
                }
            });
        }
    }

    private void initThemeIconState() {
        // Both the icon and the switch follow SkinManager.isExternalSkin(). Each theme load calls
        // this again on success or failure, so the controls always end up matching the skin that
        // is actually active.
        mode.setImageResource(SkinManager.getInstance().isExternalSkin() ? R.mipmap.icon_daymode : R.mipmap.icon_nightmode);
        themeSwitch.setChecked(SkinManager.getInstance().isExternalSkin());
    }

    private void initAccountData() {
        // The placeholder stays in place if the method returns early below because the current
        // account has no open market.
        mSelectTradeAcountText.setText("请选择");
        Drawable graySelectIconDrawable = getResources().getDrawable(R.mipmap.gray_right_arrow);
        // setCompoundDrawables draws nothing unless the drawable already has bounds, so the bounds
        // are set from its minimum size first.
        graySelectIconDrawable.setBounds(0, 0, graySelectIconDrawable.getMinimumWidth(), graySelectIconDrawable.getMinimumHeight());
        setClickEnable(TradeHelper.getInstance().getAccountSize(), graySelectIconDrawable);

        AccountInfoList.Account currentAccount = TradeHelper.getInstance().getCurrentAccount();

        // Returning here leaves the placeholder text and skips the visibility change and the
        // password-row refresh at the end.
        if (TextUtils.isEmpty(currentAccount.openMarket)) {
            return;
        }

        String marketStr = currentAccount.openMarket;
        String tradeAccountIdStr = currentAccount.tradeAccount;
        // Each known market gets its own label prefix, followed by the account number. A market
        // not in this list keeps the placeholder but still becomes visible. In the last two cases
        // the number is shown only when AccountUtils.isHaveOpen passes; for an account not yet
        // opened, the format yields the label plus a trailing space.
        switch (marketStr) {
            case "FDInternational":
                mSelectTradeAcountText.setText(String.format("标准账户 %s", tradeAccountIdStr == null ? "" : tradeAccountIdStr));
                break;
            case "FDHongKong":
                mSelectTradeAcountText.setText(String.format("环球账户 %s", tradeAccountIdStr == null ? "" : tradeAccountIdStr));
                break;
            case "FDInteractive":
                mSelectTradeAcountText.setText(String.format("IB账户 %s", (tradeAccountIdStr == null || !AccountUtils.isHaveOpen(currentAccount)) ? "" : tradeAccountIdStr));
                break;
            case "FDSaxo":
                mSelectTradeAcountText.setText(String.format("盛宝账户 %s", (tradeAccountIdStr == null || !AccountUtils.isHaveOpen(currentAccount)) ? "" : tradeAccountIdStr));
                break;
        }
        mSelectTradeAcountText.setVisibility(View.VISIBLE);

        hideUpdateTradePsLayout();
    }

    /**
     * Zero accounts removes the arrow. One or more accounts shows the arrow and makes the text
     * visible. A negative size matches neither branch and changes nothing.
     */
    private void setClickEnable(int accountSize, Drawable graySelectIconDrawable) {
        if (accountSize == 0) {
            mSelectTradeAcountText.setCompoundDrawables(null, null, null, null);
        } else if (accountSize >= 1) {
            mSelectTradeAcountText.setCompoundDrawables(null, null, graySelectIconDrawable, null);
            mSelectTradeAcountText.setVisibility(View.VISIBLE);
        }
    }

    private void setUpServicePhone() {
        // The hotline comes from online configuration; onLineReference later reads this text back
        // as the number to dial.
        servicePhoneText.setText(OnlineConfigUtils.getKeyCustomerServiceHotline(getActivity()));
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // Runs each time the tab becomes visible, so the theme controls and the login-dependent
        // layout are refreshed on every visit, not just once.
        initThemeIconState();
        setStatusBarColor(Color.TRANSPARENT);
        changeElementsVisibility();
        // EventBus rejects a second registration of the same subscriber, so registration is
        // checked first; repeated visibility calls are therefore harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        hideUpdateTradePsLayout();
        hideMyTeacherLayout();
        // The host is assumed to be MainActivity; it is told whether to show its trade icon, based
        // on whether the user has an open account.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).ishowTradeIcon(UserHelper.getInstance().hasOpenAccount());
        }
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        // Unregistering here means bus events reach this fragment only while it is visible;
        // logoutSuccess also calls this directly.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onFdUserInfo(FdUserInfoEvent event) {
        // Events without a trade user are ignored; otherwise the whole login-dependent layout is
        // rebuilt.
        if (event.fdTradeUser != null) {
            changeElementsVisibility();
        }
    }

    @Override
    protected SensorsDataHelper.SensorsDataBuilder buildTrackViewScreen() {
        return super.buildTrackViewScreen().withTitle("我的");
    }


    @OnClick(R.id.tv_name)
    public void name(View view) {
        // A tap only leads somewhere when signed out; for a signed-in user the name does nothing.
        if (!UserHelper.getInstance().isLogin()) {
            getContext().startActivity(LoginActivity.buildIntent(getContext()));
            new SensorsDataHelper.SensorsDataBuilder("NativeAppClick").withTitle("我的").withElementContent("点击登录").track();
        }
    }

    @OnClick(R.id.stock_background_iv)
    public void onThemeModeIconClick(View view) {
        // The icon toggles to the opposite of the skin that is currently active, so it works
        // without reading the switch.
        if (SkinManager.getInstance().isExternalSkin()) {
            loadDefaultTheme();
        } else {
            loadExternalTheme();
        }
    }

    @OnClick(R.id.rl_open_account_guide)
    public void openGuideClick() {
        getActivity().startActivity(WebViewActivityUtil.buildIntent(getContext(), Constant.getOpenAccountGuide(), true));
    }

    @OnClick(R.id.civ_head_portrait)
    public void onHeadPortraitClick(View view) {
        if (!UserHelper.getInstance().isLogin()) {
            getContext().startActivity(LoginActivity.buildIntent(getContext()));
            new SensorsDataHelper.SensorsDataBuilder("NativeAppClick").withTitle("我的").withElementContent("点击登录").track();
        }
    }

    @OnClick(R.id.rl_online_reference)
    public void onLineReference(View view) {
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick").withTitle("我的").withElementContent("在线咨询").track();
        // Nothing happens when no hotline is configured. ACTION_DIAL only opens the dialer with
        // the number filled in, and any failure to start it, such as no dialer app, is swallowed.
        if (!TextUtils.isEmpty(servicePhoneText.getText())) {
            try {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel://" + servicePhoneText.getText())));
            } catch (Throwable e) {
            }
        }
    }

    @OnClick(R.id.rl_feedback)
    public void onFeedback(View view) {
        // The feedback SDK is initialised just before its screen is opened, on every tap.
        InitHelper.getInstance().initFeedBack();
        FeedbackAPI.openFeedbackActivity();
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick").withTitle("我的").withElementContent("意见反馈").track();
    }

    @OnClick(R.id.rl_clear_cache)
    public void onClearCache(View view) {
        getActivity().startActivity(new Intent(getActivity(), SetUpActivity.class));
    }

    @OnClick(R.id.rl_about_us)
    public void onAboutUs(View view) {
        if (getActivity() != null) {
            getActivity().startActivity(new Intent(getActivity(), AboutUsActivity.class));
            new SensorsDataHelper.SensorsDataBuilder("NativeAppClick").withTitle("我的").withElementContent("关于我们").track();
        }
    }

    @OnClick(R.id.rl_modify_trade_ps)
    public void onClickModifyTradePs(View view) {
        // The tracking event carries the current account label as its account property.
        SensorsDataHelperUtils.SensorsDataWithElementContent("修改交易密码", "account", mSelectTradeAcountText.getText().toString());
        if (getActivity() != null) {
            TradeHelper.gotoModifyTradeAccountUI((NBBaseActivity) getActivity());
        }
    }

    @OnClick(R.id.rl_reset_trade_ps)
    public void onClickResetTradePs(View view) {
        if (getActivity() != null) {
            TradeHelper.gotoSaxoResetPasswordUI((NBBaseActivity) getActivity());
        }
        SensorsDataHelperUtils.SensorsDataWithElementContent("重置交易密码", "account", mSelectTradeAcountText.getText().toString());
    }

    @OnClick(R.id.my_teacher)
    public void onClickMyTeacher(View view) {
        startActivity(new Intent(getActivity(), MyTeacherActivity.class));
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick").withTitle("往期直播").withElementContent("点击我的老师").track();
    }

    @OnClick(R.id.rl_unbound_wechat_account)
    public void onClickUnboundWechatAccount(View view) {
        // Neither unbind row performs an unbind; both only show a dialog telling the user to
        // contact support.
        showUnboundDialog("如需解绑微信号，请联系客服");
    }

    @OnClick(R.id.rl_unbound_phone)
    public void onClickUnboundPhone(View view) {
        showUnboundDialog("如需更换手机号，请联系客服");
    }

    private void showUnboundDialog(String contentText) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Empty title and left text, so the dialog shows only the message and a single dismiss
            // button.
            LiveHintDialog dialog = new LiveHintDialog(activity);
            dialog.setTitleText("");
            dialog.setContentText(contentText);
            dialog.setRightText("知道了");
            dialog.setLeftText("");
            dialog.show();
        }
    }

    @Override
    public void showShoppingMall() {

        startActivity(WebViewActivityUtil.buildIntentShoppingMarket(getActivity()));
    }

    @Override
    @Subscribe
    public void showSignDefault() {
    }

    @Override
    public void showSignSuccess() {
        ToastUtils.show("签到成功");
    }

    @Override
    public void showSignCredits(int credits) {

    }

    @Override
    public void showOrderService(String title, String url) {
        startActivity(OrderedServicesActivity.buildIntent(getActivity(), title, url));
    }

    @Override
    public void showBannerView(List<Advertisement> banners) {

    }

    @Override
    public void signCallBack() {
    }

    /**
     * Reached through clickCertificate when the CertifyDialog's certificate action is tapped; it
     * does nothing if the fragment has no activity.
     */
    private void doCertificate() {
        if (getActivity() != null) {
            getActivity().startActivity(WebViewActivityUtil.buildIntentOfCertificate(getActivity()));
        }
    }

    @Subscribe
    public void onMeViewRefreshEvent(LoginStatusChangedEvent event) {
        // Rebuilds the layout for the new login state; on logout the scroll view also returns to
        // the top.
        changeElementsVisibility();
        if (!event.isLogin && scrollView != null) {
            scrollView.scrollTo(0, 0);
        }
    }

    /**
     * MAIN is required because initAccountData touches views. The other subscribers here use the
     * default mode and run on the poster's thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void initAccount(InitAccountEvent event) {
        initAccountData();
    }

    @Override
    public void clickCertificate() {
        doCertificate();
    }

    @Override
    public void showClearQuoteDataError() {
        hideLoading();
        ToastUtils.show("清理失败");
    }

    @Override
    public void showClearQuoteDataSuccess(Boolean success) {
        hideLoading();
        ToastUtils.show(success ? "清理完成" : "清理失败");
    }

    @OnClick(R.id.tv_log_out)
    public void logOutClick(View view) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            LiveHintDialog dialog = new LiveHintDialog(activity);
            // Confirming starts the logout through the presenter, and cancelling does nothing.
            // Local state is cleared only later, in logoutSuccess.
            dialog.setOnLiveHintListener(new LiveHintDialog.OnLiveHintListener() {
                @Override
                public void onLiveHintConfirm() {
                    notifyServer();
                }

                @Override
                public void onLiveHintCancel() {

                }
            });
            dialog.setTitleText("");
            dialog.setContentText(getString(R.string.me_sure_to_logout));
            dialog.setLeftText(getString(R.string.cancel));
            dialog.setRightText(getString(R.string.confirm));
            dialog.show();
        }
    }

    private void notifyServer() {
        presenter.notifyServer();
    }

    @Override
    public void logoutSuccess() {
        // User data is cleared before the event is posted, so subscribers that check the login
        // state see the signed-out state. This fragment is still registered at that point, so it
        // rebuilds its layout and scrolls to the top. Only afterwards does onUserInvisible
        // unregister it.
        UserHelper.getInstance().clearUserData();
        OptionalStockDataManager.clearCache();
        // Cancels every notification this app has posted.
        NotificationManager nManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        nManager.cancelAll();
        EventBus.getDefault().post(new LoginStatusChangedEvent(false));
        onUserInvisible();
    }

    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        // Back press and outside taps are disabled on each call, so the dialog can only be closed
        // by hideLoading.
        loadingDialog.setCancelable(false); // disable back action
        loadingDialog.setCanceledOnTouchOutside(false);

        // Guards against calling show() again on a dialog that is already visible.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void showNeedRiskAndRecognise() {
        // The dialog is created only when an activity is available; once created, it is reused.
        if (certifyDialog == null && getActivity() != null) {
            certifyDialog = new CertifyDialog(getActivity());
            certifyDialog.setOnClickCertificateListener(this);
        }

        if (!certifyDialog.isShowing()) {
            certifyDialog.show();
        }
    }

    private void changeElementsVisibility() {
        // The single place where the signed-in and signed-out layouts are chosen; every event
        // handler and onUserVisible go through it.
        if (!UserHelper.getInstance().isLogin()) {
            showNoLoginUi();
        } else {
            showLoginUi();
        }
    }

    private void showLoginUi() {
        // Order matters: the header is rendered first, then the password rows, then the account
        // label. initAccountData may run hideUpdateTradePsLayout again.
        loginHeadShow();
        hideUpdateTradePsLayout();
        initAccountData();
        showMyTeacherLayout();
    }

    private void showMyTeacherLayout() {
    }


    /**
     * Despite its name, this shows the update badge from isNeedUpdate and decides the bind prompt.
     * With a token and an empty phone, the prompt offers phone binding and hasWx becomes true.
     * With a phone but no unionid, it offers WeChat binding and hasWx becomes false. With both, or
     * with no user or token, the prompt is hidden.
     */
    private void hideMyTeacherLayout() {
        if (UserHelper.getInstance().isNeedUpdate() == true) {
            hasNewUpdate.setVisibility(View.VISIBLE);
        } else {
            hasNewUpdate.setVisibility(View.GONE);
        }
        if (UserHelper.getInstance().getUser() != null && !TextUtils.isEmpty(UserHelper.getInstance().getUser().token)) {
            if (TextUtils.isEmpty(UserHelper.getInstance().getUser().phone)) {
                bindPhone.setVisibility(View.VISIBLE);
                bindPhone.setText("绑定手机");
                hasWx = true;
            } else if (TextUtils.isEmpty(UserHelper.getInstance().getUser().unionid)) {
                bindPhone.setVisibility(View.VISIBLE);
                bindPhone.setText("绑定微信");
                hasWx = false;
            } else {
                bindPhone.setVisibility(View.GONE);
            }
        } else {
            bindPhone.setVisibility(View.GONE);
        }
    }

    private void showNoLoginUi() {
        noLoginHeadShow();
        hideUpdateTradePsLayout();
        hideMyTeacherLayout();

    }

    private void hideUpdateTradePsLayout() {
        // The reset and modify password rows appear only when the user has at least one trade
        // account; a null user or null list hides them.
        if (UserHelper.getInstance().getUser() == null || UserHelper.getInstance().getUser().tradeAccount == null || UserHelper.getInstance().getUser().tradeAccount.size() <= 0) {
            resetTradePsLayout.setVisibility(View.GONE);
            modifyTradePsLayout.setVisibility(View.GONE);
        } else {
            resetTradePsLayout.setVisibility(View.VISIBLE);
            modifyTradePsLayout.setVisibility(View.VISIBLE);
        }
    }

    private void noLoginHeadShow() {
        phoneNum.setVisibility(View.GONE);
        // The text comes from the application's resources rather than the fragment's, so it is
        // available even when the fragment is detached.
        name.setText(NBApplication.from().getResources().getString(R.string.me_touch_login));
        tvLogOut.setVisibility(View.GONE);
        circleImageView.setImageResource(R.mipmap.avtar_mine);
    }

    private void loginHeadShow() {
        // The phone row is hidden only when a user exists and has an empty phone. With a null user
        // it stays visible, but no text is set.
        if (UserHelper.getInstance().getUser() != null && TextUtils.isEmpty(UserHelper.getInstance().getUser().phone)) {
            phoneNum.setVisibility(View.GONE);
        } else {
            phoneNum.setVisibility(View.VISIBLE);
        }

        User user = UserHelper.getInstance().getUser();
        if (user != null) {
            name.setText((user.nickname == null) ? "--" : user.nickname);
            if (user.phone != null) {
                // An 11-character phone is masked by keeping its first 3 and last 4 characters, so
                // 12345678901 becomes 123****8901. Any other length is shown as is.
                if (user.phone.length() == 11) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(user.phone.substring(0, 3));
                    stringBuilder.append("****");
                    stringBuilder.append(user.phone.substring(7, 11));
                    phoneNum.setText(stringBuilder);
                } else {
                    phoneNum.setText(user.phone);
                }
            }
            showUserHeadPortrait(user);
        }
        // The logout button is shown even if getUser() returned null.
        tvLogOut.setVisibility(View.VISIBLE);

    }

    private void showUserHeadPortrait(User user) {
        // The avatar is requested at 50dp square converted to pixels, so at a density of 3 the
        // request is 150×150 px. A null user loads an empty string, and the default avatar serves
        // as both placeholder and error image.
        Glide.with(this).asDrawable().load(user == null ? "" : user.headImage)
                .apply(new RequestOptions().override((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                        NBApplication.from().getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                        NBApplication.from().getResources().getDisplayMetrics()))
                        .placeholder(R.mipmap.avtar_mine).error(R.mipmap.avtar_mine))
                .into(new ImageViewTarget<Drawable>(circleImageView) {
                    @Override
                    protected void setResource(Drawable resource) {
                        // Even a successfully loaded image is shown only if the current user has a
                        // unionid; otherwise the default avatar replaces it.
                        if (UserHelper.getInstance().getUser() != null && !TextUtils.isEmpty(UserHelper.getInstance().getUser().unionid)) {
                            circleImageView.setImageDrawable(resource);
                        } else {
                            circleImageView.setImageResource(R.mipmap.avtar_mine);
                        }
                    }
                });
    }

    private void initViewPager() {
        viewPager.setOnClickListener(view -> NuggetNavigationUtil.navigate(getActivity(), ParamConstant.getUrl()));
    }

    @OnClick(R.id.iv_message)
    public void onMessageClick(View view) {
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick").withTitle("我的").withElementContent("消息中心").track();
        // The tap is tracked before the login check, so signed-out taps are counted too; they open
        // login with code 2 instead of the message center.
        if (!UserHelper.getInstance().isLogin()) {
            getContext().startActivity(LoginActivity.buildIntent(getContext(), 2));
        } else {
            MessageCenterActivity.start(getActivity());
        }
    }

    @OnClick(R.id.bind_phone)
    public void bindPhone(View view) {
        // The choice depends on hasWx as last set by hideMyTeacherLayout: false opens the login
        // screen with code 11, true opens the bind-phone web page.
        if (!hasWx) {
            getContext().startActivity(LoginActivity.buildIntent(getContext(), 11));
        } else {
            getContext().startActivity(WebViewActivityUtil.buildIntent(getContext(), Constant.getBindPhone(getContext()), getString(R.string.bind_phone_number)));
        }
    }

    @OnClick(R.id.all_warning_rl)
    public void onAllWarningClick(View view) {
        // Signed-out users are sent to login, and this tap is not tracked; only signed-in taps are
        // tracked and open the warning list.
        if (!UserHelper.getInstance().isLogin()) {
            getContext().startActivity(LoginActivity.buildIntent(getContext()));
        } else {
            SensorsDataHelperUtils.SensorsDataWithTitleContent("我的", "我的全部预警");
            getActivity().startActivity(AllWarningActivity.buildIntent(getActivity()));
        }
    }

    private void goResearchReportActivity() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.startActivity(new Intent(activity, ResearchReportActivity.class));
        }
    }

    @Subscribe
    public void onKickEvent(KickEvent event) {
        changeElementsVisibility();
    }

    @OnClick(R.id.iv_head)
    public void omHeaderClicked() {

    }

    private void loadExternalTheme() {
        // The callbacks can arrive after the fragment has detached, when getContext() returns
        // null, so all UI work is skipped in that case.
        SkinManager.getInstance().loadSkin(SkinManager.getInstance().getTheme("dark"), new ILoaderListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess() {
                if (MeFragment.this.getContext() != null) {
                    Toast.makeText(MeFragment.this.getContext(), "切换成功", Toast.LENGTH_SHORT).show();
                    initThemeIconState();
                    // Only a successful switch is tracked, with the night style as its element
                    // content.
                    SensorsDataHelperUtils.SensorsDataWithElementContent("persona_style_night");
                }
            }

            @Override
            public void onFailed() {
                if (MeFragment.this.getContext() != null) {
                    Toast.makeText(MeFragment.this.getContext(), "切换失败", Toast.LENGTH_SHORT).show();
                    initThemeIconState();
                }
            }
        });
    }

    private void loadDefaultTheme() {
        // This mirrors loadExternalTheme but restores the default skin and tracks the day style on
        // success.
        SkinManager.getInstance().restoreDefaultTheme(new ILoaderListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess() {
                if (MeFragment.this.getContext() != null) {
                    Toast.makeText(MeFragment.this.getContext(), "切换成功", Toast.LENGTH_SHORT).show();
                    initThemeIconState();
                    SensorsDataHelperUtils.SensorsDataWithElementContent("persona_style_day");
                }
            }

            @Override
            public void onFailed() {
                if (MeFragment.this.getContext() != null) {
                    Toast.makeText(MeFragment.this.getContext(), "切换失败", Toast.LENGTH_SHORT).show();
                    initThemeIconState();
                }
            }
        });
    }
}
