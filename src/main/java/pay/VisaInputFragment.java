/*
 * Collects cardholder, contact and optional address details for a card payment and posts them to
 * the server's superPay endpoint. onClick validates the form, then either reuses the order held by
 * SelectPayActivity when it is under 27 minutes old or first creates one with
 * ComboPurchaseRequest; both paths end in submitPayment. submitPayment signs the order with an AES
 * key tied to the device uid and posts a hand-built JSON body. When the server returns a URL it
 * opens WebView2Activity, whose result comes back in onActivityResult. orderInProgress blocks
 * overlapping submits and lastOrderTime dates the reused order; onStop clears both.
 */
package pay;

import config.CipherConfig;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.live.MyApp;
import com.android.live.R;
import com.android.live.pay.SelectPayActivity;
import com.android.live.pay.activity.WebView2Activity;
import com.android.live.pay.bean.RenewalAccountOnlineBean;
import com.android.live.pay.bean.UseePayBean;

import config.AppInfo;

import app.net.ComboPurchaseRequest;

import app.util2.CryptoUtils;
import app.net.HttpClient;
import app.util2.ToastUtils;

import base.BaseFragment;

import logging.Logger;

import okhttp3.Request;

import org.json.JSONObject;

import crypto.AesUtils;

public class VisaInputFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Spinner position; it also indexes the country_code and country_ arrays, so those must line
     * up with country_Name.
     */
    public int selectedCountryIndex = 0;
    public EditText cardNumberEdit;
    public EditText monthEdit;
    public EditText yearEdit;
    public EditText cvcEdit;
    public EditText firstNameEdit;
    public EditText lastNameEdit;
    public EditText emailEdit;
    public EditText phoneEdit;
    public EditText addressEdit;
    public EditText postCodeEdit;
    public EditText townEdit;
    public EditText provinceEdit;
    public TextView countryCodeText;
    public RelativeLayout editTextLayout;
    public LinearLayout checkboxLayout;
    public ProgressBar progressBar;
    public Button payButton;
    public Spinner countrySpinner;
    public CheckBox addressCheckBox;
    /**
     * Millisecond time of the order in use; 0 makes the 27-minute age check fail and forces a new
     * order.
     */
    public long lastOrderTime = 0;
    /**
     * Set at the start of submitPayment and cleared on every finished outcome, before a retry, and
     * in onStop.
     */
    public volatile boolean orderInProgress = false;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void initViews() {
        cardNumberEdit = rootView.findViewById(R.id.Card_number);
        // D-pad down from the card number jumps explicitly to the month field instead of relying
        // on default focus search.
        cardNumberEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                    monthEdit.requestFocus();
                    return true;
                }
                return false;
            }
        });
        editTextLayout = rootView.findViewById(R.id.EditText_ly);
        editTextLayout.setVisibility(View.GONE);
        checkboxLayout = rootView.findViewById(R.id.checkboxly);
        checkboxLayout.setVisibility(View.VISIBLE);

        monthEdit = rootView.findViewById(R.id.MM);
        yearEdit = rootView.findViewById(R.id.YY);
        cvcEdit = rootView.findViewById(R.id.CVC);
        firstNameEdit = rootView.findViewById(R.id.CardholderName);
        firstNameEdit.setHint(getResources().getString(R.string.FirstName)); // 设置新的 hint
        lastNameEdit = rootView.findViewById(R.id.CardLastName);
        lastNameEdit.setVisibility(View.VISIBLE);
        emailEdit = rootView.findViewById(R.id.Email);
        countryCodeText = rootView.findViewById(R.id.Country_code);
        phoneEdit = rootView.findViewById(R.id.Phone);
        addressCheckBox = rootView.findViewById(R.id.checkbox);
        provinceEdit = rootView.findViewById(R.id.Province);
        townEdit = rootView.findViewById(R.id.Town);
        postCodeEdit = rootView.findViewById(R.id.postCode);
        addressEdit = rootView.findViewById(R.id.address);
        countrySpinner = rootView.findViewById(R.id.spinner);

        // Checking the box hides the four address fields, and onClick then skips the address
        // check; unchecking shows them again.
        addressCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                provinceEdit.setVisibility(isChecked ? View.GONE : View.VISIBLE);
                townEdit.setVisibility(isChecked ? View.GONE : View.VISIBLE);
                postCodeEdit.setVisibility(isChecked ? View.GONE : View.VISIBLE);
                addressEdit.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            }
        });

        progressBar = rootView.findViewById(R.id.wait_load_date);
        payButton = rootView.findViewById(R.id.input_ok);
        payButton.setOnClickListener(this);
        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(MyApp.getInstance(), R.layout.element_spinner_tv, getResources().getStringArray(R.array.country_Name));
        countrySpinner.setAdapter(adapter);
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Handle the selected item
                selectedCountryIndex = position;
                // Shows the dialling code with a leading "+", e.g. "+44" for code 44; the number
                // sent to the server has no plus.
                countryCodeText.setText("+" + getResources().getIntArray(R.array.country_code)[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        countrySpinner.getSelectedItem();
        // the order the pay-way page made when it opened is reused while it is fresh
        lastOrderTime = ((SelectPayActivity) getActivity()).orderTime;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ly_sport_frg_visa_input;
    }

    @Override
    public void loadData() {
    }

    public static boolean isValidEmail(String email) {
        String trimmedEmail = email.trim();

        if (TextUtils.isEmpty(trimmedEmail)) {
            return false;
        }

        String emailPattern = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";

        return trimmedEmail.matches(emailPattern);
    }

    @Override
    public void onResume() {
        // The first-name field gets focus on every resume.
        firstNameEdit.requestFocus();
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing the order time makes the next submit create a new order; clearing the guard
        // unblocks a submit left pending when the fragment stopped.
        lastOrderTime = 0;
        orderInProgress = false;
    }

    public void submitPayment(
            String orderSign,
            String cardNumber,
            String cvc,
            String year,
            String month,
            String firstName,
            String lastName,
            String email,
            String phoneNumber,
            String address,
            String postCode,
            String provinceName,
            String townName,
            String countryName
    ) {
        // Guard against double submission: while a request is out, further calls only toast and
        // return.
        if (orderInProgress) {
            ToastUtils.show("please wait");
            return;
        }
        orderInProgress = true;

        // Seconds, not milliseconds; sent in the body and used as the prefix of the signed string.
        long currentTimestamp = System.currentTimeMillis() / 1000;
        // 下单签名生成
        AppInfo appInfo = AppInfo.INSTANCE;
        // The key is derived from a fixed salt joined to the device uid and cut to its first 16
        // characters. It encrypts timestamp followed by order sign with CipherConfig.IV; timestamp
        // 1000 and order sign "A1" give payKey "1000A1".
        String aesKey = AesUtils.deriveKey("SIGN_SALT_PLACEHOLDER" + appInfo.getDeviceUid()).substring(0, 16);
        String payKey = currentTimestamp + orderSign;
        String sign = CryptoUtils.encryptToHex(payKey, aesKey, CipherConfig.IV);
        // User-entered values go through JSONObject.quote, which adds quotes and escapes quote and
        // backslash characters. uid, order number, timestamp and sign go between literal quotes
        // without escaping.
        String jsonBody = "{\"uid\":\"" + appInfo.getDeviceUid() + "\",\"data\":{"
                + "\"orderNum\":\"" + orderSign + "\","
                + "\"grEmail\":" + JSONObject.quote(email) + ","
                + "\"cardPhone\":" + JSONObject.quote(phoneNumber) + ","
                + "\"timestamp\":\"" + currentTimestamp + "\","
                + "\"cardFirstName\":" + JSONObject.quote(firstName) + ","
                + "\"cardLastName\":" + JSONObject.quote(lastName) + ","
                + "\"cardAddress\":" + JSONObject.quote(address) + ","
                + "\"cardPostCode\":" + JSONObject.quote(postCode) + ","
                + "\"cardProvince\":" + JSONObject.quote(provinceName) + ","
                + "\"cardTown\":" + JSONObject.quote(townName) + ","
                + "\"cardCountry\":" + JSONObject.quote(countryName) + ","
                + "\"sign\":\"" + sign + "\"}}";

        // Captured so a failure removes exactly this host from MyApp.mServerDomainNameSet.
        String backupHost = MyApp.getInstance().getServerUrl();
        HttpClient.getInstance().postAsync(jsonBody, backupHost + "/superPay",
                new HttpClient.ResultCallback<UseePayBean>() {
                    @Override
                    public void onFailure2(Request request, Exception e) {
                        // drop the failed host and retry with the next one
                        MyApp.mServerDomainNameSet.remove(backupHost);
                        // Cleared before the recursive call so the in-progress check does not
                        // reject it. Each retry builds a new timestamp and sign, and retries stop
                        // once the set is empty.
                        orderInProgress = false;
                        if (!MyApp.mServerDomainNameSet.isEmpty()) {
                            submitPayment(orderSign, cardNumber, cvc, year, month,
                                    firstName, lastName, email, phoneNumber, address,
                                    postCode, provinceName, townName, countryName);
                            return;
                        }
                        ToastUtils.show(R.string.PayError);
                        setLoading(false);
                    }

                    @Override
                    public void onSuccess(UseePayBean response) {
                        setLoading(false);
                        if (response != null && response.error != null) {
                            // Success with a URL hands the rest of the payment to the web page
                            // under request code 2119; success without a URL counts as paid.
                            if (response.error.equals("success")) {
                                if (response.data != null && !TextUtils.isEmpty(response.data.data.url)) {
                                    Intent intent = new Intent();
                                    intent.putExtra("Weburl", response.data.data.url);
                                    intent.putExtra("order_sign", orderSign);
                                    Logger.log("Weburl - " + response.data.data.url);
                                    intent.setClass(getContext(), WebView2Activity.class);
                                    startActivityForResult(intent, 2119);
                                } else {
                                    ToastUtils.show("Payment Successful");
                                    ((SelectPayActivity) getActivity()).logoutAfterDelay();
                                }
                                orderInProgress = false;
                            } else {
                                // Clearing the activity's account bean sends the next click down
                                // the buyCombo path, so a fresh order number is made.
                                if ("Duplicate order number".equals(response.error.trim())) {
                                    ((SelectPayActivity) getActivity()).setAccountBean(null);
                                    ToastUtils.show("Duplicate order number,Please try again!");
                                } else {
                                    ToastUtils.show(response.error);
                                }
                                orderInProgress = false;
                            }
                        } else {
                            // A missing response or error field unchecks the box, which shows the
                            // address fields again for manual entry.
                            orderInProgress = false;
                            ToastUtils.show("Payment Failed , please manually input your address detail");
                            addressCheckBox.setChecked(false);
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both success strings trigger logoutAfterDelay, and every result string is also shown as
        // a toast. A null data intent throws inside the try and is only printed.
        if (requestCode == 2119) {
            try {
                String result = data.getStringExtra("WebViewResult");
                if (result != null) {
                    Logger.log("WebViewResult - " + result);
                    if ("result:payment successful".equals(result) || "result:The current order has been paid successfully".equals(result)) {
                        ((SelectPayActivity) getActivity()).logoutAfterDelay();
                    }
                    ToastUtils.show(result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.input_ok:
                String cardNumber = "" + cardNumberEdit.getText().toString().trim();
                String month = "" + monthEdit.getText().toString().trim();
                String year = "" + yearEdit.getText().toString().trim();
                String firstName = "" + firstNameEdit.getText().toString().trim();
                String lastName = "" + lastNameEdit.getText().toString().trim();
                String cvc = "" + cvcEdit.getText().toString().trim();
                String email = "" + emailEdit.getText().toString().trim();
                String phoneNumber = "" + phoneEdit.getText().toString().trim();
                String address = "" + addressEdit.getText().toString().trim();
                String postCode = "" + postCodeEdit.getText().toString().trim();
                String provinceName = "" + provinceEdit.getText().toString().trim();
                String townName = "" + townEdit.getText().toString().trim();

                // Checks run in form order and stop at the first failure with its own toast.
                if (TextUtils.isEmpty(firstName)) {
                    ToastUtils.show("Please fill in the First Name");
                    return;
                }
                if (TextUtils.isEmpty(lastName)) {
                    ToastUtils.show("Please fill in the Last Name");
                    return;
                }
                if (!isValidEmail(email)) {
                    ToastUtils.show("Please enter a valid email address");
                    return;
                }
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastUtils.show("Please fill in the phone number");
                    return;
                }

                // The address is required only while the checkbox is unchecked.
                if (!addressCheckBox.isChecked() && TextUtils.isEmpty(address)) {
                    ToastUtils.show("Please fill in the Address");
                    return;
                }
                // Loading stays on until submitPayment or the buyCombo callback reports back.
                setLoading(true);
                // reuse the existing order if it was created less than 27 minutes ago
                if (((SelectPayActivity) getActivity()).getAccountBean() != null
                        && !TextUtils.isEmpty(((SelectPayActivity) getActivity()).getAccountBean().getData().getOrder_sign())
                        && (System.currentTimeMillis() - lastOrderTime) < 27 * 60 * 1000L
                ) {
                    // 27 minutes is 1,620,000 ms, so an order 20 minutes old (1,200,000 ms) is
                    // reused. The phone is sent as the numeric country code joined to the number,
                    // e.g. 44 and "7700" give "447700". The country name comes from country_ at
                    // the same index.
                    submitPayment(
                            ((SelectPayActivity) getActivity()).getAccountBean().getData().getOrder_sign(),
                            cardNumber,
                            cvc,
                            year,
                            month,
                            firstName,
                            lastName,
                            email,
                            getResources().getIntArray(R.array.country_code)[selectedCountryIndex] + phoneNumber,
                            address,
                            postCode,
                            provinceName,
                            townName,
                            getResources().getStringArray(R.array.country_)[selectedCountryIndex]
                    );
                } else {

                    String finalTownName = townName;
                    // Makes a new order first. A non-null bean is stored on the activity and
                    // lastOrderTime is stamped, so clicks within the next 27 minutes reuse it.
                    new ComboPurchaseRequest().buyCombo(((SelectPayActivity) getActivity()).getSaveType(), ((SelectPayActivity) getActivity()).getComboName(), new ComboPurchaseRequest.ComboPurchaseCallback() {
                        @Override
                        public void onSuccess(RenewalAccountOnlineBean accountBean) {
                            if (accountBean != null) {
                                ((SelectPayActivity) getActivity()).setAccountBean(accountBean);
                                lastOrderTime = System.currentTimeMillis();
                                submitPayment(
                                        ((SelectPayActivity) getActivity()).getAccountBean().getData().getOrder_sign(),
                                        cardNumber,
                                        cvc,
                                        year,
                                        month,
                                        firstName,
                                        lastName,
                                        email,
                                        getResources().getIntArray(R.array.country_code)[selectedCountryIndex] + phoneNumber,
                                        address,
                                        postCode,
                                        provinceName,
                                        finalTownName,
                                        getResources().getStringArray(R.array.country_)[selectedCountryIndex]
                                );

                            }
                        }

                        @Override
                        public void onExhausted() {
                            // Loading is cleared on both failure paths so the user can press pay
                            // again.
                            setLoading(false);

                            ToastUtils.show(R.string.FailedInformation);
                        }

                        @Override
                        public void onError(String message) {
                            setLoading(false);
                            ToastUtils.show(message);
                        }
                    });

                }

        }
    }
}
