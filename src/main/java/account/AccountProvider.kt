/*
 * Requests an account through postAction with empty data. The callback gets account and password
 * only on a "success" reply. Any other reply, or no host answering, ends in onFailure, which gives
 * no reason.
 */
package account

import android.app.Activity
import com.android.live.bean.VerifyAccountBean

/** The account this device gets for a new sign-up (provideAccount). */
class AccountProvider(private val activity: Activity) {
    interface AccountCallback {
        fun onAccountReceived(account: String, password: String)
        fun onFailure()
    }

    fun fetchAccountAsync(callback: AccountCallback) {
        postAction<VerifyAccountBean>("provideAccount", emptyMap(), { bean ->
            if (bean.error == "success") callback.onAccountReceived(bean.data["account"].toString(), bean.data["password"].toString())
            else callback.onFailure()
        }, { callback.onFailure() })
    }
}
