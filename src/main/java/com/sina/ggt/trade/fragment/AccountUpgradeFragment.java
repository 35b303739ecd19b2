/*
 * Shows the account upgrade screen and submits the upgrade request. onCreate reads whether the
 * current user holds an HK account and reads the upgrade status string from the arguments.
 * onActivityCreated then binds the views, and initViews lays out the title, the tips and the
 * protocol links for the HK or non-HK case and sets up the continue button by status. With status
 * "1" the button is gated by the agreement checkbox and calls upgradeAccount. On success,
 * upgradeAccount opens the finish screen through CommonActivity and closes this activity.
 */
package com.sina.ggt.trade.fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.sina.arouter.ArouterConstants;
import com.sina.ggt.trade.CommonActivity;
import com.sina.ggt.trade.R;
import com.sina.ggt.trade.WebViewActivity;
import com.sina.ggt.trade.account.AccountVerify;
import com.sina.ggt.trade.core.api.ApiService;
import com.sina.ggt.trade.core.api.rx.OnDataLoader;
import com.sina.ggt.trade.core.api.rx.RxApiRequest;
import com.sina.ggt.trade.dialog.CommonLoadingDialog;
import com.sina.ggt.trade.utils.Constants;

@Route(path = "/trade/account/update")
public class AccountUpgradeFragment extends BaseFragment {
    private TextView titleText;
    private ImageView ivBack;
    private TextView mTextUpgradeTitle;
    private LinearLayout mLayoutUpgradeOtherAcc;
    private LinearLayout mLayoutProtocol;
    private LinearLayout mLayoutProtocolAuthority, mLayoutProtocolAuthority2, mLayoutProtocolBond, mLayoutProtocolOther;
    private CheckBox mBoxUserAgree;
    private LinearLayout mLayoutApplyCommit;
    private TextView mTextApplyCommitTips;
    private Button mButtonContion;

    /**
     * Shared account holder from AccountVerify.getInstance. It supplies the user token to both the
     * upgrade request and the protocol page URLs.
     */
    private AccountVerify mAccountVerify;
    private RxApiRequest mApiRequest;
    /**
     * Stays false unless both AccountVerify and its user are non-null. It is also forwarded to the
     * finish screen so that screen shows matching tips.
     */
    private boolean isHK;

    /**
     * Only the values "1" and "2" change the continue button. Null, empty or any other value
     * leaves the button's text and click handler as the layout defines them.
     */
    private String upgradeStatus;

    protected void findViews(View view) {
        titleText = (TextView) getView().findViewById(R.id.tv_title);
        ivBack = (ImageView) getView().findViewById(R.id.iv_back);
        mTextUpgradeTitle = (TextView) view.findViewById(R.id.text_upgrade_title);
        mLayoutUpgradeOtherAcc = (LinearLayout) view.findViewById(R.id.layout_upgrade_other_account);
        mLayoutProtocol = (LinearLayout) view.findViewById(R.id.layout_protocol);
        mLayoutProtocolAuthority = (LinearLayout) view.findViewById(R.id.layout_protocol_authority);
        mLayoutProtocolAuthority2 = (LinearLayout) view.findViewById(R.id.layout_protocol_authority2);
        mLayoutProtocolBond = (LinearLayout) view.findViewById(R.id.layout_protocol_bond);
        mLayoutProtocolOther = (LinearLayout) view.findViewById(R.id.layout_protocol_other);
        mBoxUserAgree = (CheckBox) view.findViewById(R.id.checkbox_user_agree);
        mLayoutApplyCommit = (LinearLayout) view.findViewById(R.id.layout_apply_commit);
        mTextApplyCommitTips = (TextView) view.findViewById(R.id.text_apply_commit_tips);
        mButtonContion = (Button) view.findViewById(R.id.btn_continue);
    }

    protected void initViews() {
        titleText.setText(R.string.mine_upgrade_account);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                getActivity().finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Keeps the continue button's enabled state in step with the agreement box. The listener
        // reacts only to later changes, so the status "1" branch sets the initial state itself.
        mBoxUserAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    mButtonContion.setEnabled(true);
                } else {
                    mButtonContion.setEnabled(false);
                }
            }
        });
        // In the HK branch the other-account section and the protocol links are hidden. In the
        // non-HK branch the other-account section is shown, but the protocol layout keeps its
        // layout-file visibility until status "1" reveals it.
        if (isHK) {
            //港股通升级
            mTextUpgradeTitle.setText(getResources().getString(R.string.mine_upgrade_title_hk));
            mLayoutUpgradeOtherAcc.setVisibility(View.GONE);
            mTextApplyCommitTips.setText(getResources().getString(R.string.mine_upgrade_apply_commit_hk_tips));
            mLayoutProtocol.setVisibility(View.GONE);
        } else {
            mTextUpgradeTitle.setText(getResources().getString(R.string.mine_upgrade_title));
            mLayoutUpgradeOtherAcc.setVisibility(View.VISIBLE);
            mTextApplyCommitTips.setText(getResources().getString(R.string.mine_upgrade_apply_commit_tips));
        }

        // TextUtils.isEmpty covers both a missing and an empty status, so the equals calls below
        // never run on null.
        if (!TextUtils.isEmpty(upgradeStatus)) {
            if (upgradeStatus.equals("1")) {
                // Protocol links stay hidden for HK users even in this state, matching the HK
                // branch above.
                if (!isHK)
                    mLayoutProtocol.setVisibility(View.VISIBLE);
                mLayoutApplyCommit.setVisibility(View.GONE);
                mButtonContion.setText(getResources().getString(R.string.mine_upgrade_button_open));
                // Seeds the enabled state from the checkbox's current value because the change
                // listener has not fired yet. For example, an unchecked box leaves the button
                // disabled until the user ticks it.
                mButtonContion.setEnabled(mBoxUserAgree.isChecked());
                mButtonContion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        // 提交升级申请
                        upgradeAccount();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            } else if (upgradeStatus.equals("2")) {
                // Status "2" shows the apply-commit tips and turns the button into a plain close
                // action. The checkbox listener set above still toggles whether the button is
                // enabled.
                mLayoutProtocol.setVisibility(View.GONE);
                mLayoutApplyCommit.setVisibility(View.VISIBLE);
                mButtonContion.setText(getResources().getString(R.string.mine_trade_now));
                mButtonContion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        mActivity.finish();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
        }

        // Each of the four protocol rows opens WebViewActivity with the trade H5 host, a fixed
        // path and the user token as the token query parameter. Only the path and the title differ
        // between rows.
        mLayoutProtocolAuthority.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                // The token is read at click time, so the URL uses whatever AccountVerify holds
                // when the row is tapped.
                intent.putExtra("url", Constants.getTradeH5Host() + "OpenAccount/cssq?token=" + mAccountVerify.getUserToken());
                intent.putExtra("title", getResources().getString(R.string.account_risk_form_cssq_title));
                startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        mLayoutProtocolAuthority2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("url", Constants.getTradeH5Host() + "OpenAccount/cstq?token=" + mAccountVerify.getUserToken());
                intent.putExtra("title", getResources().getString(R.string.account_risk_form_cstq_title));
                startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        mLayoutProtocolBond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("url", Constants.getTradeH5Host() + "OpenAccount/khsqh?token=" + mAccountVerify.getUserToken());
                intent.putExtra("title", getResources().getString(R.string.account_risk_form_khsqh_title));
                startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        mLayoutProtocolOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("url", Constants.getTradeH5Host() + "OpenAccount/hsbcxy?token=" + mAccountVerify.getUserToken());
                intent.putExtra("title", getResources().getString(R.string.account_risk_form_hsbcxy_title));
                startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * 提交升级
     */
    private void upgradeAccount() {
        // The dialog is shown before subscribing. It is dismissed in the failure or success
        // callback when isEnable() holds; onStart does nothing.
        final CommonLoadingDialog mLoadingDialog = CommonLoadingDialog.show(getContext());
        // The request goes to Constants.getTradeUrl(). The response is typed as Object and its
        // body is never read.
        mApiRequest.subscriber(mApiRequest.api(Constants.getTradeUrl(), ApiService.class).finacingUpgrade(mAccountVerify.getUserToken())
                , null, true, new OnDataLoader<Object>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        if (isEnable()) {
                            mLoadingDialog.dismiss();
                            showToast(msg);
                        }
                    }

                    @Override
                    public void onSuccess(Object bean) {
                        if (isEnable()) {
                            mLoadingDialog.dismiss();
                            // isHK travels in the extras, and INTENT_PATH carries the route
                            // declared on AccountUpgradeFinishFragment, so CommonActivity is asked
                            // to show that screen.
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isHK", isHK);
                            Intent intent = new Intent(getContext(), CommonActivity.class);
                            intent.putExtra(ArouterConstants.INTENT_PATH, "/trade/account/update_finish");
                            intent.putExtras(bundle);
                            startActivity(intent);
                            // Finishing this activity takes the upgrade screen off the back stack,
                            // so going back from the finish screen does not return here.
                            mActivity.finish();
                        }
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_upgrade, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null checks below leave isHK false when there is no AccountVerify instance or no
        // user.
        mAccountVerify = AccountVerify.getInstance(getActivity());
        mApiRequest = new RxApiRequest();
        if (mAccountVerify != null) {
            if (mAccountVerify.getUser() != null) {
                isHK = mAccountVerify.getUser().isHKAccount();
            }
        }
        if (getArguments() != null) {
            // A missing key yields "", which initViews treats the same as having no status.
            upgradeStatus = getArguments().getString("key_trade_account_upgrade_status", "");
        }
    }

    @Override
    public void onDestroyView() {
        // Asks mApiRequest to drop its subscriptions before the view is torn down. The null check
        // covers the case where onCreate did not create it.
        if (mApiRequest != null) {
            mApiRequest.unAllSubscription();
        }
        super.onDestroyView();
    }
}
