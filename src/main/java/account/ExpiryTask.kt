/*
 * Creating the object sends the request, because the work is in init. The timezone offset comes
 * from a new ParadeRepository. next runs after any reply, or after every host has failed.
 */
package account

import com.android.live.MyApp
import com.android.live.bean.MajorBean

/**
 * The sport builds' step before the banners: loads the football schedule (getFootballList) into
 * MyApp.major, then runs next, also when no host answers.
 */
class ExpiryTask(next: () -> Unit) {
    init {
        postAction<MajorBean>("getFootballList", mapOf("timezone" to ParadeRepository().currentTimezoneOffset()), { bean ->
            if (bean.error == "success") MyApp.major = bean
            next()
        }, { next() })
    }
}
