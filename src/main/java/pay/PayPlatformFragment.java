/*
 * Builds the first payment page's plan list from three parallel string arrays and passes focus and
 * click events to the host SelectPayActivity. loadData needs initViews to have found the container
 * first. Each item gets its index, and the listeners read that index back from the view's tag to
 * pick the plan's type and price.
 */
package pay;

import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.android.live.R;
import com.android.live.pay.SelectPayActivity;
import com.android.live.pay.view.ChoosePayDataItem;

import base.BaseFragment;

/**
 * The first payment page: one ChoosePayDataItem per plan. Focusing a plan records it in the
 * activity (setPayInfo), clicking it starts the order on the pay-way page (startOrder).
 */
public class PayPlatformFragment extends BaseFragment implements ChoosePayDataItem.PayItemListener {
    public LinearLayout planContainer;
    public String[] types;
    public String[] prices;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_select_pay_time;
    }

    @Override
    public void initViews() {
        planContainer = rootView.findViewById(R.id.selectTime_ll_container);
    }

    @Override
    public void loadData() {
        types = getResources().getStringArray(R.array.pay_time_type);
        prices = getResources().getStringArray(R.array.pay_time_price);
        String[] dates = getResources().getStringArray(R.array.pay_time_date);
        for (int i = 0; i < types.length; i++) {
            // prices and dates must be at least as long as types; otherwise indexing past their
            // end throws.
            planContainer.addView(new ChoosePayDataItem(getContext(), prices[i], dates[i], i, this));
        }
        // Focus starts on the first plan; with no plans, nothing is focused.
        if (types.length > 0) planContainer.getChildAt(0).findViewById(R.id.rl_choose_pay_time).requestFocus();
    }

    @Override
    public void onItemFocusChange(View view, boolean focused) {
        int i = (int) view.getTag(R.id.lastSelectPayType);
        // The host must be a SelectPayActivity, or the cast throws.
        if (focused) ((SelectPayActivity) getActivity()).setPayInfo(types[i], prices[i]);
    }

    @Override
    public boolean onItemKey(View view, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onItemClick(View view) {
        int i = (int) view.getTag(R.id.lastSelectPayType);
        ((SelectPayActivity) getActivity()).startOrder(types[i], prices[i]);
    }
}
