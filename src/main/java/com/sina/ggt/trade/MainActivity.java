package com.sina.ggt.trade;

import android.os.Bundle;

import com.sina.ggt.trade.fragment.FDTradeMergeFragment;

public class MainActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_main);
        // Adds a new trade fragment on every create, including recreation from saved state.
        getSupportFragmentManager().beginTransaction().add(R.id.container_view, new FDTradeMergeFragment()).commit();
    }
}
