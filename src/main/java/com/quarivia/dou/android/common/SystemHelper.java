/*
 * Converts Unix timestamps, held as strings of seconds, into display text in several patterns,
 * turns one pattern back into seconds, and renders a relative "time ago" label. Each method builds
 * its own SimpleDateFormat per call, so no formatter is shared between threads. All formatting
 * uses the device's default time zone and locale.
 */
package com.quarivia.dou.android.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SystemHelper {
    private SystemHelper() {
    }

    /*另一个把intger
     * 成时间的方法
     */
    public static String getTimeStr(String time) {
       // Seconds are multiplied by 1000 to get Date's milliseconds. Null and "0" give null, and
       // non-numeric text makes Long.parseLong throw.
       SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
       if (null != time && !time.equals("0")) {
         return format.format(new Date(Long.parseLong(time) * 1000L));
        } else {
           return null;
       }
    }

    public static String getTimeStr3(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
       if (null != time && !time.equals("0")) {
           return format.format(new Date(Long.parseLong(time) * 1000L));
        } else {
            return null;
        }
    }

    public static String getTimeStrX(String time) {
       SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        if (null != time && !time.equals("0")) {
            return format.format(new Date(Long.parseLong(time) * 1000L));
       } else {
          return null;
        }
    }


    /**
     * Reverses the 年月日时分 pattern and returns seconds as text. It returns "0" for null, empty or
     * "null" input and for a year of 1970 or earlier, and null when parsing fails.
     */
    public static String getTime(String time) {
         SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
         if (time == null || "".equals(time) || "null".equals(time)) {
             return "0";
        }
         if(time.contains("年")){
            int y=time.indexOf("年");
              // Only the text before 年 is parsed here, so a non-numeric prefix throws
              // NumberFormatException instead of reaching the null return below.
              int y1=Integer.parseInt(time.substring(0,y));
             if(y1<=1970){

                 return "0";
             }
            }

       Date date = null;
       try {
            date = format.parse(time);
        } catch (ParseException e) {
           e.printStackTrace();
          return null;
       }
        return date.getTime() / 1000 + "";
    }

    public static String getStandardDate(String timeStr) {

        StringBuffer sb = new StringBuffer();

        SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd");
        long t = Long.parseLong(timeStr);
        // Elapsed milliseconds. A future timestamp makes this negative, which falls through every
        // branch to 刚刚.
        long time = System.currentTimeMillis() - (t * 1000);
        long mill = (long) Math.ceil(time / 1000.0f);//秒前
        long minute = (long) Math.ceil(time / 60 / 1000.0f);// 分钟前
        long hour = (long) Math.ceil(time / 60 / 60 / 1000.0f);// 小时
        long day = (long) Math.ceil(time / 24 / 60 / 60 / 1000.0f);// 天前

        // Each unit is rounded up and then reduced by one, so it counts only once it is strictly
        // exceeded. For 90 s elapsed, day and hour become 0 and minute becomes ceil(1500/1000.0) −
        // 1 = 1, giving 1分钟前.
        day = day - 1;
        if (day > 0) {

           // When more than one day has elapsed, the absolute date in yy-MM-dd replaces the
           // relative text.
           sb.append(format.format(new Date(Long.parseLong(timeStr) * 1000L)));
       } else {
            hour = hour - 1;
            if (hour > 0) {
                if (hour >= 24) {
                    sb.append("1天");
                    sb.append("前");
                } else {
                    sb.append(hour + "小时");
                    sb.append("前");
               }
            } else {
                minute = minute - 1;
               if (minute > 0) {
                   if (minute == 60) {
                         sb.append("1小时");
                        sb.append("前");
                    } else {
                       sb.append(minute + "分钟");
                       sb.append("前");
                   }
               } else {
                   mill = mill - 1;

                    if (mill > 0) {
                        if (mill == 60) {
                              sb.append("1分钟");
                             sb.append("前");
                        } else {
                             sb.append(mill + "秒");
                             sb.append("前");
                         }
                      } else {
                         // Reached when one second or less has elapsed, including exactly 1 s,
                         // since ceil(1) − 1 is 0.
                         sb.append("刚刚");
                   }
                }
            }
        }
        return sb.toString();
    }
}
