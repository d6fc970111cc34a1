/*
 * Sends a combo purchase to the current server and fails over across server hosts. Each network
 * failure removes the host just used from MyApp.mServerDomainNameSet and repeats the whole
 * request, rebuilding the timestamp and signature. This continues until a reply arrives or the set
 * is empty. Replies reach the caller's ComboPurchaseCallback, split by the error field.
 */
package app.net;

import com.android.live.MyApp;
import com.android.live.pay.bean.RenewalAccountOnlineBean;

import config.AppInfo;

import logging.Logger;

import okhttp3.Call;
import okhttp3.Request;

import crypto.AesUtils;

public class ComboPurchaseRequest {
    public Call buyCombo(final String paymentProvider, final String comboId, final ComboPurchaseCallback callback) {
        final String backupHost;
        String body;
        // The timestamp is in seconds; the debug line logs milliseconds instead.
        long timestamp = System.currentTimeMillis() / 1000;
        Logger.debug("timestamp - " + System.currentTimeMillis());
        String signature = AesUtils.hash(timestamp + "SIGN_SALT_PLACEHOLDER");
        // Values are inserted unescaped, so they must hold no quote or backslash for the JSON to
        // stay valid.
        body = "{\"header\":\"buyComboOnline\",\"uid\":\"" + AppInfo.INSTANCE.getDeviceUid()
                + "\","
                + "\"data\":{"
                + "\"type\":"
                + "\"" + paymentProvider + "\","
                + " \"account\":\"" + MyApp.accountBean.username + "\","
                + "\"combo\":\"" + comboId + "\","
                + "\"timestamp\":\"" + timestamp + "\","
                + "\"sign\":\"" + signature + "\""
                + "}}";
        backupHost = MyApp.getInstance().getServerUrl();
        // The returned Call covers only the first attempt; retries start their own calls, which
        // the caller never sees.
        return HttpClient.getInstance().post2(RequestBodyFactory.jsonBody(body), backupHost, new HttpClient.HttpCallback<RenewalAccountOnlineBean>() {
            @Override
            public void onFailure3(Request request, Exception e) {
                MyApp.mServerDomainNameSet.remove(backupHost);
                if (!MyApp.mServerDomainNameSet.isEmpty()) {
                    buyCombo(paymentProvider, comboId, callback);
                } else {
                    callback.onExhausted();
                }
            }

            @Override
            public void onSuccess(RenewalAccountOnlineBean bean) {
                // An error field of exactly "success" means a purchase, and any other string goes
                // to onError. An exception thrown by the caller's onSuccess comes back through
                // onFailure3 and triggers failover.
                if (bean != null) {
                    if ("success".equals(bean.getError())) {
                        callback.onSuccess(bean);
                    } else {
                        callback.onError(bean.getError());
                    }
                }
            }
        });
    }

    public interface ComboPurchaseCallback {
        void onSuccess(RenewalAccountOnlineBean result);

        void onError(String error);

        void onExhausted();
    }
}
