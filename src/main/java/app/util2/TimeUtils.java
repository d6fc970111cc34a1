/*
 * Date and time-zone helpers that all read the device's default time zone each time they are
 * called, so a change of zone affects the next call.
 */
package app.util2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import logging.Logger;

public class TimeUtils {

    /**
     * Formats epoch milliseconds as yyyy-MM-dd in the default time zone, logging that zone's short
     * name on every call.
     */
    public static String formatDate(long time){
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Logger.debug("Time-Zone-"+getTimeZoneName());
        format.setTimeZone(TimeZone.getDefault());
        return format.format(c.getTime());
    }

    public static String getTimeZoneName(){
        boolean daylight = false;
        int style = TimeZone.SHORT;
        TimeZone timeZone = TimeZone.getDefault();
        String tzName = timeZone.getDisplayName(daylight, style);

        return tzName;
    }

    public static int getTimeZoneOffsetHours(){
        TimeZone timeZone = TimeZone.getDefault();
        // Includes any daylight-saving offset in effect at the current instant. Integer division
        // truncates toward zero, so +5:30 gives 5 and -3:30 gives -3.
        return timeZone.getOffset(System.currentTimeMillis())/(1000 * 60 * 60);
    }
}
