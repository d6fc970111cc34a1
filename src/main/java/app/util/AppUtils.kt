package app.util

import android.content.Context
import android.content.Intent

object AppUtils {
    /**
     * Pads [str] with '0' up to [length] characters, in front of it when [isPrepend] is set, else behind it.
     */
    @JvmStatic
    fun padWithZeros(str: String, length: Int, isPrepend: Boolean): String {
        val paddedString = StringBuilder()
        if (isPrepend) {
            for (i in 1..(length - str.length)) {
                paddedString.append("0")
            }
            paddedString.append(str)
        } else {
            paddedString.append(str)
            for (i in 1..(length - str.length)) {
                paddedString.append("0")
            }
        }
        return paddedString.toString()
    }

    @JvmStatic
    fun launchApp(context: Context, pkg: String): Boolean {
        try {
            val pm = context.packageManager
            var intent = pm.getLaunchIntentForPackage(pkg)
            if (intent == null) {
                intent = pm.getLeanbackLaunchIntentForPackage(pkg)
            }
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
            }
            context.startActivity(intent)
            return true
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return false
    }
}
