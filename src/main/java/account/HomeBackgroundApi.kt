/*
 * Requests the home background picture data, sending the stored version, and lets the response
 * bean persist itself on success. The request runs on ThreadPool. BackgroundRequestCallback calls
 * onComplete when a request chain finishes, and after any reply it records the URL it used through
 * AppInfo.setBaseUrl. On a transport failure it drops that host and calls fetchBackgroundPic again
 * until MyApp.mServerDomainNameSet is empty.
 */
package account

import response.BackgroundResponse
import app.util2.ThreadPool
import app.net.HttpClient
import com.android.live.MyApp
import com.google.gson.Gson
import config.AppInfo
import storage.KeyValueStore
import okhttp3.Request
import crypto.AesUtils

class HomeBackgroundApi {

    interface BackgroundCallback {
        fun onComplete()
    }


    fun fetchAsync(callback: BackgroundCallback) {
        ThreadPool.getInstance().execute { fetchBackgroundPic(callback) }
    }


    fun fetchBackgroundPic(callback: BackgroundCallback) {
        val baseUrl = MyApp.getInstance().getServerUrl()
        val uid = AppInfo.getDeviceUid()
        // The version defaults to 1 when nothing has been stored under this key.
        val version = KeyValueStore.get("UWtGRFMwZFNUMVZPUkY5V1JWSlRTVTlP", 1)
        val timestamp = System.currentTimeMillis() / 1000

        // Sign uid + timestamp with a key derived from the fixed seed
        val key = AesUtils.digest("SIGN_SEED_PLACEHOLDER")
            .substring(0, 16)
        val signature = AesUtils.encrypt(uid + timestamp, key, "SIGN_IV_PLACEHOLDER")

        val headerData = LinkedHashMap<String, Any>()
        headerData["clientName"] = "TIGER_TV"
        headerData["version"] = version
        headerData["timestamp"] = timestamp
        headerData["sign"] = signature

        val params = LinkedHashMap<String, Any>()
        params["header"] = "getHomeBackgroundPic"
        params["uid"] = uid
        params["data"] = headerData

        HttpClient.getInstance().postAsync(
            Gson()
                .toJson(params),
            baseUrl,
            BackgroundRequestCallback(baseUrl,this, callback)
        )
    }

    private class BackgroundRequestCallback(
        private val url: String,
        private val outer: HomeBackgroundApi,
        private val callback: BackgroundCallback
    ) : HttpClient.ResultCallback<BackgroundResponse>() {

        override fun onSuccess(bean: BackgroundResponse?) {
            // Any other outcome, including a null body, skips store but still completes.
            if (bean != null && bean.getStatus() == "success") {
                bean.store()
            }
            callback.onComplete()
            // This runs after onComplete even for a null or failed body, so the base URL is
            // recorded whenever the host answered at all.
            AppInfo.setBaseUrl(url)
        }

        override fun onFailure2(request: Request, e: Exception) {
            // Drop the failing host and retry while other hosts remain
            MyApp.mServerDomainNameSet.remove(url)
            if (MyApp.mServerDomainNameSet.isNotEmpty()) {
                // The retry reads the server URL from MyApp again inside fetchBackgroundPic.
                outer.fetchBackgroundPic(callback)
            } else {
                callback.onComplete()
            }
        }
    }

}
