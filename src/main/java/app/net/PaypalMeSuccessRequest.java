/*
 * Confirms an order with the server as a side effect of construction. It signs the order number
 * and posts it. On network failure it drops the host just used from MyApp.mServerDomainNameSet and
 * builds a fresh request with a new timestamp and signature. This continues until a reply arrives
 * or no host is left.
 */
package app.net;

import config.CipherConfig;

import app.util2.CryptoUtils;

import com.android.live.MyApp;
import com.android.live.pay.bean.PostPaypalMeSuccessBean;

import config.AppInfo;

import okhttp3.Request;

import crypto.AesUtils;

public class PaypalMeSuccessRequest {
    public PaypalMeSuccessRequest(String orderNo, PaypalMeCallback callback) {
        // Milliseconds here, sent as an unquoted JSON number.
        long timestamp = System.currentTimeMillis();
        // The key is the first 16 characters of a hash of a fixed prefix plus the device uid, so
        // the hash must be at least 16 characters long.
        String key = AesUtils.hash("SIGN_SALT_PLACEHOLDER" + AppInfo.INSTANCE.getDeviceUid()).substring(0, 16);
        String sign = CryptoUtils.encryptToHex(timestamp + orderNo, key, CipherConfig.IV);
        String body = "{\"header\":\"paypalMeSuccess\",\"uid\": \"" + AppInfo.INSTANCE.getDeviceUid() + "\","
                + "\"data\":{"
                + "\"orderNum\":\"" + orderNo + "\","
                + "\"timestamp\":" + timestamp + ","
                + "\"sign\":\"" + sign + "\""
                + "}"
                + "}";
        String backupHost = MyApp.getInstance().getServerUrl();
        HttpClient.getInstance().post2(RequestBodyFactory.jsonBody(body), backupHost, new HttpClient.HttpCallback<PostPaypalMeSuccessBean>() {
            @Override
            public void onSuccess(PostPaypalMeSuccessBean result) {
                // A null parse never gets here, because execute sends it to onFailure3 instead.
                if ("success".equals(result.error))
                    callback.onSuccess(result);
                else
                    callback.onError();
            }

            @Override
            public void onFailure3(Request request, Exception e) {
                MyApp.mServerDomainNameSet.remove(backupHost);
                if (!MyApp.mServerDomainNameSet.isEmpty()) {
                    new PaypalMeSuccessRequest(orderNo, callback);
                } else {
                    callback.onError();
                }
            }
        });
    }

    public interface PaypalMeCallback {
        void onSuccess(PostPaypalMeSuccessBean result);

        void onError();
    }
}
