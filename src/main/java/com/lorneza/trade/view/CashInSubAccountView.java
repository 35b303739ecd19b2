/*
 * Read-only card showing the bank transfer details of a SubsetBankAccount, inflated from
 * view_sub_bank_account. Every constructor ends in the three-argument one, which inflates the
 * layout and looks up the eight TextViews. setData then copies each account field into its
 * TextView, with a fixed label when no currency is given.
 */
package com.lorneza.trade.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorneza.trade.R;
import com.lorneza.trade.model.trade.SubsetBankAccount;

public class CashInSubAccountView extends LinearLayout {
   private TextView mName;//姓名
   private TextView mActName;//转账账户开户人
   private TextView mActNum;//转账账户号码
   private TextView mActAddr;//转账账户开户地址
   private TextView mBankName;//银行名称
   private TextView mBankAddr;//银行地址
   private TextView mCode;//银行swif代码
   private TextView mCcy;//币种类型

    public CashInSubAccountView(Context context) {
        // attrs may be null here; the chain ends in the three-argument constructor with
        // defStyleAttr 0.
        this(context, null);
    }

    public CashInSubAccountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CashInSubAccountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final View view = LayoutInflater.from(context).inflate(R.layout.view_sub_bank_account, this, true);
        // Marks the container selected, so backgrounds that depend on the selected state are drawn
        // in that state.
        view.findViewById(R.id.ll_container).setSelected(true);
        mName = (TextView)view.findViewById(R.id.tv_name);
        mActName = (TextView)view.findViewById(R.id.text_name);
        mActNum = (TextView)view.findViewById(R.id.text_message_account);
        mActAddr =(TextView)view.findViewById(R.id.card_address);
        mBankName = (TextView)view.findViewById(R.id.tv_bank_name);
        mBankAddr = (TextView)view.findViewById(R.id.tv_bank_addr);
        mCode = (TextView)view.findViewById(R.id.tv_code);
        mCcy =  (TextView)view.findViewById(R.id.tv_ccy);
    }

    /**
     * info must not be null. Each getter's value is shown as is, with no formatting or masking of
     * the account number.
     */
    public void setData(SubsetBankAccount info) {
        mName.setText(info.getFull_name());
        mActName.setText(info.getPayee_name());
        mActNum.setText(info.getPayee_account());
        mActAddr.setText(info.getAccount_address());
        mBankName.setText(info.getBank_name());
        mBankAddr.setText(info.getBank_address());
        mCode.setText(info.getSwift_code());
        // TextUtils.isEmpty treats both null and "" as empty, so either one shows the combined
        // "港币/美元" (HKD/USD) label.
        if(TextUtils.isEmpty(info.getCcy())){
            mCcy.setText("港币/美元");
        }else {
            mCcy.setText(info.getCcy());
        }
    }
}
