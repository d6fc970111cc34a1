package account

import app.net.HttpClient
import com.android.live.MyApp
import com.android.live.bean.MajorBean
import com.google.gson.Gson
import config.AppInfo
import okhttp3.Request
import java.util.TimeZone

/**
 * The sports builds' step of the login chain: the football schedule (getFootballList) around today,
 * in this device's time zone, into MyApp.major for the channel list's sports panel. The next step
 * runs when the answer came, whatever it was.
 */
class ExpiryTask(private val next: () -> Unit) {

    init {
        val hours = TimeZone.getDefault().rawOffset / 3600000.0
        val request = mapOf(
            "header" to "getFootballList",
            "uid" to AppInfo.getDeviceUid(),
            "data" to mapOf("timezone" to (if (hours < 0) "" else "+") + hours)
        )
        HttpClient.getInstance().postAsync(Gson().toJson(request), MyApp.getInstance().getServerUrl(),
            object : HttpClient.ResultCallback<MajorBean>() {
                override fun onSuccess(result: MajorBean?) {
                    if (result != null && result.getError() == "success") MyApp.major = result
                    next()
                }

                override fun onFailure(request: Request, exception: Exception?) {
                    next()
                }
            })
    }
}
