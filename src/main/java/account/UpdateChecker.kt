/*
 * Sends the current version and app name under "ver" and "app". The callback gets the whole bean
 * only on a "success" reply and is never called otherwise.
 */
package account

import com.android.live.bean.UpdateBean

/** The latest version of the app the server offers (checkUpdate); reported only when it answers. */
class UpdateChecker {
    interface Callback {
        fun onResult(updateBean: UpdateBean)
    }

    fun checkUpdate(ver: String, appName: String, callback: Callback) {
        postAction<UpdateBean>("checkUpdate", mapOf("ver" to ver, "app" to appName), { bean ->
            if (bean.error == "success") callback.onResult(bean)
        }, {})
    }
}
