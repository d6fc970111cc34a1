/*
 * Fetches home banner data and caches its version and list in KeyValueStore. fetchHomeBannerAsync
 * runs fetchHomeBanner on ThreadPool. The request carries the cached version, and
 * HomeBannerRequestCallback writes the new version and list before it calls onComplete. The
 * callback is optional throughout. A transport failure drops the host and retries until
 * MyApp.mServerDomainNameSet is empty.
 */
package account

import android.content.Context
import android.text.TextUtils
import app.util2.CryptoUtils
import app.net.HttpClient
import app.util2.ThreadPool
import com.android.live.MyApp
import com.android.live.bean.HomeBannerBean
import com.google.gson.Gson
import config.AppInfo
import storage.KeyValueStore
import okhttp3.Request
import crypto.AesUtils

class HomeBannerApi(private val context: Context) {

    interface HomeBannerCallback {
        fun onComplete()
    }


    fun fetchHomeBannerAsync(callback: HomeBannerCallback?) {
        ThreadPool.getInstance().execute { runHomeBanner(this, callback) }
    }

    /**
     * outer is always the instance that fetchHomeBannerAsync passes in.
     */
    private fun runHomeBanner(outer: HomeBannerApi, callback: HomeBannerCallback?) {
        outer.fetchHomeBanner(callback)
    }


    fun fetchHomeBanner(callback: HomeBannerCallback?) {
        val uid = AppInfo.getDeviceUid()
        val version = KeyValueStore.get("U0U5TlJWOUNRVTVPUlZKZlVFbERYMVpGVWxOSlQwNA", 1)
        // This sends milliseconds, while the other requests in this package send seconds. For
        // example, 12345678 is sent as it is, not as 12345.
        val timestamp = System.currentTimeMillis()

        val key = AesUtils.digest("SIGN_SEED_PLACEHOLDER")
            .substring(0, 16)
        // The signature uses CryptoUtils.encryptToHex rather than AesUtils.encrypt, with a key
        // from the fixed seed as in HomeBackgroundApi.
        val signature = CryptoUtils.encryptToHex(uid + timestamp, key, "SIGN_IV_PLACEHOLDER")

        val headerData = LinkedHashMap<String, Any>()
        // The client name differs from the TIGER_TV value used by every other request in this
        // package.
        headerData["clientName"] = "MIO_Sport"
        headerData["version"] = version
        headerData["timestamp"] = timestamp
        headerData["sign"] = signature

        val params = LinkedHashMap<String, Any>()
        params["header"] = "getHomeBannerPic"
        params["uid"] = uid
        params["data"] = headerData

        val baseUrl = MyApp.getInstance().getServerUrl()
        // With an empty server URL the method returns before posting, so onComplete is not called
        // on this path.
        if (TextUtils.isEmpty(baseUrl)) return

        HttpClient.getInstance().postAsync(
            Gson()
                .toJson(params),
            baseUrl,
            HomeBannerRequestCallback(baseUrl, this, callback)
        )
    }

    private class HomeBannerRequestCallback(
        private val baseUrl: String,
        private val outer: HomeBannerApi,
        private val callback: HomeBannerCallback?
    ) : HttpClient.ResultCallback<HomeBannerBean>() {

        override fun onSuccess(bean: HomeBannerBean?) {
            if (bean != null && bean.error == "success") {
                val data = bean.data
                if (data != null) {
                    // This is the same key that fetchHomeBanner reads as the version, so the next
                    // request sends the version just received.
                    KeyValueStore.put(
                        "U0U5TlJWOUNRVTVPUlZKZlVFbERYMVpGVWxOSlQwNA",
                        data.version
                    )

                    val list = data.list
                    // A missing or empty list keeps the previously cached list, even though the
                    // version is still updated.
                    if (list != null && !list.isEmpty()) {
                        KeyValueStore.put("U0U5TlJWOUNRVTVPUlZKZlVFbERYMHhKVTFR", Gson().toJson(list))
                    }
                }
            }
            callback?.onComplete()
        }

        override fun onFailure2(request: Request, e: Exception) {
            // Drop the failing host and retry while other hosts remain
            MyApp.mServerDomainNameSet.remove(baseUrl)
            if (MyApp.mServerDomainNameSet.isNotEmpty()) {
                // The retry builds a fresh request, with a new timestamp and signature, against
                // MyApp's current URL.
                outer.fetchHomeBanner(callback)
            } else {
                callback?.onComplete()
            }
        }
    }
}
