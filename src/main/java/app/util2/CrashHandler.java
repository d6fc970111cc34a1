/*
 * Process-wide handler for uncaught exceptions, kept as one shared instance. init stores the
 * context, remembers the previous default handler and installs this one. When a thread dies,
 * version fields and Build fields are gathered into deviceInfo, then written with the stack trace
 * to a timestamped text file under the public Documents directory. After that the throwable goes
 * to the previous handler, and the process is killed after a one-second pause. init must run
 * before any crash, because collectDeviceInfo uses the stored context.
 */
package app.util2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 用来捕获未捕获异常的类
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    public final static CrashHandler INSTANCE = new CrashHandler();
    public       String              tag      = "";
    public Context                        context;
    public Thread.UncaughtExceptionHandler defaultHandler;
    //存储设备信息
    public final Map<String, String> deviceInfo = new HashMap<>();
    //定义保存异常文件的时间的格式
    public final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());

    /**
     * Evaluated once, when INSTANCE is created during class initialisation, so later changes to
     * the storage location are not picked up.
     */
    public final String crashDir  = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/MIO/";

    // 提供一个用来获取CrashHandler实例的方法
    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * 收集设备参数信息
     */
    public void collectDeviceInfo(Context ctx) {
        // Adds versionName and versionCode, then every declared field of Build read by reflection
        // and keyed by field name. A field whose value is null or cannot be read is skipped by the
        // empty catch. The map lives as long as the instance, so a repeated call overwrites the
        // same keys.
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {

        }

        //反射方式获取系统信息
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
            }
        }
    }

    /**
     * 用于处理异常堆栈信息，并保存异常信息文件到本地
     * @return 返回true，处理该异常信息; 返回false,否则
     */
    public boolean handleException(final Throwable throwable) {
        // Only a null throwable returns false; otherwise the device info is collected and the
        // report saved, in that order, before true is returned.
        if (throwable == null) {
            return false;
        }
        new Thread() {
            public void run() {
                Looper.prepare();
                Looper.loop();
            }
        }.start();

        collectDeviceInfo(context);

        saveCrashInfo(throwable);

        return true;
    }

    public void init(Context context) {
        this.context = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);

        if(!TextUtils.isEmpty(tag)) {
            tag = tag;
        }
    }


    /**
     * 保存异常信息到本地
     */
    public void saveCrashInfo(Throwable throwable) {
        // Writes one key=value line per deviceInfo entry, in HashMap order, which is unspecified.
        // The printed stack trace of the throwable and of each cause in its chain follows.
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key).append("=").append(value).append("\n");
        }

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        Throwable cause = throwable.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        sb.append(writer.toString());

        //保存文件
        try {
            long timestamp = System.currentTimeMillis();
            // The name combines a second-resolution date with the millisecond timestamp, giving
            // crash-<date>-<millis>.txt. This keeps names distinct within the same second. Any
            // failure to create the folder or write the file is silently ignored.
            String fileName = "crash-" + dateFormat.format(new Date()) + "-" + timestamp + ".txt";
            File dir = new File(crashDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            FileOutputStream fos = new FileOutputStream(crashDir + fileName);
            fos.write(sb.toString().getBytes());
            fos.close();
        } catch (Exception e) {
            //Crash 异常存储错误
        }
    }

    /**
     * handleException runs first, so the file is written before the previous handler, which may
     * itself end the process, gets control. The process is then killed after a one-second sleep,
     * even if an interrupt cut the sleep short.
     */
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        handleException(e);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e1) {
        }
        Process.killProcess(Process.myPid());
    }
}
