/*
 * Reads device identifiers from several sources: a chip serial from kernel and sysfs files, the
 * eth0 MAC address, a model name and a serial from system properties read by reflection, and
 * fallbacks through Build and the secure Android ID. Each getter tries its sources in a fixed
 * order and returns the first usable value, ending at "" or a fixed constant. getSerialNumber
 * builds on isHi3751Device, getDeviceModel and getSnFromFile, so the product property and model
 * string decide which source is tried first.
 */
package app.util2;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 获取设备信息，如cpu系列号、mac地址、设备型号等
 */
public final class DeviceInfo {

    /**
     * 获取cpu序列号
     *
     * @return cpu序列号(失败返回"")
     */
    public static String getChipId() {
        // 获取CPU序列号
        String cpuNumber = "";
        // Scans /proc/cpuinfo, then the sunxi_info file for "chipid", "serial" and "sunxi_serial",
        // then /proc/cpu_chipid, returning the trimmed text after the first colon of the first
        // matching line. For example, "Serial : 00ab" gives "00ab". Matching is case-sensitive. An
        // IOException such as a missing file ends the whole search at the catch, so later sources
        // are not tried and "" is returned.
        BufferedReader stdin = null;
        try {
            stdin = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/cpuinfo")), 1000);

            String i = "";
            String SERIAL = "Serial";
            // The check comes before the read, so i starts as "" and the loop ends either on the
            // first line containing the marker or on null at end of file.
            while (true) {
                if ((i != null && i.contains(SERIAL))) {
                    break;
                }
                i = stdin.readLine();
                if(i == null){
                    break;
                }
            }

            stdin.close();

            if(i!= null && i.contains(SERIAL)) {
                // split breaks on every colon, so only the text between the first and second colon
                // is kept: "a:b:c" gives "b". A matching line without a colon falls through to the
                // next source.
                String[] strings = i.split(":");
                if(strings !=null && strings.length > 1) {
                    cpuNumber = strings[1];
                    return cpuNumber.trim();
                }
            }

            //////////盒子设备获取chipid
            if(TextUtils.isEmpty(cpuNumber)){
                i = "";
                stdin = new BufferedReader(new InputStreamReader(new FileInputStream("/sys/class/sunxi_info/sys_info")), 1000);
                while (true) {
                    if ((i != null && i.contains("chipid"))) {
                        break;
                    }
                    i = stdin.readLine();
                    if(i == null){
                        break;
                    }
                }
                stdin.close();
                // In the later passes a non-null i can only be a matching line, because the loop
                // stops only on a match or at end of file.
                if(i!= null) {
                    String[] strings = i.split(":");
                    if (strings != null && strings.length > 1) {
                        cpuNumber = strings[1];
                        return cpuNumber.trim();
                    }
                }
            }
            /////////盒子设备获取chipid



            if(TextUtils.isEmpty(cpuNumber)) {
                //部分设备没有SERIAL
                i = "";
                stdin = new BufferedReader(new InputStreamReader(new FileInputStream("/sys/class/sunxi_info/sys_info")), 1000);
                SERIAL = "serial";
                while (true) {
                    if ((i != null && i.contains(SERIAL))) {
                        break;
                    }
                    i = stdin.readLine();
                    if(i == null){
                        break;
                    }
                }
                stdin.close();
                if(i!= null) {
                    String[] strings = i.split(":");
                    if (strings != null && strings.length > 1) {
                        cpuNumber = strings[1];
                        return cpuNumber.trim();
                    }
                }
            }

            if(TextUtils.isEmpty(cpuNumber)) {
                //部分设备没有SERIAL
                i = "";
                stdin = new BufferedReader(new InputStreamReader(new FileInputStream("/sys/class/sunxi_info/sys_info")), 1000);
                SERIAL = "sunxi_serial";
                while (true) {
                    if ((i != null && i.contains(SERIAL))) {
                        break;
                    }
                    i = stdin.readLine();
                    if(i == null){
                        break;
                    }
                }
                stdin.close();
                if(i!= null) {
                    String[] strings = i.split(":");
                    if (strings != null && strings.length > 1) {
                        cpuNumber = strings[1];
                        return cpuNumber.trim();
                    }
                }
            }

            //获取芯片序列号
            if(TextUtils.isEmpty(cpuNumber)) {
                i = "";
                stdin = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/cpu_chipid")), 1000);
                SERIAL = "Serial";
                while (true) {
                    if ((i != null && i.contains(SERIAL))) {
                        break;
                    }
                    i = stdin.readLine();
                    if(i == null){
                        break;
                    }
                }
                stdin.close();
                if(i!= null) {
                    String[] strings = i.split(":");
                    if (strings != null && strings.length > 1) {
                        cpuNumber = strings[1];
                        return cpuNumber.trim();
                    }
                }
            }

        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return cpuNumber;
    }

    /**
     * 获取mac地址
     *
     * @return mac地址
     */
    public static String getMacAddress() {
        // Concatenates every line of the eth0 address file, so colons are kept. Returns "" when
        // the file is missing or cannot be read.
        StringBuilder sb = new StringBuilder();
        File file = new File("/sys/class/net/eth0/address");
        if(file.exists()){
            try {
                InputStream fis = new FileInputStream(file);
                InputStreamReader inputStreamReader = new InputStreamReader(fis);
                BufferedReader reader = new BufferedReader(inputStreamReader);
                String s = null;
                while ((s = reader.readLine()) != null) {
                    sb.append(s);
                }
                fis.close();
            }catch (IOException e){
                e.printStackTrace();
            }
        }
        return sb.toString();
    }


    /**
     * 获取设备型号
     * @param ctx Activity
     * @return 设备型号, eg:XPRO  返回ro.model.me 读取的结果
     */
    public static String getDeviceModel(Context ctx) {
        // Tries ro.model.me, then ro.product.system.model with spaces removed, then Build.ID,
        // treating "none" like an empty value. If all are missing the constant "CHPDL" is
        // returned. For example, an empty ro.model.me and a system model of "A B" give "AB".
        String model = "CHPDL";
        try{
            String info = DeviceInfo.getSystemProperty(ctx, "ro.model.me");
            if (TextUtils.isEmpty(info)){
                info = DeviceInfo.getSystemProperty(ctx, "ro.product.system.model");
                if (!TextUtils.isEmpty(info)){
                    info = info.replace(" ", "");
                }
            }
            if (TextUtils.isEmpty(info) || "none".equals(info)){
                info = Build.ID;
            }
            if (!TextUtils.isEmpty(info) && !"none".equals(info)){
                model = info;
            }
        }catch (Exception e){}
        return model;
    }

    /**
     * 获取sn号
     * @param context Activity
     * @return 设备sn
     */
    public static String getSerialNumber(Context context) {
        // When isHi3751Device matches, the tj.config.serial_number property is returned as is,
        // with none of the fallbacks below.
        String serial_number = "";
        if (isHi3751Device(context)) {
            serial_number = getSystemProperty(context,"tj.config.serial_number");
            return serial_number;
        }
        String model = getDeviceModel(context);
        // For a fixed list of model names below API 29, the serial comes from /data/misc/sn with
        // every non-digit removed, so "SN 12-34" becomes "1234".
        if( ("XPLUS".equals(model) || "XSTICK".equals(model) || "XPLUS_V3".equals(model) || "Versiontec".equals(model) || "T-stick".equals(model) || "SATCOM".equals(model) || "XSTICK_V2".equals(model)) && Build.VERSION.SDK_INT < 29){
            serial_number = getSnFromFile();
            if(serial_number != null) {
                serial_number = serial_number.trim().replace(" ", "");
                Pattern pat = Pattern.compile("[^0-9]");
                Matcher mac = pat.matcher(serial_number);
                serial_number = mac.replaceAll("");
            }

            if (TextUtils.isEmpty(serial_number)) {
                serial_number = "";
            }
        }else if ("XPRO".equals(model)){
            try {
                Class<?> clazz = Class.forName("android.os.SystemProperties");
                Method     method = clazz.getMethod("get", String.class);
                serial_number = (String) method.invoke(clazz, "ro.serialno");
            } catch (Exception e) {
                e.printStackTrace();
                serial_number = "";
            }
        }


        // ro.serialno is returned at once unless it is "" or "unknown". An "unknown" value is not
        // empty, so it continues through the checks below unchanged.
        if (TextUtils.isEmpty(serial_number)) {
            try {
                serial_number = getSystemProperty(context,"ro.serialno");
                if (!serial_number.equals("") && !serial_number.equals("unknown")) {
                    return serial_number;
                }
            } catch (Exception e) {
                serial_number = "";
            }

            if (TextUtils.isEmpty(serial_number)) {
                serial_number = "";
            }
        }

        try {
            // On API 26 and above, an empty value or one starting with "1234567890" is replaced by
            // Build.getSerial(). Any exception it throws is caught and printed.
            if((serial_number.startsWith("1234567890") || TextUtils.isEmpty(serial_number)) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                serial_number = Build.getSerial();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        if(TextUtils.isEmpty(serial_number)){
            // Turns the secure Android ID into a name-based UUID and keeps the first 16 hex digits
            // after removing the dashes, so the length is always 16.
            String androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            UUID u = UUID.nameUUIDFromBytes(androidID.getBytes());
            serial_number = u.toString().replaceAll("-", "").substring(0,16);
        }

        if(TextUtils.isEmpty(serial_number)) {
            serial_number = "020000000000";
        }
        // Colons are stripped from whichever source won, including the fixed fallback.
        return serial_number.replaceAll(":", "");
    }

    /**
     * 使用getSystemProperties获取的一些系统属性
     */
    public static String getSystemProperty(Context context, String key) {
        // Calls SystemProperties.get(key) by reflection through the context's class loader. Every
        // failure is printed and leaves the result as "".
        String serial_number = "";
        try {
            ClassLoader cl = context.getClassLoader();
            Class<?> systemProperties = cl
                    .loadClass("android.os.SystemProperties");
            //参数类型
            Class<?>[] paramTypes = new Class[1];
            paramTypes[0] = String.class;
            Method get = systemProperties.getMethod("get", paramTypes);
            //参数
            Object[] params = new Object[1];
            params[0] = new String(key);
            serial_number = (String) get.invoke(systemProperties, params);
        } catch (IllegalArgumentException iAE) {
            iAE.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serial_number;
    }

    /**
     * 获取设备唯一id
     */
    public static String getAndroidId(Context context){

        // Uses the eth0 MAC without colons, so "aa:bb:cc:dd:ee:ff" gives "aabbccddeeff". If that
        // is empty or starts with "020000", the secure Android ID is used instead. The fixed
        // constant is returned when both are empty or an exception occurs.
        try {
            String androidID = getMacAddress().replaceAll(":", "");

            if (TextUtils.isEmpty(androidID) || androidID.startsWith("020000")) {
                androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            if (TextUtils.isEmpty(androidID)) {
                androidID = "020000000000";
            }
            androidID = androidID.replaceAll(":", "");

            return androidID;
        }catch (Exception e){
            e.printStackTrace();
        }
        return "020000000000";
    }


    /**
     * A prefix check on the ro.build.product property. An unreadable property yields "" and so
     * returns false.
     */
    public static boolean isHi3751Device(Context context){
        String product = getSystemProperty(context, "ro.build.product");

        return product.startsWith("Hi3751V");
    }

    /**
     * 读取sn
     */
    public static String getSnFromFile(){
        // Returns only the first line of /data/misc/sn, or "" when the file is missing or cannot
        // be read. An empty file makes readLine return null, which the caller in getSerialNumber
        // checks for.
        File file = new File("/data/misc/sn");
        String sn = "";
        if(!file.exists()){
            return sn;
        }
        try (
                BufferedReader reader = new BufferedReader(new FileReader(file));
        ) {
            sn = reader.readLine();
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
            sn = "";
        }
        return sn;
    }
}
