/*
 * Fetches two host lists from the server, tagged xc_server and middle_server, and caches each list
 * in KeyValueStore. Both paths run on ThreadPool and sign uid and timestamp the same way. They
 * differ only in the tag, the store key and where the hosts go. Server results join
 * MyApp.primaryHosts, and middle results join MyApp.mServerDomainNameSet, the set that every
 * failure handler in this package shrinks. On failure a callback removes its host and, while hosts
 * remain, posts the same request again to the URL MyApp now returns.
 */
package account

import app.net.HttpClient
import app.util2.ThreadPool
import com.android.live.MyApp
import com.android.live.bean.DomainNameListBean
import com.google.gson.Gson
import config.AppInfo
import storage.KeyValueStore
import okhttp3.Request
import crypto.AesUtils

class DomainApi {


    /**
     * Starts the xc_server fetch against whichever server URL MyApp reports at this moment.
     */
    fun loadServerDomains() {
        val baseUrl = MyApp.getInstance().getServerUrl()
        fetchServerDomainsAsync(baseUrl)
    }


    fun loadMiddleDomains() {
        val baseUrl = MyApp.getInstance().getServerUrl()
        fetchMiddleDomainsAsync(baseUrl)
    }

    /**
     * The failure callback calls this with the next host, and the request itself runs on a
     * ThreadPool thread.
     */
    fun fetchServerDomainsAsync(baseUrl: String) {
        ThreadPool.getInstance().execute { runServerDomainRequest(baseUrl, this) }
    }

    fun fetchMiddleDomainsAsync(baseUrl: String) {
        ThreadPool.getInstance().execute { runMiddleDomainRequest(baseUrl, this) }
    }

    /**
     * outer is handed to the callback so a failure can call fetchServerDomainsAsync on the same
     * instance.
     */
    private fun runServerDomainRequest(baseUrl: String, outer: DomainApi) {
        val uid = AppInfo.getDeviceUid()
        val timestamp = (System.currentTimeMillis() / 1000).toString()
        val key = AesUtils.digest(uid + timestamp + "SIGN_SALT_PLACEHOLDER")
            .substring(0, 16)
        // Example: uid u1 and time 100 sign the text u1-100, under a key from the digest of u1,
        // 100 and the salt joined together. Unlike AccountApi, the timestamp is part of the signed
        // text.
        val signature = AesUtils.encrypt("$uid-$timestamp", key, "SIGN_IV_PLACEHOLDER")

        val headerData = LinkedHashMap<String, Any>()
        headerData["tagName"] = "xc_server"
        headerData["clientName"] = "TIGER_TV"
        // The timestamp is sent as a string here, while AccountApi sends it as a number.
        headerData["timestamp"] = timestamp
        headerData["sign"] = signature

        val params = LinkedHashMap<String, Any>()
        params["header"] = "getDomainList"
        params["uid"] = uid
        params["data"] = headerData

        HttpClient.getInstance().postAsync(
            Gson()
                .toJson(params),
            baseUrl,
            ServerDomainCallback(baseUrl, outer)
        )
    }

    private class ServerDomainCallback(
        private val baseUrl: String,
        private val outer: DomainApi
    ) : HttpClient.ResultCallback<DomainNameListBean>() {
        override fun onSuccess(bean: DomainNameListBean?) {
            // A null body or a non-success status leaves the cache and the host sets unchanged and
            // starts no retry.
            if (bean == null) return
            if ("success" == bean.error) {
                // An empty list is neither stored nor merged, so any list cached earlier survives.
                if (bean.data.isNotEmpty()) {
                    KeyValueStore.put("UkU5TlFVbE9YMDVCVFVWZlRFbFRWQQ", Gson().toJson(bean.data))
                    // Copying into a HashSet drops duplicate names before they are merged.
                    MyApp.primaryHosts.addAll(HashSet(bean.data))
                }
            }
        }

        override fun onFailure2(request: Request, e: Exception) {
            // Drop the failing host and retry on the current server URL
            MyApp.mServerDomainNameSet.remove(baseUrl)
            if (MyApp.mServerDomainNameSet.isNotEmpty()) {
                // The retry goes to MyApp's current server URL, never to a host from a returned
                // list.
                val nextHost = MyApp.getInstance().getServerUrl()
                outer.fetchServerDomainsAsync(nextHost)
            }
        }
    }

    private fun runMiddleDomainRequest(baseUrl: String, outer: DomainApi) {
        val uid = AppInfo.getDeviceUid()
        val timestamp = (System.currentTimeMillis() / 1000).toString()
        val key = AesUtils.digest(uid + timestamp + "SIGN_SALT_PLACEHOLDER")
            .substring(0, 16)
        val signature = AesUtils.encrypt("$uid-$timestamp", key, "SIGN_IV_PLACEHOLDER")

        val headerData = LinkedHashMap<String, Any>()
        headerData["tagName"] = "middle_server"
        headerData["clientName"] = "TIGER_TV"
        headerData["timestamp"] = timestamp
        headerData["sign"] = signature

        val params = LinkedHashMap<String, Any>()
        params["header"] = "getDomainList"
        params["uid"] = uid
        params["data"] = headerData

        HttpClient.getInstance().postAsync(
            Gson()
                .toJson(params),
            baseUrl,
            MiddleDomainCallback(baseUrl, outer)
        )
    }

    private class MiddleDomainCallback(
        private val baseUrl: String,
        private val outer: DomainApi
    ) : HttpClient.ResultCallback<DomainNameListBean>() {
        override fun onSuccess(bean: DomainNameListBean?) {
            if (bean == null) return
            if ("success" == bean.error) {
                if (bean.data.isNotEmpty()) {
                    KeyValueStore.put(
                        "VTBWU1ZrVlNYMFJQVFVGSlRsOU9RVTFGWDB4SlUxUT0",
                        Gson().toJson(bean.data)
                    )
                    // These hosts join the set the failure handlers remove from, so a successful
                    // fetch refills the pool used for later retries.
                    MyApp.mServerDomainNameSet.addAll(HashSet(bean.data))
                }
            }
        }

        override fun onFailure2(request: Request, e: Exception) {
            // Drop the failing host and retry on the current server URL
            MyApp.mServerDomainNameSet.remove(baseUrl)
            if (MyApp.mServerDomainNameSet.isNotEmpty()) {
                val nextHost = MyApp.getInstance().getServerUrl()
                outer.fetchMiddleDomainsAsync(nextHost)
            }
        }
    }
}
