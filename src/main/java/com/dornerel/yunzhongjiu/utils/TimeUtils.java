/*
 * Formats second-based timestamps as local date-time text and compares two of them to the minute.
 */
package com.dornerel.yunzhongjiu.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
 public static String timeToData(int time){
     SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm");
     // Converting to long before multiplying keeps large second values from overflowing int.
     return sdr.format(new Date(time * 1000L));
 }
    /**
     * 比较时间（精确到分钟）
     *
     * @param s1 秒级时间戳
     * @param s2 秒级时间戳
     * @return s2不晚于s1时返回true
     */
    public static boolean timeCompare(int s1, int s2) {

        boolean returnB = false;

        SimpleDateFormat dateFormat= new SimpleDateFormat("yyyy-MM-dd HH:mm");

        // Formatting and then parsing drops the seconds, so 12:30:05 and 12:30:59 count as equal.
        String times1 = dateFormat.format(new Date(s1*1000L));
        String times2 = dateFormat.format(new Date(s2*1000L));

        Date date1 = null;
        try {
            date1 = dateFormat.parse(times1);
            Date date2 = dateFormat.parse(times2);
            if(date2.getTime() < date1.getTime()){
                returnB = true;
            }else if (date2.getTime() == date1.getTime()) {
                returnB = true;
            } else if (date2.getTime() > date1.getTime()) {
                returnB = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Stays false if either parse throws.
        return returnB;

    }
}
