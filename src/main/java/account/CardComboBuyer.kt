/*
 * Sends the key under "card" through postAction. A "success" reply calls onSuccess, any other
 * reply passes the server's error text, and no reachable host passes the network-error string.
 */
package account

import com.android.live.MyApp
import com.android.live.R
import com.android.live.bean.ActionStatusBean

/** Redeems a card key (buyCard) for this device's account. */
class CardComboBuyer {
    interface CardCallback {
        fun onSuccess()
        fun onError(error: String)
    }

    fun buyComboAsync(card: String, callback: CardCallback) {
        postAction<ActionStatusBean>("buyCard", mapOf("card" to card), { bean ->
            if (bean.error == "success") callback.onSuccess() else callback.onError(bean.error)
        }, { callback.onError(MyApp.getInstance().getString(R.string.network_error)) })
    }
}
