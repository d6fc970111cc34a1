/*
 * Static helpers used across the app: a platform type derived from system properties and build
 * flags, point-to-pixel conversion, MD5 hex digests, URL and date checks, the active network type,
 * and launching other apps' activities. Several helpers take the application instance from MyApp
 * instead of a Context, so that instance must exist before they are called. Failures are mostly
 * absorbed: the stack trace is printed and a neutral value such as null, 0, false or an empty
 * string is returned instead of an exception.
 */
package app.util2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.Toast;

import com.android.live.MyApp;
import com.android.live.R;

import config.AppInfo;
import logging.Logger;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * App相关的工具类
 */
public class AppUtils {


    /**
     * Starts from 3 and switches to 2 when the board platform matches one of three listed names,
     * when the cputype property contains 313, 616 or 618, or when AppInfo reports a TV or sport
     * build. That value is only passed as the fallback to PrefsUtils.getInt under a fixed key, so
     * the returned number depends on that lookup. For example, platform "rk3328" gives a fallback
     * of 2.
     */
    public static int getPlatformType() {

        // getSystemProperty yields "" when the reflective read fails, so the equals and contains
        // checks below run on an empty string rather than on null.
        String cpuInfo = getSystemProperty(MyApp.getInstance(),"ro.board.platform");
        String cpuType = getSystemProperty(MyApp.getInstance(), "ro.sys.cputype");



        int type = 3;

        if ("rk322x".equals(cpuInfo) || "rk3328".equals(cpuInfo) || "rk3528".equals(cpuInfo)
                || cpuType.contains("313") || cpuType.contains("616") || cpuType.contains("618")) {
            type = 2;
        }

        if(AppInfo.INSTANCE.isTvBuild() || AppInfo.INSTANCE.isSportBuild()){
            type = 2;

        }

        return PrefsUtils.getInt(MyApp.getInstance(), "VEVsV1JWOUVSVU5QUkVV", type);
    }


    /**
     * Converts typographic points with the application's display metrics; the int cast truncates
     * toward zero, so 1.9 px becomes 1.
     */
    public static int ptToPx(int pt) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, pt, MyApp.getInstance().getResources().getDisplayMetrics());
    }

    /**
     * MD5加密
     */
    public static String md5(String str) {
        // Each byte is masked with 0xff to the range 0..255, so -1 prints as "ff" and not as a
        // negative number. Values below 0x10 get a leading zero, so every byte is exactly two
        // characters, for example 0x0a gives "0a". Null is returned only when MD5 or UTF-8 is
        // unavailable.
        byte[] digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            digest = md.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                int val = b & 0xff;
                if (val < 0x10)
                    sb.append("0");
                sb.append(Integer.toHexString(val));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isValidUrl(String url) {
        return !TextUtils.isEmpty(url) && !url.contains(" ") && url.matches("^https?://.*$");
    }

    /**
     * 转换字符串为秒
     *用法，比如需要转换时间格式为"2016/7/25 21:00:00"

     * 秒的转换

     * 那么parseDateToSeconds("2016/7/25 21:00:00", "yyyy/MM/dd HH:mm:ss")即可

     * @param strTime

     * @param formatType

     * @return 返回秒

     */

    public static long parseDateToSeconds(String strTime, String formatType) {
        // Parses with the default locale and time zone and divides the milliseconds by 1000, so a
        // parse result of 1500 ms gives 1. Parse failures return 0, which callers cannot tell
        // apart from the epoch itself.
        Date date = null;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(formatType, Locale.getDefault());
            date = formatter.parse(strTime);
            if(date != null) {
                return date.getTime()/1000;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Calls android.os.SystemProperties.get(key) by reflection through the context's class loader.
     * Any failure is swallowed without logging and leaves the result as "".
     */
    public static String getSystemProperty(Context context, String key) {
        String serial_number = "";
        try {
            @SuppressLint("PrivateApi")                Class<?> clazz = context.getClassLoader().loadClass("android.os.SystemProperties");

            Method get = clazz.getMethod("get", String.class);

            serial_number = (String) get.invoke(clazz, new String(key));
        } catch (Exception e) {

        }
        return serial_number;
    }


    /**
     * Reads versionName from the package manager's record of this app's own package, requested
     * with no extra flags.
     */
    public static String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = packageInfo.versionName;
        return version;
    }



    //用于判断当前线程是否为UI线程
    public static boolean isMainThread() {
        // Compares thread identity: true only when the caller runs on the thread that owns the
        // main Looper.
        return Looper.getMainLooper().getThread()== Thread.currentThread();
    }

    /**
     * Maps the active network to 0 when there is none or it is not connected, 1 for ethernet, 2
     * for wifi and 3 for any other connected type. The type name is compared in lower case, so
     * "WIFI" and "wifi" both give 2.
     */
    public static int getNetworkType(Context context)
    {
        int netType = 0;
        ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = manager.getActiveNetworkInfo();

        // The debug log sits in its own try block, so an error while building the message cannot
        // stop the classification below.
        try {
            Logger.debug("mNetworkInfo -- "+(mNetworkInfo == null?"null":(mNetworkInfo.isConnected()?mNetworkInfo.getTypeName():"not connect")));
        }catch (Exception e){
            e.printStackTrace();
        }

        if (mNetworkInfo == null || !mNetworkInfo.isConnected()){
            return netType;
        }

        if( mNetworkInfo.isConnected() && mNetworkInfo.getTypeName().toLowerCase().equals("ethernet")){
            netType = 1;
        }else if( mNetworkInfo.isConnected() && mNetworkInfo.getTypeName().toLowerCase().equals("wifi")){
            netType = 2;
        }else{
            netType = 3;
        }

        return netType;
    }


    /**
     * When fallback is false, this returns true without launching anything. Only when fallback is
     * true are the packages tried, and the result then reports whether one of them started.
     */
    public static boolean launchAppOrFallback(Context ctx, boolean fallback, String... pNames) {
        return !fallback || launchFirstAvailable(ctx, pNames);
    }

    /**
     * Tries the package names in order and returns at the first one that starts. An exception for
     * a name, such as from a package with no launch intent, moves on to the next name, and false
     * means none started. ctx is cast to Activity to apply the custom transition animation.
     */
    public static boolean launchFirstAvailable(Context ctx, String... pNames) {
        for (String pName : pNames) {
            try {
                ctx.startActivity(ctx.getApplicationContext().getPackageManager().getLaunchIntentForPackage(pName));
                ((Activity)ctx).overridePendingTransition(R.anim.activity_go_enter, R.anim.activity_go_exit);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * An empty className uses the package's own launch intent. Otherwise an explicit MAIN/LAUNCHER
     * intent is built for that component with NEW_TASK. Any failure returns false and, when
     * isToast is set, shows a long toast.
     */
    public static boolean launchApp(String pageName, String className, Context ctx, boolean isToast){

        Logger.debug("launchApp------:"+pageName+"---"+className);
        try {
            Intent mainChannelIntent = new Intent();
            if(TextUtils.isEmpty(className)) {
                mainChannelIntent = ctx.getPackageManager().getLaunchIntentForPackage(pageName);
            }else{
                mainChannelIntent.setComponent(new ComponentName(pageName,
                        className));
                mainChannelIntent.setAction("android.intent.action.MAIN");
                mainChannelIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                mainChannelIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            ctx.startActivity(mainChannelIntent);
            ((Activity)ctx).overridePendingTransition(R.anim.activity_go_enter, R.anim.activity_go_exit);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if(isToast) {
                Toast.makeText(ctx, "Application is not installed!", Toast.LENGTH_LONG).show();
            }
        }
        return false;
    }


    /**
     * 时间戳转为年月日
     */
    public static String formatTimestamp(String timestampString, String format) {
        // Null, empty or the literal text "null" return "" before any parsing. The input is
        // treated as seconds: appending "000" makes it milliseconds, so "1" becomes 1000 ms. A
        // non-numeric string throws NumberFormatException from Long.parseLong, which is not
        // caught. An empty format falls back to "yyyy-MM-dd HH:mm:ss", and the result uses the
        // default locale and time zone.
        if (timestampString == null || timestampString.isEmpty() ||
                timestampString.equals("null") ) return "";

        if(format == null || format.isEmpty()){
            format = "yyyy-MM-dd HH:mm:ss";
        }

        //时间转换
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        String date = sdf.format(new Date(Long.parseLong(timestampString + "000")));
        return date;
    }
}
