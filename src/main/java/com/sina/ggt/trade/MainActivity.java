package com.sina.ggt.trade;

import android.os.Bundle;

import com.sina.ggt.trade.fragment.FDTradeMergeFragment;

public class MainActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_main);
        // Adds a new trade fragment on first create; on recreation the restored one is kept.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container_view, new FDTradeMergeFragment()).commit();
        }
    }
}
