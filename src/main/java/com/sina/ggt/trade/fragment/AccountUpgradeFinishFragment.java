/*
 * Shows the closing screen of an account upgrade. onCreate reads the isHK flag from the arguments
 * before onActivityCreated binds and fills the views, so initViews already knows which tip text to
 * choose. The back icon and the finish button both close the hosting activity.
 */
package com.sina.ggt.trade.fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.sina.ggt.trade.R;

/**
 * AccountUpgradeFragment opens CommonActivity with this same path under
 * ArouterConstants.INTENT_PATH and puts isHK in the intent extras.
 */
@Route(path = "/trade/account/update_finish")
public class AccountUpgradeFinishFragment extends BaseFragment {

    private TextView titleText;
    private ImageView ivBack;

    /**
     * Stays false when there are no arguments or when the arguments lack the isHK key. It decides
     * which tip string initViews shows.
     */
    private boolean isHK;
    private TextView mTextApplyCommitTips;
    private Button mBtnFinish;

    protected void findViews(View view) {
        titleText = (TextView) getView().findViewById(R.id.tv_title);
        ivBack = (ImageView) getView().findViewById(R.id.iv_back);
        mTextApplyCommitTips = (TextView) view.findViewById(R.id.text_apply_commit_tips);
        mBtnFinish = (Button) view.findViewById(R.id.button_account_finish);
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
        mBtnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Finishes the activity only while isEnable() holds; otherwise the tap does
                // nothing beyond the tracing calls.
                if (isEnable()) {
                    mActivity.finish();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        if (isHK)
            mTextApplyCommitTips.setText(getResources().getString(R.string.mine_upgrade_apply_commit_hk_tips));
        else
            mTextApplyCommitTips.setText(getResources().getString(R.string.mine_upgrade_apply_commit_tips));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_upgrade_finish, container, false);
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
        // With no arguments, isHK keeps its default of false and the non-HK tip is shown.
        if (getArguments() != null) {
            isHK = getArguments().getBoolean("isHK", false);
        }
    }

}
