/*
 * Shows the current user's trade account number and email from TradeAccountManager. Tapping the
 * button opens the user's login URL in a WebFragment. All the data comes from the account manager
 * obtained in onCreate, so initData has nothing to load.
 */
package com.lorneza.trade.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lorneza.trade.R;
import com.lorneza.trade.account.TradeAccountManager;

import mobi.brisatia.mobile.base.FragmentInfo;

public class UserSaxoLoginFragment extends BaseTradeContentFragment {

    private TradeAccountManager accountManager;

    private TextView accountText;
    private TextView mailText;
    private Button loginButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountManager = TradeAccountManager.fromContext(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_user_saxo_login, container, false);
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
        // Looks the views up through the base class's findViewById rather than through the view
        // argument.
        accountText = (TextView) findViewById(R.id.text_account);
        mailText = (TextView) findViewById(R.id.text_mail);
        loginButton = (Button) findViewById(R.id.button_login);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle(getString(R.string.trade_account_sb));
        // Each line is filled in only when both the user and that field exist; otherwise the
        // layout's own text stays. The resource strings are format patterns that take the value as
        // their argument.
        if(accountManager.getUser() != null && accountManager.getUser().getTrade_account() != null) {
            accountText.setText(String.format(getString(R.string.user_saxo_login_acc), accountManager.getUser().getTrade_account()));
        }
        if(accountManager.getUser() != null && accountManager.getUser().getEmail() != null) {
            mailText.setText(String.format(getString(R.string.user_saxo_login_mail), accountManager.getUser().getEmail()));
        }
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no user there is no login URL, so the tap does nothing.
                if(accountManager.getUser() == null) {
                    return;
                }
                // Passes the URL, the title and a false "web_shared" flag to WebFragment, which
                // replaces this fragment under the tag "WebFragment".
                Bundle bundle = new Bundle();
                bundle.putString("web_url", accountManager.getUser().getSaxo_login_url());
                bundle.putString("web_title", getResources().getString(R.string.trade_account_sb));
                bundle.putBoolean("web_shared", false);
                replaceFragment(WebFragment.class, "WebFragment", bundle);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected FragmentInfo getNavigtionUpToFragment() {
        return null;
    }
}
