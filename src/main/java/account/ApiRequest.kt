/*
 * Shared request path for the account package: each feature class names an action and its data,
 * and this function builds the body, fails over between hosts and parses the reply. It is inline
 * with a reified T, so each call site creates a callback typed with its own bean class. A failed
 * host is removed from the shared MyApp.mServerDomainNameSet, so the removal also affects later
 * calls.
 */
package account

import app.net.HttpClient
import com.android.live.MyApp
import com.google.gson.Gson
import config.AppInfo
import okhttp3.Request

/**
 * Posts {"header": action, "uid": the device uid, "data": data} to an API host and hands the
 * answer, parsed as T, to onAnswer (on the main thread). A host that fails is dropped and the next
 * one tried; when none is left, onNoHost runs.
 */
inline fun <reified T> postAction(
    action: String,
    data: Map<String, Any>,
    crossinline onAnswer: (T) -> Unit,
    crossinline onNoHost: () -> Unit
) {
    // The body is built once and sent unchanged to every host tried.
    val body = Gson().toJson(mapOf("header" to action, "uid" to AppInfo.getDeviceUid(), "data" to data))
    val callback = object : HttpClient.ResultCallback<T>() {
        // Remembers the host this attempt went to, so a failure drops exactly that host from the
        // set.
        var host = MyApp.getInstance().getServerUrl()

        override fun onSuccess(result: T) = onAnswer(result)

        override fun onFailure2(request: Request?, exception: Exception?) {
            MyApp.mServerDomainNameSet.remove(host)
            if (MyApp.mServerDomainNameSet.isEmpty()) return onNoHost()
            host = MyApp.getInstance().getServerUrl()
            // Reuses this same callback, so the retry chain goes on until a host answers or the
            // set is empty.
            HttpClient.getInstance().postAsync(body, host, this)
        }
    }
    HttpClient.getInstance().postAsync(body, callback.host, callback)
}
