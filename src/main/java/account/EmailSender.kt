/*
 * Posts the address and the info text through postAction. Only a "success" reply calls onSuccess;
 * an error reply and no reachable host both call onFailure, which gives no reason.
 */
package account

import com.android.live.bean.ActionStatusBean

/** Sends the sign-up details to the e-mail address (sendEmail). */
class EmailSender {
    interface EmailCallback {
        fun onSuccess()
        fun onFailure()
    }

    fun submitEmail(email: String, info: String, callback: EmailCallback) {
        postAction<ActionStatusBean>("sendEmail", mapOf("email" to email, "info" to info), { bean ->
            if (bean.error == "success") callback.onSuccess() else callback.onFailure()
        }, { callback.onFailure() })
    }
}
