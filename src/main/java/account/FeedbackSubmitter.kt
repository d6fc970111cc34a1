/*
 * Sends contact, device info and title under "contact", "device" and "title". A "success" reply
 * calls onSuccess, any other reply passes the server's error text, and no reachable host passes
 * the context's network-error string.
 */
package account

import android.content.Context
import com.android.live.R
import com.android.live.bean.FeedbackBean

/** Reports a problem to the server (feedback). */
class FeedbackSubmitter {
    interface FeedbackCallback {
        fun onSuccess()
        fun onError(error: String)
    }

    fun submitFeedback(context: Context, contact: String, deviceInfo: String, title: String, callback: FeedbackCallback) {
        postAction<FeedbackBean>("feedback", mapOf("contact" to contact, "device" to deviceInfo, "title" to title), { bean ->
            if (bean.error == "success") callback.onSuccess() else callback.onError(bean.error)
        }, { callback.onError(context.getString(R.string.network_error)) })
    }
}
