/*
 * Routes the postAction reply: "success" goes to onSuccess, any other reply passes its error text,
 * and no reachable host passes the localized network-error string.
 */
package account

import android.content.Context
import com.android.live.R
import com.android.live.bean.VerifyAccountBean

/** The account registered to this device, with its e-mail (fetchAccount). */
class AccountFetcher(private val context: Context) {
    interface AccountCallback {
        fun onSuccess(account: String, password: String, email: String)
        fun onError(error: String)
    }

    fun fetchAccount(callback: AccountCallback) {
        postAction<VerifyAccountBean>("fetchAccount", emptyMap(), { bean ->
            if (bean.error == "success") {
                // Values are turned into text with toString, so a missing account or password
                // arrives as the text "null", while a missing e-mail becomes an empty string.
                callback.onSuccess(bean.data["account"].toString(), bean.data["password"].toString(), bean.data["email"] ?: "")
            } else {
                callback.onError(bean.error)
            }
        }, { callback.onError(context.getString(R.string.network_error)) })
    }
}
