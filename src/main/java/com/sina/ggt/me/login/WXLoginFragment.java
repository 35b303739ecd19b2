/*
 * Shows a login screen with a consent checkbox, a login button, a link to phone login and a
 * clickable agreement text, and reports presenter results back to the user. The fragment creates
 * its LoginPresenter and LoadingDialog in onCreate. It then binds views and configures the title
 * bar and text in onCreateView, in that order, because both setup methods touch bound fields.
 * Tapping the checkbox row toggles isChecked and whether the button container accepts clicks, and
 * a button click passes the host's intent type to wechatLogin. The presenter calls back through
 * the LoginView methods, and the host activity must be a LoginActivity because getActivity results
 * are cast to it throughout.
 */
package com.sina.ggt.me.login;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevio.appframework.BaseFragment;
import com.nortevio.appframework.widget.TitleBar;
import com.lorneza.trade.account.TradeAccountManager;
import com.lorneza.trade.TradeNavigation;
import com.sina.ggt.MainActivity;
import com.sina.ggt.R;
import com.sina.ggt.dialog.LoadingDialog;
import com.sina.ggt.me.UserHelper;
import com.sina.ggt.support.sharesdk.WechatUserInfo;
import com.sina.ggt.support.webview.WebViewActivityUtil;
import com.sina.ggt.utils.Constant;
import com.sina.ggt.utils.FragmentUtils;
import com.sina.ggt.utils.SpannableUtils;
import com.sina.ggt.utils.ToastUtils;

public class WXLoginFragment extends BaseFragment implements LoginView {

    @BindView(com.lorneza.trade.R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.login_choose)
    ImageView loginChoose;
    @BindView(R.id.login_container)
    LinearLayout loginContainer;
    @BindView(R.id.btn_container)
    LinearLayout btnContainer;
    @BindView(R.id.go_to_phone_login)
    TextView goToPhoneLogin;
    @BindView(R.id.login_text)
    TextView loginText;
    @BindView(R.id.tv_user_protocol)
    TextView userProtocol;

    private LoadingDialog loadingDialog;
    LoginPresenter loginPresenter;

    /**
     * Records whether the consent tick is shown. It starts false to match initView making the
     * button container unclickable, and only isChecked() flips it.
     */
    boolean isChecked = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both objects are built once per fragment instance, before any view exists, and the view
        // callbacks below assume neither is null.
        loginPresenter = new LoginPresenter(getActivity(), this);
        loadingDialog = new LoadingDialog(getActivity());
    }

    public void initTitleBar() {
        titleBar.setTitle(R.string.login_text);
        // Only when the host's intent type is 4 is the title bar's left icon given a handler,
        // which opens MainActivity with tab 4 selected and finishes the login activity.
        if (((LoginActivity) getActivity()).getIntentType() == 4) {
            titleBar.getIvLeft().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.putExtra(MainActivity.KEY_SELECTED_TAB, 4);
                    startActivity(intent);
                    getActivity().finish();
                }
            });
        }
        ((LoginActivity) getActivity()).setOnKeyDownClickListner((((keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && getActivity() != null && ((LoginActivity) getActivity()).getIntentType() == 4) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra(MainActivity.KEY_SELECTED_TAB, 4);
                startActivity(intent);
                getActivity().finish();
            }
        })));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_wx_login, container, false);
        // Binding must come before initTitleBar and initView, which dereference the bound fields.
        // Binding also attaches click listeners, which make Android views clickable, so initView's
        // setClickable(false) has to run afterwards.
        ButterKnife.bind(this, view);
        initTitleBar();
        initView();

        return view;

    }

    public void initView() {
        // Intent type 11 hides the phone-login link and changes the label. Any other type, or a
        // missing activity, takes the else branch.
        if (getActivity() != null && ((LoginActivity) getActivity()).getIntentType() == 11) {
            goToPhoneLogin.setVisibility(View.GONE);
            loginText.setText("绑定微信");
        } else {
            loginText.setText("微信登录");
        }
        // Character ranges 7–13, 14–20 and 21–27 of the user_protocol string open the
        // getUserServiceUrl, getUserPersonalUrl and getUserDisclaimer pages. The ranges are
        // hard-coded, so editing that string resource means moving them too.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(getString(R.string.user_protocol));
        SpannableUtils.setTextClickListener(spannableStringBuilder, 7, 13, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(WebViewActivityUtil.buildIntent(getContext(),
                        Constant.getUserServiceUrl(), getString(R.string.user_service_deal)));
            }
        });
        SpannableUtils.setTextClickListener(spannableStringBuilder, 14, 20, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(WebViewActivityUtil.buildIntent(getContext(),
                        Constant.getUserPersonalUrl(), getString(R.string.user_personal_deal)));
            }
        });
        SpannableUtils.setTextClickListener(spannableStringBuilder, 21, 27, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(WebViewActivityUtil.buildIntent(getContext(),
                        Constant.getUserDisclaimer(), getString(R.string.user_disclaimer)));
            }
        });
        // Greys everything from index 7 to the end, covering all three link ranges and the
        // characters between them. The first seven characters keep the view's default colour.
        SpannableUtils.setTextForeground(spannableStringBuilder, 7, spannableStringBuilder.length(), Color.parseColor("#FF888888"));
        userProtocol.setText(spannableStringBuilder);
        // Without LinkMovementMethod the TextView would not pass taps to the clickable spans.
        userProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        goToPhoneLogin.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Login stays blocked until the checkbox is ticked, and loginChooseClick re-enables it.
        btnContainer.setClickable(false);
    }

    @OnClick(R.id.go_to_phone_login)
    public void setGoToPhoneLogin() {
        FragmentUtils.pushFragment(getFragmentManager(), new PhoneLoginFragment(), true);
    }

    @OnClick(R.id.login_container)
    public void loginChooseClick() {
        // Each branch applies the visual state and clickability opposite to the recorded one and
        // then flips the flag, keeping both in step. For example, the first tap with isChecked
        // false shows the tick, makes the button clickable, and leaves isChecked true.
        if (!isChecked) {
            btnContainer.setBackground(getResources().getDrawable(R.drawable.shape_login_btn));
            loginChoose.setBackground(getResources().getDrawable(R.mipmap.with_tick));
            btnContainer.setClickable(true);
            isChecked();
        } else {
            btnContainer.setBackground(getResources().getDrawable(R.drawable.shape_login_btn_un_press));
            loginChoose.setBackground(getResources().getDrawable(R.mipmap.no_tick));
            btnContainer.setClickable(false);
            isChecked();
        }
    }

    public void isChecked() {
        // Toggles rather than sets, so any call outside loginChooseClick would leave the flag out
        // of step with the drawn tick.
        isChecked = !isChecked;
    }

    @OnClick(R.id.btn_container)
    public void btnContainerClick() {
        // Skips the request when the fragment no longer has an activity to read the intent type
        // from.
        if (getActivity() != null) {
            loginPresenter.wechatLogin(((LoginActivity) getActivity()).getIntentType());
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void showToast(int resId) {
        ToastUtils.show(getString(resId));
    }

    /**
     * This screen has no phone or code inputs, so both getters return null to the presenter.
     */
    @Override
    public String getPhoneNumber() {
        return null;
    }

    @Override
    public String getVerifyCode() {
        return null;
    }

    @Override
    public void showBindPhone(WechatUserInfo userInfo) {
    }

    @Override
    public void showLoading() {
        // Avoids showing the dialog on a missing or destroyed activity, and avoids showing it
        // twice when requests overlap.
        if (getActivity() != null && !getActivity().isDestroyed() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void onLoginSuccess() {
        // If the user has no bound phone and the intent type is not 12, the bind-phone web page is
        // opened and this activity is finished. Execution then stops and skips the trade-account
        // step below.
        if (getActivity() != null && ((LoginActivity) getActivity()).getIntentType() != 12 && !UserHelper.getInstance().isBindPhone()) {
            getActivity().startActivity(WebViewActivityUtil.buildIntent(getContext(), Constant.getBindPhone(getActivity())));
            getActivity().finish();
            return;
        }
        // When the logged-in user has at least one trade account, trade sessions are
        // re-established before moving on. When there is no user or no account, the flow goes
        // straight to gotoIntent.
        if (UserHelper.getInstance().getUser() != null && UserHelper.getInstance().getUser().tradeAccount != null && UserHelper.getInstance().getUser().tradeAccount.size() > 0) {
            TradeAccountManager.getInstance().reLogin(true, new TradeAccountManager.TradeCallback() {
                @Override
                public void onStart() {

                }

                // Success and error are handled alike, because the account login itself has
                // already succeeded, so the user moves on and sees the success toast either way.
                // onNeedLogin instead opens the trade login screen.
                @Override
                public void onSuccess(Object data) {
                    if (getActivity() != null) {
                        ((LoginActivity) getActivity()).gotoIntent();
                        showToast(R.string.login_success);
                    }
                }

                @Override
                public void onError() {
                    if (getActivity() != null) {
                        ((LoginActivity) getActivity()).gotoIntent();
                        showToast(R.string.login_success);
                    }
                }

                @Override
                public void onNeedLogin() {
                    TradeNavigation.openLoginActivity(getActivity());
                }
            });

        } else {
            if (getActivity() != null) {
                ((LoginActivity) getActivity()).gotoIntent();
                showToast(R.string.login_success);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses any dialog still showing so it does not outlive the fragment's view.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
