/*
 * Builds one selectable price row for a payment screen. It inflates item_choose_pay_time into
 * itself, shows the price with a "$" prefix and an end-date text, and tags the inner row with its
 * index. Focus, key and click events on the inner row are passed to a PayItemListener. On focus,
 * FocusHelper applies the highlight and a cover view is hidden, so the cover shows on every row
 * except the focused one.
 */
package com.android.live.pay.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.live.R;

import util.FocusHelper;

public class ChoosePayDataItem extends RelativeLayout implements View.OnClickListener {
    public RelativeLayout chooseTime_rl;
    public TextView dateEnd_tv;
    public TextView price_tv;
    public View selectTime_view_cover;
    /**
     * Kept as a field because onClick is a member method and cannot see the constructor's listener
     * parameter; when null, clicks are ignored.
     */
    public PayItemListener chooseTimeListener;
    
    public interface PayItemListener {
        void onItemFocusChange(View view, boolean z);
        
        boolean onItemKey(View view, int i, KeyEvent keyEvent);
        
        void onItemClick(View view);
    }
    
    public ChoosePayDataItem(Context context, String str, String str2, final int i, final PayItemListener listener) {
        super(context);
        this.chooseTimeListener = listener;
        inflate(context, R.layout.item_choose_pay_time, this);
        selectTime_view_cover = findViewById(R.id.selectTime_view_cover);
        chooseTime_rl = findViewById(R.id.rl_choose_pay_time);
        price_tv = findViewById(R.id.price_tv);
        dateEnd_tv = findViewById(R.id.data_tv);
        // Stores the index on the row under lastSelectPayType, so code that receives the row view
        // in a callback can recover which option it is.
        chooseTime_rl.setTag(R.id.lastSelectPayType, i);
        // Price colors cycle every four rows: index 5 gives 5 % 4 = 1, so color4. A negative index
        // gives a negative remainder, matches no case and keeps the layout's color.
        switch (i % 4) {
            case 0:
                price_tv.setTextColor(getResources().getColor(R.color.pay_orange));
                break;
            case 1:
                price_tv.setTextColor(getResources().getColor(R.color.color4));
                break;
            case 2:
                price_tv.setTextColor(getResources().getColor(R.color.color5));
                break;
            case 3:
                price_tv.setTextColor(getResources().getColor(R.color.Darkred));
                break;
        }
        price_tv.setText("$" + str);
        dateEnd_tv.setText(str2);
        chooseTime_rl.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view1, boolean isFocused) {
                if (listener != null) {
                    listener.onItemFocusChange(view1, isFocused);
                }
                FocusHelper.applyFocusHighlight(view1, isFocused);
                selectTime_view_cover.setVisibility(isFocused ? View.INVISIBLE : View.VISIBLE);
            }
        });
        chooseTime_rl.setOnClickListener(ChoosePayDataItem.this);
        chooseTime_rl.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view12, int i, KeyEvent keyEvent) {
                if (listener != null) {
                    return listener.onItemKey(view12, i, keyEvent);
                }
                return false;
            }
        });
    }
    
    @Override
    public void onClick(View view) {
        // Only the inner row is registered with this listener, so this id check guards against any
        // other view.
        if (view.getId() == R.id.rl_choose_pay_time) {
            if (chooseTimeListener != null) {
                chooseTimeListener.onItemClick(view);
            }
        }
    }
}
