/*
 * Shows the account-upgrade terms and sends the upgrade request. onActivityCreated calls findViews
 * before initViews, because initViews uses the view fields that findViews fills. initViews chooses
 * the title from whether the logged-in user is an HK account and the tips text from the "HSGT"
 * argument, and it keeps the button disabled until the box is checked. upgradeAccount posts
 * accountUpgrade with the second fd token. On success it shows a confirmation toast and finishes
 * the host activity; on failure it shows the server's message.
 */
package com.lorneza.trade.fragment.trade;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lorneza.trade.R;
import com.lorneza.trade.account.TradeAccountManager;
import com.lorneza.trade.core.api.ApiService;
import com.lorneza.trade.core.api.rx.OnDataLoader;
import com.lorneza.trade.fragment.BaseTradeContentFragment;
import com.lorneza.trade.util.WebUrls;
import com.lorneza.trade.view.CommonLoadingDialog;

import mobi.brisatia.mobile.base.FragmentInfo;

/**
 * Upgrade to a cash-and-margin account: the terms for an HK or a global account (and the
 * Stock Connect note when "HSGT" is set), an agree box that enables the button, and the request.
 */
public class AccountUpgradeFragment extends BaseTradeContentFragment {

    private TextView titleText;
    private TextView tipsText;
    private CheckBox agreeBox;
    private Button upgradeButton;
    private CommonLoadingDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class's return value is unused; the layout inflated here becomes the fragment's
        // view.
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_account_upgrade, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    protected void findViews(View view) {
        titleText = (TextView) view.findViewById(R.id.text_upgrade_title);
        tipsText = (TextView) view.findViewById(R.id.text_upgrade_tips);
        agreeBox = (CheckBox) view.findViewById(R.id.checkbox_user_agree);
        upgradeButton = (Button) view.findViewById(R.id.btn_continue);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle(R.string.mine_upgrade_account);
        TradeAccountManager accountManager = TradeAccountManager.getInstance();
        // With no user, isHK is false, so the global title and tips are shown.
        boolean isHK = accountManager.getUser() != null && accountManager.getUser().isHKAccount();
        // Missing arguments or a missing key both read as false.
        boolean hsgt = getArguments() != null && getArguments().getBoolean("HSGT", false);
        titleText.setText(isHK ? R.string.mine_upgrade_title_hk : R.string.mine_upgrade_title);
        // HSGT takes precedence over the account type for the tips, while the title still follows
        // isHK. For example, an HK user with HSGT set sees the HK title with the HSGT tips.
        tipsText.setText(hsgt ? R.string.mine_upgrade_hsgt_tips
                : (isHK ? R.string.mine_upgrade_personal_cash_bond_account_tip3_hk : R.string.mine_upgrade_personal_cash_bond_account_tip3_globle));
        // Starts disabled, so no request can go out before the user agrees. Unchecking the box
        // disables the button again.
        upgradeButton.setEnabled(false);
        agreeBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                upgradeButton.setEnabled(isChecked);
            }
        });
        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upgradeAccount();
            }
        });
    }

    /**
     * Nothing to load up front; all setup happens in initViews and the request runs only on click.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    private void upgradeAccount() {
        TradeAccountManager accountManager = TradeAccountManager.getInstance();
        apiRequest.subscriber(apiRequest.api(WebUrls.getTradeApiUrl(), ApiService.class).accountUpgrade(accountManager.getFdToken2()), true, new OnDataLoader<Object>() {
            @Override
            public void onStart() {
                // A new dialog is kept in the field for each request, so that both onSuccess and
                // onFailure can dismiss it.
                loadingDialog = CommonLoadingDialog.show(getContext());
            }

            @Override
            public void onSuccess(Object data) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // The response can arrive after the fragment has left its activity. The dialog is
                // dismissed anyway, but the toast and finish are skipped.
                if (getActivity() != null) {
                    showToast(getString(R.string.mine_upgrade_apply_commit_tips));
                    // Closes the whole host activity rather than popping just this fragment.
                    getActivity().finish();
                }
            }

            @Override
            public void onFailure(String code, String message) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (getActivity() != null) {
                    showToast(message);
                }
            }
        });
    }

    @Override
    protected FragmentInfo getNavigtionUpToFragment() {
        // Null: this fragment names no fragment to navigate up to.
        return null;
    }

    @Override
    public boolean isCleanStack() {
        return false;
    }

    @Override
    public boolean isSingleton() {
        return true;
    }
}
