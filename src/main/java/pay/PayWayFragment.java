/*
 * Shows the payment-way choice inside SelectPayActivity as a single card image built in code, and
 * returns keyboard focus to it across resume and hide/show. On first resume it builds the view at
 * once when the activity already holds an account bean. Otherwise it first requests an order
 * through ComboPurchaseRequest, stores the returned bean on the activity and then builds it.
 * Selecting the image asks the activity to show another fragment, and payment web-page results
 * arrive in onActivityResult. The initialized flag separates first load from later resumes and is
 * cleared in onDestroyView, so a recreated view loads again.
 */
package pay;

import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.live.MyApp;
import com.android.live.R;
import com.android.live.pay.SelectPayActivity;
import com.android.live.pay.bean.BuyLiveOrderPayUrlBean;
import com.android.live.pay.bean.RenewalAccountOnlineBean;

import config.AppInfo;

import app.net.ComboPurchaseRequest;

import app.util2.PrefsUtils;
import app.util2.ToastUtils;

import base.BaseFragment;

import logging.Logger;

import me.jessyan.autosize.utils.AutoSizeUtils;

import okhttp3.Call;

public class PayWayFragment extends BaseFragment implements View.OnFocusChangeListener, View.OnKeyListener {

    /**
     * Container for the pay-way views; every rebuild empties it first.
     */
    public RelativeLayout replaceViewRoot;
    public boolean initialized = false;
    public String orderSign = "";
    public int payWayType = 0;
    public long lastRequestTime = 0;
    public long lastClickTime = 0;
    public final int visaPayWayType;

    public PayWayFragment() {
        visaPayWayType = 1;
    }

    @Override
    public void initViews() {
        replaceViewRoot = (RelativeLayout) rootView.findViewById(R.id.replace_view_root);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ly_sport_frg_payway;
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onResume() {
        if (!initialized) {
            // 1. 未初始化，尝试加载数据
            if (((SelectPayActivity) getActivity()).getAccountBean() != null) {
                // 已有支付账户信息，直接加载支付方式
                reloadPayWays();
            } else {
                // 先获取支付账户信息，再加载支付方式
                fetchSignThen(new Runnable() {
                    @Override
                    public void run() {
                        // Runs from the order callback only after the bean has been stored on the
                        // activity, then moves focus to the container.
                        reloadPayWays();
                        replaceViewRoot.requestFocus();
                    }
                });
            }
        } else if (lastFocusedView != null) {
            // 2. 已初始化，恢复焦点
            lastFocusedView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lastFocusedView.requestFocus();
                }
            }, 100);
        }
        // Set after branching whatever the fetch outcome, so a failed fetch is not repeated on the
        // next resume; only focus restore follows.
        initialized = true;
        super.onResume();


    }

    /**
     * Shows loading, then requests an order for the activity's save type and combo name. action is
     * typed Object and runs only when it is a Runnable and the fragment is still attached. In that
     * case loading is cleared, the bean is set on the activity, and the current time in
     * milliseconds is stored under "qqqqwwww2" before the action runs. An empty device uid skips
     * the request and just clears loading.
     */
    public final void fetchSignThen(Object action) {
        setLoading(true);
        if (!TextUtils.isEmpty(AppInfo.INSTANCE.getDeviceUid())) {
            // 下单签名生成
            new ComboPurchaseRequest().buyCombo(((SelectPayActivity) getActivity()).getSaveType(), ((SelectPayActivity) getActivity()).getComboName(), new ComboPurchaseRequest.ComboPurchaseCallback() {
                @Override
                public void onSuccess(RenewalAccountOnlineBean accountBean) {
                    if (action instanceof Runnable && getActivity() != null) {
                        setLoading(false);
                        ((SelectPayActivity) getActivity()).setAccountBean(accountBean);
                        PrefsUtils.putLong(MyApp.getInstance(), "qqqqwwww2", System.currentTimeMillis());

                        ((Runnable) action).run();
                    }
                }

                @Override
                public void onExhausted() {
                    // Retries used up: handled like a sign failure, which resets selectedIndex and
                    // shows a generic failure toast.
                    onSignFailed();
                }

                @Override
                public void onError(String message) {
                    showPayError(message);
                }
            });
        } else {
            setLoading(false);
        }

    }

    /**
     * Besides the message, the container is emptied, so no pay way stays on screen until the next
     * reload.
     */
    public final void showPayError(String message) {
        ToastUtils.show(message);
        setLoading(false);
        replaceViewRoot.removeAllViews();
    }

    /**
     * 刷新支付方式列表
     */
    public final void reloadPayWays() {
        rebuildPayView();

    }

    /**
     * Padding reset and removeAllViews make the rebuild repeatable: calling it twice still leaves
     * exactly one image and one label.
     */
    public final void rebuildPayView() {
        replaceViewRoot.setPadding(0, 0, 0, 0);
        replaceViewRoot.removeAllViews();
        addVisaPayWay();
        setLoading(false);
    }

    public volatile int selectedIndex;

    /**
     * Pending network calls, cancelled in onDestroyView when non-null.
     */
    public Call orderCall;
    public Call payUrlCall;



    public final void onSignFailed() {
        selectedIndex = -1;
        setLoading(false);
        ToastUtils.show(R.string.FailedInformation);
    }

    public BuyLiveOrderPayUrlBean payUrlBean;
    public boolean isLoading;

    /**
     * The MATCH_PARENT size is replaced by a fixed 415 by 180 box scaled by widthScale, truncated
     * to int. For example, widthScale 1.5 gives 622 by 270 px. The 8 pt padding, converted to px,
     * leaves a border where the selector background shows around the image.
     */
    public final ImageView createPayWayImage(int wId, int marginTop) {
        ImageView visaImageView = new ImageView(getActivity());
        RelativeLayout.LayoutParams imgLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        imgLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        imgLp.width = (int) (415 * MyApp.getInstance().widthScale);
        imgLp.height = (int) (180 * MyApp.getInstance().widthScale);

        imgLp.setMargins(0, marginTop, 0, 0);
        visaImageView.setImageResource(wId);
        visaImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        visaImageView.setBackgroundResource(R.drawable.selector_pay_way_bg);

        int padding = AutoSizeUtils.pt2px(requireContext(), 8);
        visaImageView.setPadding(padding, padding, padding, padding);
        visaImageView.setFocusable(true);
        visaImageView.setClickable(true);

        visaImageView.setLayoutParams(imgLp);
        return visaImageView;
    }

    /**
     * imageWidth is used as the top margin, not a width: 90 with widthScale 1.5 becomes 135 px.
     * The label sits left of the view whose id is centerId, and its text size is 21 px scaled by
     * heightScale.
     */
    public final TextView createPayWayLabel(String txt, int imageWidth, int centerId) {
        TextView visaLabel = new TextView(getContext());
        visaLabel.setText(txt);
        visaLabel.setLines(1);
        visaLabel.setTextColor(MyApp.getInstance().getResources().getColor(R.color.black));
        visaLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 21 * MyApp.getInstance().heightScale);


        RelativeLayout.LayoutParams descLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        descLP.setMargins((int) (0 * MyApp.getInstance().widthScale), (int) (imageWidth * MyApp.getInstance().widthScale), (int) (20 * MyApp.getInstance().widthScale), 0);
        visaLabel.setFocusable(false);
        descLP.addRule(RelativeLayout.LEFT_OF, centerId);
        visaLabel.setLayoutParams(descLP);
        return visaLabel;
    }

    public View lastFocusedView;

    public final void addVisaPayWay() {
        // Top margin is 10 units scaled by widthScale.
        ImageView visaImageView = createPayWayImage(R.drawable.icon_pay_visa, (int) (10 * MyApp.getInstance().widthScale));
        visaImageView.setOnClickListener(v -> onPayWaySelected(visaImageView, v));
        replaceViewRoot.addView(visaImageView);
        // The id must be set before the label is built, since the label's LEFT_OF rule points at
        // it.
        visaImageView.setId(R.id.NetPayWay03);
        TextView visaLabel = createPayWayLabel("", 90, R.id.NetPayWay03);
        replaceViewRoot.addView(visaLabel);
        // Focus goes straight to the card so the D-pad can select it.
        visaImageView.requestFocus();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 2119 does work; a null data intent throws inside the try and is only
        // printed.
        if (requestCode == 1) {
            // nothing to do for this request
        } else if (requestCode == 2119) {
            try {
                String result = data.getStringExtra("WebViewResult");
                if (result != null) {
                    Logger.log("WebViewResult - " + result);

                    int resultCode1 = -1;
                    // Known result strings map to codes 0 to 3, and anything else stays -1 and is
                    // shown as a toast. Code 3 switches the activity to fragment 592119, while
                    // codes 0 to 2 call logoutAfterDelay.
                    switch (result) {
                        case "result:payment successful":
                            resultCode1 = 0;
                            break;
                        case "result:The current order has been paid successfully":
                            resultCode1 = 1;
                            break;
                        case "result:payme_post_success":
                            resultCode1 = 2;
                            break;
                        case "result:payme_post_error":
                            resultCode1 = 3;
                            break;
                    }
                    switch (resultCode1) {
                        case 3:
                            ((SelectPayActivity) getActivity()).showFragment(592119);
                            break;
                        case 0:
                        case 1:
                        case 2:
                            ((SelectPayActivity) getActivity()).logoutAfterDelay();
                            break;
                        default:
                            ToastUtils.show(result);
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void onPayWaySelected(ImageView view, View v) {
        // Remembered so onResume and onHiddenChanged can give focus back to the tapped card.
        lastFocusedView = view;

        ((SelectPayActivity) getActivity()).showFragment(592152);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        lastFocusedView = v;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (v.getId() == R.id.input_code) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                return true;
            }
        } else if (v.getId() == R.id.input_ok) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Focus is given back when the fragment is shown again.
        if (!hidden && lastFocusedView != null) {
            lastFocusedView.requestFocus();
        }
    }

    @Override
    public void onDestroyView() {
        // Resets load, selection and payment state so the next onResume with a new view loads from
        // scratch; in-flight calls are cancelled first.
        initialized = false;
        selectedIndex = -1;
        if (orderCall != null) {
            orderCall.cancel();
        }
        if (payUrlCall != null) {
            payUrlCall.cancel();
        }
        payUrlBean = null;
        isLoading = false;
        orderSign = "";
        super.onDestroyView();
    }

}
