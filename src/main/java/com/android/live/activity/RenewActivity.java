/*
 * Renewal screen that shows the device MAC and serial, contact details from the fetched app
 * config, and a side menu of renewal options. An activation code typed in edCode is split into a
 * username and password and sent through PasswordUpdater. A scanned QR code instead fills
 * MyApp.accountBean. A success on either path calls returnToLogin after one second, which starts
 * LoginActivity in a fresh task. What a menu position opens depends on whether setOptionsList
 * added the network-renewal item, which it decides from MyApp.accountBean.username.
 */
package com.android.live.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.android.live.MyApp;
import com.android.live.R;
import com.android.live.base.BaseActivity;
import com.android.live.bean.AppConfigBean;
import com.android.live.pay.SelectPayActivity;
import com.bumptech.glide.Glide;

import binding.RenewActivityBinding;

import account.AppConfigFetcher;
import account.PasswordUpdater;

import app.ui.adapter.TitleAdapter;

import app.dialog.MessageDialog;

import app.util2.AppUtils;
import app.util2.AppUtils2;
import app.util2.ToastUtils;

import config.AppInfo;

import top.teltalio.scan.utils.ScanManager;

import crypto.RandomStrings;

import java.util.ArrayList;
import java.util.List;

public class RenewActivity extends BaseActivity {

    public MessageDialog dialog = null;
    public RenewActivityBinding binding;

    public List<String> titleList = new ArrayList<>();
    /**
     * Holds the last config from AppConfigFetcher; it stays null until the callback arrives.
     */
    public AppConfigBean.DataBean appConfigBean = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = RenewActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The screen stays on while this window is showing.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // setOptionsList uses binding, so it can only run after the layout is inflated.
        setOptionsList();
        AppInfo appInfo = AppInfo.INSTANCE;
        if (appInfo.isMioSport()){
            binding.ivLogo.setVisibility(View.INVISIBLE);
        }
        // Only the left padding is set, from MyApp.topInset; top, right and bottom stay 0.
        binding.getRoot().setPadding(MyApp.topInset, 0, 0, 0);
        String key1 = "MAC: " +appInfo.getDeviceUid();
        String key3 = "SN: " + appInfo.getDeviceSn();
        binding.tvMac.setText(key1 + "\n"+key3);

        AppConfigFetcher appConfigFetcher = new AppConfigFetcher();
        appConfigFetcher.fetchConfig(new AppConfigFetcher.AppConfigCallback() {
            @Override
            public void onConfigLoaded(AppConfigBean.DataBean appConfig) {
                // The config is stored at once, while the view changes are posted through handler
                // rather than made inside the callback.
                appConfigBean = appConfig;
                handler.post(()->{
                    applyAppConfig(appConfig);
                });

            }

            private void applyAppConfig(AppConfigBean.DataBean appConfig) {
                // Each empty field leaves that view's layout default text or image in place.
                if (!TextUtils.isEmpty(appConfig.phone1)) {
                    binding.tvPhone.setText(appConfig.phone1);
                }

                if (!TextUtils.isEmpty(appConfig.website)) {
                    binding.tvWesize.setText(appConfig.website);
                }

                if (!TextUtils.isEmpty(appConfig.whatsapp1Img)) {
                    Glide.with(context)
                            .load(appConfig.whatsapp1Img)
                            .into(binding.ivQrcode);
                }
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A dialog still showing would leak its window once the activity is destroyed, so it is
        // dismissed here.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public TitleAdapter adapter;

    public final void setOptionsList() {
        AppInfo appInfo = AppInfo.INSTANCE;
        // The scan button is made visible only when not logged in; otherwise it keeps its layout
        // visibility.
        if (!appInfo.isLoggedIn()) {
            binding.ibScan.setVisibility(View.VISIBLE);
        }
        binding.btnSignUp.setOnClickListener(this::onCreateAccountClick);

        // onItemClick maps positions to panels by this insertion order.
        titleList.add(getString(R.string.use_a_code));
        titleList.add(getString(R.string.use_email_address));

        // The menu has four items when the account has a username and three when it does not.
        if (!TextUtils.isEmpty(MyApp.accountBean.username)) {
            titleList.add(getString(R.string.network_renewal));
        }

        titleList.add(getString(R.string.contact_customer_service));

        adapter = new TitleAdapter(this, titleList);
        binding.lvTitle.setAdapter(adapter);
        binding.lvTitle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // without the network-renewal entry, position 2 is customer service
                switch (titleList.size() == 3 && position == 2 ? 3 : position) {
                    case 0:
                        binding.llCode.setVisibility(View.VISIBLE);
                        binding.llEmail.setVisibility(View.GONE);
                        binding.rlService.setVisibility(View.GONE);
                        break;
                    case 1:
                        binding.llCode.setVisibility(View.GONE);
                        binding.llEmail.setVisibility(View.VISIBLE);
                        binding.rlService.setVisibility(View.GONE);
                        break;
                    case 2:
                        // The payment picker opens with formSplash=1, and the panels here stay as
                        // they were.
                        Intent intent = new Intent(context, SelectPayActivity.class);
                        Bundle extras = new Bundle();
                        extras.putInt("formSplash", 1);
                        intent.putExtras(extras);
                        startActivity(intent);
                        break;
                    case 3:
                        binding.llCode.setVisibility(View.GONE);
                        binding.llEmail.setVisibility(View.GONE);
                        binding.rlService.setVisibility(View.VISIBLE);
                        break;
                }
                // The adapter highlights the raw position, not the remapped case.
                adapter.setSelectedIndex(position);
            }
        });

        binding.lvTitle.setSelector(R.color.transparent);
        // Focus and the first selection go to the menu, so key navigation starts there.
        binding.lvTitle.requestFocus();
        binding.lvTitle.setSelection(0);

        binding.btnSigninCode.setOnClickListener(this::onConfirmClick);
        // The e-mail button also submits edCode through submitActivationCode, the same as the code
        // button.
        binding.btnSigninEmail.setOnClickListener(this::onSubmitClick);

        binding.ibScan.setOnClickListener(this::onScanClick);
    }

    private void onCreateAccountClick(View v) {
        launchActivity(CreateAccountActivity.class);
    }

    private void onConfirmClick(View v) {
        submitActivationCode();
    }

    private void onSubmitClick(View v) {
        submitActivationCode();
    }

    /**
     * Trigger QR/barcode scanning.
     */
    private void onScanClick(View v) {
        ScanManager.getInstance().startScan(this, new ScanResultCallback(this));
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TASK together with NEW_TASK empties the task before LoginActivity
     * starts, so Back cannot return to this screen.
     */
    private void returnToLogin() {
        postDismissLoading();

        MyApp.loginRequired = false;
        Intent intent = new Intent(MyApp.getInstance(), LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);

    }

    public final void submitActivationCode() {
        String code = binding.edCode.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(R.string.password_cannot_be_empty);
            return;
        }

        AppInfo appInfo = AppInfo.INSTANCE;
        String username,password;
        if (appInfo.isVoFixture() || appInfo.isVoVivo()) {
            // A 16-character code splits 8/8 here; for example, "ABCDEFGH12345678" gives the
            // username "ABCDEFGH" and the password "12345678".
            if (code.length() == 16) {
                username = code.substring(0, 8);
                password = code.substring(8);
            } else if (code.contains("Vo_Vivo" + appInfo.getDeviceUid())) {
                // start skips past the uid and two more characters, which stay in the username.
                // Example: uid "ABC" and code "Vo_VivoABC12xyz" give indexOf 7, then start 7+3+2 =
                // 12, username "Vo_VivoABC12" and password "xyz".
                int start = code.indexOf(appInfo.getDeviceUid()) + appInfo.getDeviceUid().length() + 2;
                if (start > code.length()) {
                    ToastUtils.show(getString(R.string.password_is_compliant));
                    return;
                }
                username = code.substring(0, start);
                password = code.substring(start);
            } else {
                ToastUtils.show(getString(R.string.password_is_compliant));
                return;
            }
        } else {
            // Other builds split a 16-character code 10/6.
            if (code.length() == 16) {
                username = code.substring(0, 10);
                password = code.substring(10);
            } else if (code.contains("MIO_Plus" + appInfo.getDeviceUid())) {
                // The same start rule applies here, with the MIO_Plus prefix.
                int start = code.indexOf(appInfo.getDeviceUid()) + appInfo.getDeviceUid().length() + 2;
                if (start > code.length()) {
                    ToastUtils.show(getString(R.string.password_is_compliant));
                    return;
                }
                username = code.substring(0, start);
                password = code.substring(start);
            } else {
                ToastUtils.show(getString(R.string.password_is_compliant));
                return;
            }
        }
        // The loading indicator appears only after the code passes these checks. onError removes
        // it directly, and success removes it through returnToLogin.
        postShowLoading();
        PasswordUpdater passwordUpdater = new PasswordUpdater();
        passwordUpdater.updatePassword(username, password, new PasswordUpdater.PasswordCallback() {
            @Override
            public void onSuccess(String newUsername, String newPassword) {
                // After a success the screen waits 1000 ms, then returnToLogin hides the loading
                // indicator and restarts login.
                handler.postDelayed(() -> returnToLogin(), 1000);
            }

            @Override
            public void onError(String message) {
                postDismissLoading();
                ToastUtils.show(message);
            }
        });
    }

    /**
     * A payload that is a valid URL is used as it is; anything else goes through decryptParam
     * first. The URL's origin becomes the account URL and its username and password query
     * parameters become the credentials. The display name becomes "USER_" plus three random
     * characters.
     */
    public final void handleScanResult(String result) {
        String url;
        if (AppUtils.isValidUrl(result)) {
            url = result;
        } else {
            url = AppUtils2.decryptParam(result);
        }
        MyApp.accountBean.anyName = "USER_" + RandomStrings.generate(3);
        MyApp.accountBean.Url = AppUtils2.extractOrigin(url);
        MyApp.accountBean.username = Uri.parse(url).getQueryParameter("username");
        MyApp.accountBean.password = Uri.parse(url).getQueryParameter("password");
        // On a failed check() the accountBean keeps the scanned values, and only the error toast
        // is shown.
        if (MyApp.accountBean.check()) {
            handler.postDelayed(() -> returnToLogin(), 1000);
        } else {
            ToastUtils.show(R.string.qrcode_incorrect_tips);
        }
    }
}
