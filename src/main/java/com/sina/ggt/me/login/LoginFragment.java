/*
 * Login dialog shown over another page. The user requests an SMS code, which starts a 60 s
 * countdown on the button once the presenter runs its callback. The user then logs in with the
 * trimmed phone and code, or starts WeChat login. LoginPresenter reports back through the
 * LoginView methods, and success dismisses the dialog. The presenter and loading dialog last from
 * onCreate to onDestroy, while the timer and bindings are released in onDestroyView.
 */
package com.sina.ggt.me.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sina.ggt.R;
import com.sina.ggt.dialog.LoadingDialog;
import com.sina.ggt.support.sharesdk.WechatUserInfo;
import com.sina.ggt.utils.ToastUtils;

/**
 * Login pop-up shown over a page (text live room): phone + SMS code, or WeChat.
 */
public class LoginFragment extends DialogFragment implements LoginView {
    /**
     * Fragment tag used by show; every call adds a new dialog under this same tag.
     */
    private static final String TAG = "LoginFragment";

    @BindView(R.id.et_phone)
    EditText phoneView;
    @BindView(R.id.et_verify_code)
    EditText codeView;
    @BindView(R.id.tv_get_code)
    TextView getCodeView;
    @BindView(R.id.tv_login)
    TextView loginView;
    @BindView(R.id.iv_avatar)
    ImageView avatarView;
    @BindView(R.id.tv_login_hint_title)
    TextView loginTitleView;
    @BindView(R.id.tv_login_hint_desc)
    TextView loginDescView;
    @BindView(R.id.ll_wechat_hint)
    LinearLayout wechartHintView;
    @BindView(R.id.iv_wechat_login)
    ImageView wechatLoginView;
    @BindView(R.id.iv_close)
    ImageView ivClose;

    private LoginPresenter loginPresenter;
    private LoadingDialog loadingDialog;
    private CountDownTimer countDownTimer;
    private Unbinder unbinder;

    /**
     * Builds a new instance each time; no arguments are needed because all input comes from the
     * views.
     */
    public static void show(FragmentManager fragmentManager) {
        new LoginFragment().show(fragmentManager, TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, so both outlive view recreation; onDestroy releases the presenter.
        loginPresenter = new LoginPresenter(getActivity(), this);
        loadingDialog = new LoadingDialog(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.tv_get_code)
    public void onGetCodeClick(View view) {
        // The button is disabled and the timer started only inside the callback the presenter
        // runs, not on the click itself.
        loginPresenter.getVerifyCode(() -> {
            getCodeView.setEnabled(false);
            // 60 000 ms with 1 000 ms ticks; each tick shows whole seconds left, for example 42
            // 500 ms left shows 42. The field keeps only the latest timer, which onDestroyView
            // cancels.
            countDownTimer = new CountDownTimer(60 * 1000L, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    getCodeView.setText(getString(R.string.login_code_count_down, millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    // The timer's end re-enables the button and restores its normal label.
                    getCodeView.setEnabled(true);
                    getCodeView.setText(R.string.login_get_code);
                }
            }.start();
        });
    }

    @OnClick(R.id.tv_login)
    public void onLoginClick(View view) {
        loginPresenter.login(getPhoneNumber(), getVerifyCode());
    }

    @OnClick(R.id.iv_wechat_login)
    public void onWechatLogin() {
        loginPresenter.wechatLogin(0);
    }

    @OnClick(R.id.iv_close)
    public void onClose(View view) {
        // Allowing state loss avoids the exception a plain dismiss throws once the host's state
        // has been saved.
        dismissAllowingStateLoss();
    }

    @Override
    public String getPhoneNumber() {
        // Trimmed so that surrounding spaces never reach the presenter; the same holds for the
        // code.
        return phoneView.getText().toString().trim();
    }

    @Override
    public String getVerifyCode() {
        return codeView.getText().toString().trim();
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void showToast(int resId) {
        ToastUtils.show(getString(resId));
    }

    @Override
    public void onLoginSuccess() {
        showToast(R.string.login_success);
        // The page underneath stays as it was; only the dialog closes.
        dismissAllowingStateLoss();
    }

    @Override
    public void showLoading() {
        // Shows only while the host activity is alive and the dialog is not already up, so
        // repeated calls show a single dialog.
        if (getActivity() != null && !getActivity().isDestroyed() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void showBindPhone(WechatUserInfo wechatUserInfo) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer is null until the first code request has succeeded.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        loadingDialog.dismiss();
        // The presenter releases its view work while the views are still bound; unbind comes last
        // and clears the bound fields.
        loginPresenter.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the fragment itself goes.
        loginPresenter.onDestroy();
        super.onDestroy();
    }
}
