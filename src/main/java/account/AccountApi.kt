/*
 * Gets account credentials for this device from the server, and registers a new account when the
 * server says none exists. getAccount posts a signed lookup. VerifyAccountCallback then does one
 * of three things: hands the account and password to the caller's AccountCallback, calls
 * registerUser on a not-found reply, or reports the error. Both callbacks share
 * MyApp.mServerDomainNameSet. On a transport error each removes the host it used and starts again
 * from getAccount, until onAccountReady or onAccountError is reached.
 */
package account

import app.util2.ThreadPool
import android.content.Context
import app.util.GsonUtils
import app.util2.DeviceInfo
import com.android.live.MyApp
import com.android.live.R
import com.android.live.bean.RegisterAccountBean
import com.android.live.bean.VerifyAccountBean
import config.AppInfo
import http.HttpRequestBuilder
import callback.JsonCallback
import model.HttpResponse
import crypto.AesUtils
import crypto.RandomStrings

class AccountApi(private val context: Context) {

    /**
     * Receives the result of the whole lookup and registration chain, whichever host or step
     * produced it.
     */
    interface AccountCallback {
        fun onAccountReady(account: String, password: String)

        fun onAccountError(error: String)
    }


    /**
     * Runs getAccount on a ThreadPool thread, so the caller does not wait while the request is
     * built and sent.
     */
    fun getAccountAsync(callback: AccountCallback) {
        ThreadPool.getInstance().execute { getAccount(callback) }
    }


    /**
     * Both callbacks re-enter this method after a host failure, so each retry reads a fresh server
     * URL and timestamp.
     */
    fun getAccount(callback: AccountCallback) {
        val baseUrl = MyApp.getInstance().getServerUrl()
        val uid = AppInfo.getDeviceUid()
        val sn = AppInfo.getDeviceSn()
        // Seconds since the epoch. The one reading feeds key1 and is also sent as time, so the two
        // always agree.
        val timestamp = System.currentTimeMillis() / 1000

        // Key is derived from uid, timestamp and the salt
        val key1 = AesUtils.digest(uid + timestamp + "SIGN_SALT_PLACEHOLDER").substring(0, 16)
        // The text uid-sn is encrypted under key1 with a fixed IV. key1 is the first 16 characters
        // of the digest, and substring throws if the digest is shorter.
        val signature = AesUtils.encrypt("$uid-$sn", key1, "SIGN_IV_PLACEHOLDER")

        // LinkedHashMap keeps insertion order, so Gson writes the fields in the order they are
        // added.
        val headerData = LinkedHashMap<String, Any>()
        val cpuId = DeviceInfo.getChipId()
        headerData["chipId"] = cpuId
        headerData["time"] = timestamp
        headerData["sn"] = sn
        headerData["client"] = "TIGER_TV"
        headerData["sign"] = signature

        val params = LinkedHashMap<String, Any>()
        // The header value picks the getAccount operation on the bare base URL, while registerUser
        // posts to a path under it.
        params["header"] = "getAccount"
        params["uid"] = uid
        params["data"] = headerData

        HttpRequestBuilder.post(baseUrl)
            .upJson(GsonUtils.toJson(params))
            .execute(
                VerifyAccountCallback(callback, this, baseUrl)
            )
    }

    /**
     * Called by VerifyAccountCallback when the lookup reports no account. A successful reply here
     * also ends in onAccountReady.
     */
    fun registerUser(callback: AccountCallback) {
        val baseUrl = MyApp.getInstance().getServerUrl()
        val path = "$baseUrl/registerUser"
        val uid = AppInfo.getDeviceUid()
        val sn = AppInfo.getDeviceSn()
        val timestamp = (System.currentTimeMillis() / 1000).toString()
        // A new 10-character nonce per call feeds key2, so the IV differs on every registration.
        // The nonce is sent as noncestr.
        val nonce = RandomStrings.generate(10)
        // Example: uid u1, sn s1 and chip c1 give u1-s1-TIGER_TV-TIGER_TV-c1.
        val signData = uid + "-" + sn + "-TIGER_TV-TIGER_TV-" + DeviceInfo.getChipId()
        val key1 = AesUtils.digest(uid + timestamp + "SIGN_SALT_PLACEHOLDER").substring(0, 16)
        val key2 = AesUtils.digest(nonce + "SIGN_IV_PLACEHOLDER").substring(0, 16)
        val signature = AesUtils.encrypt(signData, key1, key2)

        val headerData = LinkedHashMap<String, Any>()
        headerData["sn"] = sn
        headerData["client"] = "TIGER_TV"
        headerData["combo"] = "TIGER_TV"
        headerData["time"] = timestamp
        headerData["noncestr"] = nonce
        headerData["sign"] = signature

        val params = LinkedHashMap<String, Any>()
        params["uid"] = uid
        params["data"] = headerData

        HttpRequestBuilder.post(path)
            .upJson(GsonUtils.toJson(params))
            .execute(
                RegisterAccountCallback(callback, baseUrl, this)
            )
    }

    /**
     * Keeps the base URL the lookup went to, so a failure removes exactly that host.
     */
    private class VerifyAccountCallback(
        private val callback: AccountCallback,
        private val outer: AccountApi,
        private val baseUrl: String
    ) : JsonCallback<VerifyAccountBean>() {

        override fun onSuccess(response: HttpResponse<VerifyAccountBean>) {
            val bean = response.body()
            // The error string serves as the status. success carries the credentials, two
            // not-found messages lead to registration, and any other text goes to the caller
            // unchanged.
            when (bean.error) {
                "success" -> {
                    val account = bean.data["account"].toString()
                    val password = bean.data["password"].toString()
                    callback.onAccountReady(account, password)
                }
                // No account yet for this device: register one
                "No account available", "account not exist" -> outer.registerUser(callback)
                else -> callback.onAccountError(bean.error)
            }
        }

        override fun onError(response: HttpResponse<VerifyAccountBean>) {
            super.onError(response)
            // Drop the failing host and retry while other hosts remain
            MyApp.mServerDomainNameSet.remove(baseUrl)
            if (MyApp.mServerDomainNameSet.isNotEmpty()) {
                // The retry calls getAccount, which asks MyApp for the server URL again. Retries
                // continue until the set is empty.
                outer.getAccount(callback)
            } else {
                // The account prefix tells this exhausted-hosts error apart from the one raised by
                // the registration path.
                callback.onAccountError("account " + outer.context.getString(R.string.network_error))
            }
        }
    }

    /**
     * The constructor takes baseUrl before outer, the reverse order of VerifyAccountCallback.
     */
    private class RegisterAccountCallback(
        private val callback: AccountCallback,
        private val baseUrl: String,
        private val outer: AccountApi
    ) : JsonCallback<RegisterAccountBean>() {

        override fun onSuccess(response: HttpResponse<RegisterAccountBean>) {
            val bean = response.body()
            // Any status other than success is passed to the caller as the error text.
            if ("success" == bean.getError()) {
                val account = bean.getData().getAccount()
                val password = bean.getData().getPassword()
                callback.onAccountReady(account, password)
            } else {
                val error = bean.getError()
                callback.onAccountError(error)
            }
        }

        override fun onError(response: HttpResponse<RegisterAccountBean>) {
            super.onError(response)
            // Drop the failing host and start over from the account lookup
            MyApp.mServerDomainNameSet.remove(baseUrl)
            if (MyApp.mServerDomainNameSet.isNotEmpty()) {
                outer.getAccount(callback)
            } else {
                // The register prefix marks that the last host failed during registration rather
                // than lookup.
                callback.onAccountError("register " + outer.context.getString(R.string.network_error))
            }
        }
    }
}
