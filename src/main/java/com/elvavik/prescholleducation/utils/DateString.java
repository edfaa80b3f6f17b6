/*
 * Turns a Date into fixed display patterns. Each call builds a new SimpleDateFormat in the default
 * locale and time zone, so the methods can be called from any thread.
 */
package com.elvavik.prescholleducation.utils;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateString {

    public static String date2string01(Date date) {
        // The pattern puts a CRLF between date and time and uses a 12-hour clock with an AM/PM
        // marker.
        SimpleDateFormat sdf = new SimpleDateFormat("y/M/d \r\nhh:mm a");
        return sdf.format(date);
    }
    public static String date2String02(Date date){
        SimpleDateFormat sdf=new SimpleDateFormat("HH:mm");
        return sdf.format(date);
    }

    public static String date2string03(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("y/M/d HH:mm ");
        return sdf.format(date);
    }

    public static void main(String[] args) {
        System.out.print(date2string01(new Date()));
    }

    public static String date2string04(Date date){
        // getYear counts years since 1900, so this log shows that offset value, not the calendar
        // year.
        Log.v("dd","dd"+date.getYear());
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }
    public static  String date2string05(Date date){
        // hh is the 12-hour clock with no AM/PM marker, so morning and evening times print the
        // same.
        SimpleDateFormat sdf=new SimpleDateFormat("y-MM-dd hh:mm:ss");
        return sdf.format(date);
    }
}
