/*
 * Shows a simple page whose header title comes from the "title" fragment argument and whose back
 * icon closes the host activity. The header is set up in onActivityCreated, after onCreateView has
 * inflated the layout, so getView() returns the inflated view.
 */
package com.sina.ggt.trade.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.sina.ggt.trade.R;

public class CashNewFragment extends BaseFragment {

    private void initTitle() {
        TextView tvTitle = (TextView) getView().findViewById(R.id.tv_title);
        ImageView ivBack = (ImageView) getView().findViewById(R.id.iv_back);
        // With no arguments, the title keeps whatever text the layout gives it.
        Bundle arguments =  getArguments();
        if (arguments != null){
            // A missing "title" key yields null, which TextView shows as empty text.
            tvTitle.setText(arguments.getString("title"));
        }
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit calls bracket the click handling for event tracing, so
                // finish() runs between them.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                CashNewFragment.this.getActivity().finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initTitle();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_cash_new, container, false);
    }

}
