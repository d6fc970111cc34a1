/*
 * Hosts the payment screens as fragments in one container and switches between them by page tag.
 * It starts on the 592119 page. startOrder records the save type and price and then opens the
 * 592120 page, which also stamps the order time, and the 592152 page can follow from there. Back
 * walks from 592152 to 592120 and then to 592119. When the screen resumes after the order has been
 * open longer than orderTimeout, it returns to 592119. The save type, price, combo name and
 * account bean are written to the saved state and read back, so they survive the activity being
 * recreated.
 */
package com.android.live.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import base.BaseFragment;

import com.android.live.MyApp;
import com.android.live.R;
import com.android.live.activity.LoginActivity;
import com.android.live.pay.bean.RenewalAccountOnlineBean;

import config.AppInfo;

import java.util.List;

import pay.PayPlatformFragment;
import pay.PayWayFragment;
import pay.VisaInputFragment;

import app.util2.ToastUtils;

public class SelectPayActivity extends BaseActivity {

    public String saveType = "";
    /**
     * 25 × 60000 ms = 1,500,000 ms, so an order expires after 25 minutes.
     */
    public long orderTimeout = 25 * 60000;
    /**
     * Set to the current time when the pay-way fragment is first created and zeroed in finish. A
     * value of 0 means no order is being timed.
     */
    public long orderTime = 0;
    public TextView macText;
    public FrameLayout fragmentContainer;

    public FragmentManager fragmentManager;
    public BaseFragment currentFragment;
    public final String saveTypeStr = "SaveType";
    public final String savePriceStr = "SavePrice";
    public final String comboStr = "combo";
    public final String accountBeanStr = "AccountOnlineBean";

    /**
     * Falls back to a fixed default name when the combo name is empty and stores that default, so
     * later calls and the saved state return the same value.
     */
    public String getComboName() {
        if (TextUtils.isEmpty(comboName))
            comboName = "TIGER_TV";
        return comboName;
    }

    public String comboName = "", savePrice = "";
    public RenewalAccountOnlineBean accountBean;
    public short cancelOrder = 0;
    public int fromSplash;

    private void logout() {
        MyApp.loginRequired = false;

        Intent intent = new Intent(MyApp.getInstance(), LoginActivity.class);
        // NEW_TASK with CLEAR_TASK starts login in a fresh task and removes this activity and
        // everything beneath it from the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ly_sport_activity_pay;
    }

    @Override
    public void initViews() {
        macText = findViewById(R.id.sport_splash_tv_mac);
        fragmentContainer = findViewById(R.id.Fragment_Ly);
    }

    @Override
    public void finish() {
        orderTime = 0;
        super.finish();
    }

    public void showFragment(int page) {
        if (isFinishing()) return;
        fragmentManager = getSupportFragmentManager();
        // Running pending transactions first makes getFragments include fragments from earlier
        // commits, so none is added twice under the same tag.
        fragmentManager.executePendingTransactions();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        List<Fragment> fragmentList = fragmentManager.getFragments();
        if (fragmentList.size() > 0) {
            for (Fragment fragment : fragmentList) {
                if (!fragment.isHidden()) {
                    transaction.hide(fragment);
                }
            }
        }

        // Fragments are tagged with their page number as a string, such as "592120", which lets an
        // earlier instance be found and shown again.
        BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentByTag(page + "");
        boolean isAdd = fragment != null;
        if (!isAdd) {
            switch (page) {
                case 592120:
                    // The timer only starts when the pay-way fragment is created. Showing an
                    // existing one again keeps the old time.
                    orderTime = System.currentTimeMillis();
                    fragment = new PayWayFragment();
                    break;
                case 592119:
                    fragment = new PayPlatformFragment();
                    break;
                case 592152:
                    fragment = new VisaInputFragment();
                    break;
            }
        } else fragment.onResume();
        if (null != currentFragment) transaction.hide(currentFragment);
        if (isAdd) transaction.show(fragment);
        else transaction.add(R.id.Fragment_Ly, fragment, page + "");
        currentFragment = fragment;
        transaction.commit();
    }

    public void setPayInfo(String mSaveType, String mPrice) {
        this.saveType = mSaveType;
        this.savePrice = mPrice;
    }

    public void startOrder(String mSaveType, String mPrice) {
        this.saveType = mSaveType;
        this.savePrice = mPrice;
        showFragment(592120);
    }

    public String getSaveType() {
        if (saveType == null) return "";
        return saveType;
    }

    public void logoutAfterDelay() {
        // Schedules logout 2000 ms later on the handler.
        currentFragment.setUserVisibleHint(true);
        handler.postDelayed(this::logout, 2000);
    }

    public RenewalAccountOnlineBean getAccountBean() {
        return accountBean;
    }

    public void setAccountBean(RenewalAccountOnlineBean bean) {
        this.accountBean = bean;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (null != getIntent()) {
                Bundle bundle = getIntent().getExtras();
                // A missing extras bundle throws here and is caught, which leaves fromSplash at 0.
                fromSplash = bundle.getInt("formSplash", 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When state is being restored, the FragmentManager recreates the fragments, so the first
        // page is only added on a fresh start.
        if (savedInstanceState == null) showFragment(592119);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_ESCAPE:
            case KeyEvent.KEYCODE_BACK: {
                // Back from the 592119 page, or from any other page, falls through to the
                // superclass's default handling.
                if (currentFragment instanceof PayWayFragment) {
                    currentFragment.onDestroyView();
                    showFragment(592119);
                    return true;
                } else if (currentFragment instanceof VisaInputFragment) {
                    currentFragment.onDestroyView();
                    showFragment(592120);
                    return true;
                }
            }
            break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A missing key gives null, which is turned into "", so restored strings are never
            // null.
            this.saveType = TextUtils.isEmpty(savedInstanceState.getString(saveTypeStr)) ? "" : savedInstanceState.getString(saveTypeStr);
            this.savePrice = TextUtils.isEmpty(savedInstanceState.getString(savePriceStr)) ? "" : savedInstanceState.getString(savePriceStr);
            this.comboName = TextUtils.isEmpty(savedInstanceState.getString(comboStr)) ? "" : savedInstanceState.getString(comboStr);
            if (null != savedInstanceState.getSerializable(accountBeanStr))
                accountBean = (RenewalAccountOnlineBean) savedInstanceState.getSerializable(accountBeanStr);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        macText.setText("MAC : " + AppInfo.INSTANCE.getDeviceUid());
        // For example, resuming 26 minutes after the order started exceeds the 25-minute limit.
        // The screen then shows the OrderDisable toast and returns to the 592119 page, but only if
        // the pay-way fragment is current.
        if (orderTime > 0 && System.currentTimeMillis() - orderTime > orderTimeout) {
            if (currentFragment instanceof PayWayFragment) {
                ToastUtils.show("OrderDisable");
                showFragment(592119);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Empty values are left out of the bundle, and onRestoreInstanceState turns their absence
        // back into "".
        if (!TextUtils.isEmpty(saveType)) {
            outState.putString(saveTypeStr, saveType);
        }
        if (!TextUtils.isEmpty(savePrice)) {
            outState.putString(savePriceStr, savePrice);
        }
        if (!TextUtils.isEmpty(comboName)) {
            outState.putString(comboStr, comboName);
        }
        if (null != accountBean) {
            outState.putSerializable(accountBeanStr, accountBean);
        }
        super.onSaveInstanceState(outState);
    }
}
