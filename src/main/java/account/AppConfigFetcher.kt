/*
 * Fetches the app configuration through postAction. The callback fires only on a "success" reply,
 * so after an error reply or when no host answers the caller hears nothing.
 */
package account

import com.android.live.bean.AppConfigBean

/** The contact and payment details the server sets for this app (getAppConfig). */
class AppConfigFetcher {
    interface AppConfigCallback {
        fun onConfigLoaded(appConfig: AppConfigBean.DataBean)
    }

    fun fetchConfig(callback: AppConfigCallback) {
        postAction<AppConfigBean>("getAppConfig", emptyMap(), { bean ->
            if (bean.error == "success") callback.onConfigLoaded(bean.data)
        }, {})
    }
}
