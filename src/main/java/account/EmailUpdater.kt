/*
 * Posts the address through postAction. onSuccess runs only on a "success" reply, while an error
 * reply and an unreachable server both end in onFailure, with no reason.
 */
package account

import com.android.live.bean.ActionStatusBean

/** Binds the e-mail address to this device's account (updateEmail). */
class EmailUpdater {
    interface EmailUpdateCallback {
        fun onSuccess()
        fun onFailure()
    }

    fun updateEmail(email: String, callback: EmailUpdateCallback) {
        postAction<ActionStatusBean>("updateEmail", mapOf("email" to email), { bean ->
            if (bean.error == "success") callback.onSuccess() else callback.onFailure()
        }, { callback.onFailure() })
    }
}
