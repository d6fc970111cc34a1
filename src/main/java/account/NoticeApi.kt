/*
 * Fetches a scrolling notice text and caches its version, its content and a false flag in
 * KeyValueStore. fetchNoticeAsync runs fetchNotice on ThreadPool. The request sends the cached
 * notice version, the app name and the installed version name, and it carries no signature.
 * NoticeRequestCallback calls onComplete after every reply. On a transport failure it drops the
 * host and retries until MyApp.mServerDomainNameSet is empty.
 */
package account

import android.content.Context
import app.util2.AppUtils
import app.net.HttpClient
import app.util2.ThreadPool
import com.android.live.MyApp
import com.android.live.bean.NoticeBean
import com.google.gson.Gson
import config.AppInfo
import storage.KeyValueStore
import okhttp3.Request

class NoticeApi(private val context: Context) {

    interface NoticeCallback {
        fun onComplete()
    }


    fun fetchNoticeAsync(callback: NoticeCallback) {
        ThreadPool.getInstance().execute { runNotice(this, callback) }
    }

    private fun runNotice(noticeApi: NoticeApi, callback: NoticeCallback) {
        noticeApi.fetchNotice(callback)
    }

    fun fetchNotice(callback: NoticeCallback) {
        val uid = AppInfo.getDeviceUid()
        val appName = AppInfo.getAppName2()
        val versionName = AppUtils.getVersionName(context)
        // The version is a string defaulting to 0, under the key that onSuccess overwrites, so
        // each request carries the last version received.
        val noticeVersion = KeyValueStore.get("VGs5VVNVTkZYMVpGVWxOSlQwNA", "0")

        val dataMap = LinkedHashMap<String, Any>()
        dataMap["version"] = noticeVersion
        dataMap["combo"] = "TIGER_TV"

        val params = LinkedHashMap<String, Any>()
        params["header"] = "getScrollText"
        params["uid"] = uid
        params["app"] = appName
        params["ver"] = versionName
        params["data"] = dataMap

        // The URL is read after the body is built, and the callback keeps it so a failure removes
        // that exact host.
        val baseUrl = MyApp.getInstance().getServerUrl()
        HttpClient.getInstance().postAsync(
            Gson()
                .toJson(params),
            baseUrl,
            NoticeRequestCallback(baseUrl, this, callback)
        )
    }

    private class NoticeRequestCallback(
        private val baseUrl: String,
        private val outer: NoticeApi,
        private val callback: NoticeCallback
    ) : HttpClient.ResultCallback<NoticeBean>() {

        override fun onSuccess(bean: NoticeBean?) {
            if (bean != null && "success" == bean.getError()) {
                KeyValueStore.put("VGs5VVNVTkZYMVpGVWxOSlQwNA", bean.getData().getVersion())
                // The flag is reset to false every time a new notice is stored, and the content
                // goes under its own key.
                KeyValueStore.put("VGs5VVNVTkZYMGxUWDFKRlFVUQ", false)
                KeyValueStore.put("VGs5VVNVTkZYME5QVGxSRlRsUQ", bean.getData().getContent())
            }
            callback.onComplete()
        }

        /**
         * Here e is nullable, so the safe call below avoids printing when no exception is given.
         */
        override fun onFailure2(request: Request, e: Exception?) {
            // Drop the failing host and retry while other hosts remain
            MyApp.mServerDomainNameSet.remove(baseUrl)
            if (MyApp.mServerDomainNameSet.isNotEmpty()) {
                outer.fetchNotice(callback)
            } else {
                // Only the final failure is printed; earlier ones lead straight to a retry.
                e?.printStackTrace()
                callback.onComplete()
            }
        }
    }
}
