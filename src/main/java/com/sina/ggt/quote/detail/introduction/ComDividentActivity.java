/*
 * Fills in the two hooks of F10PageActivity. It asks the F10 request only for the dividend data,
 * and it hands the reply's dividend list to the adapter. Progress, empty and error views and the
 * retry are left to the base class.
 */
package com.sina.ggt.quote.detail.introduction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.ngt.quotation.data.Quotation;
import com.sina.ggt.R;
import com.sina.ggt.httpprovider.data.F10Param;
import com.sina.ggt.httpprovider.data.F10Result;

/**
 * Every dividend of a stock (the profile page shows only the latest three), loaded from the F10
 * service. A failed load offers a retry.
 */
public class ComDividentActivity extends F10PageActivity {

    /**
     * Filled by ButterKnife.bind in onCreate.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private ComDividentAdapter adapter;

    public static Intent buildIntent(Context context, Quotation quotation) {
        return buildIntent(context, ComDividentActivity.class, quotation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_com_divident);
        // Binding and the adapter set-up come before startPage, because startPage starts the load
        // whose reply goes through showResult into this adapter.
        ButterKnife.bind(this);
        adapter = new ComDividentAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        startPage();
    }

    @Override
    F10Param buildParam(F10Param.Builder builder) {
        return builder.withComDividents().build();
    }

    @Override
    boolean showResult(F10Result f10Result) {
        // A null or empty list returns false, so the base class shows its empty view.
        if (f10Result.comDividents == null || f10Result.comDividents.isEmpty()) {
            return false;
        }
        adapter.setComDividents(f10Result.comDividents);
        return true;
    }
}
