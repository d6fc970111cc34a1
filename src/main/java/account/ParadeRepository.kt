/*
 * Builds a signed JSON "getParadeList" request on a pool thread and posts it to the app server
 * URL. Only a non-null parsed ParadeBean reaches the listener, so a failure or an empty body gives
 * the caller no callback.
 */
package account

import com.android.live.MyApp
import com.android.live.bean.ParadeBean
import com.google.gson.Gson
import config.AppInfo
import crypto.AesUtils
import okhttp3.Request
import app.net.HttpClient
import app.util2.ThreadPool
import java.util.TimeZone

class ParadeRepository {

    interface ParadeListener {
        fun onParadeLoaded(data: ParadeBean)
    }

    fun loadParadeAsync(epgName: String, callback: ParadeListener) {
        ThreadPool.getInstance().execute { requestParade(epgName, callback) }
    }

    fun requestParade(name: String, listener: ParadeListener) {
        val deviceId = AppInfo.getDeviceUid()
        val timeZone = currentTimezoneOffset()
        val timestamp = System.currentTimeMillis() / 1000
        // The key is the first 16 characters of a hash of the device id, the timestamp in seconds
        // and a fixed string, so it changes every second.
        val aesKey = AesUtils.hash(deviceId + timestamp + "YOUR_SIGN_SALT").substring(0, 16)
        // The encrypted text repeats the timezone and the day value 14 that are also sent in plain
        // text.
        val cipher = AesUtils.encrypt(deviceId + "-14-" + timeZone, aesKey, "YOUR_AES_IV_HERE")
        val data = mapOf(
            "name" to name,
            "timezone" to timeZone,
            "day" to 14,
            "timestamp" to timestamp,
            "sign" to cipher
        )
        val request = mapOf(
            "header" to "getParadeList",
            "uid" to deviceId,
            "data" to data
        )
        val body = Gson().toJson(request)
        HttpClient.getInstance().postAsync(body, MyApp.getInstance().getServerUrl(), ParadeCallback(listener))
    }

    fun currentTimezoneOffset(): String {
        // rawOffset leaves out any daylight-saving shift, so the offset stays the same all year.
        val offset = TimeZone.getDefault().rawOffset
        return formatGmtOffset(offset)
    }

    // Formats a millisecond offset as a signed hour value, e.g. "+8" or "-3.5" (tenths truncated)
    fun formatGmtOffset(offset: Int): String {
        val minutes = offset / 60000
        val sign = if (minutes < 0) '-' else '+'
        val absMinutes = Math.abs(minutes)
        val builder = StringBuilder(4)
        builder.append(sign)
        val hours = absMinutes / 60
        val remainder = (absMinutes % 60).toFloat() / 60.0f
        // Example: an offset of 5 h 45 min gives minutes 345, hours 5 and remainder 0.75, which is
        // cut to 0.7, so the result is "+5.7".
        val fraction = (remainder * 10).toInt().toFloat() / 10.0f
        if (fraction > 0.0f) {
            builder.append(hours + fraction)
        } else {
            builder.append(hours)
        }
        return builder.toString()
    }

    class ParadeCallback(val listener: ParadeListener) : HttpClient.ResultCallback<ParadeBean>() {
        override fun onSuccess(data: ParadeBean?) {
            if (data != null) {
                listener.onParadeLoaded(data)
            }
        }

        // Failures are ignored
        override fun onFailure(request: Request?, e: Exception?) {
        }
    }
}
