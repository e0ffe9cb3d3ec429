/*
 * Static helpers that check a mobile number and reformat date strings using the pattern fields at
 * the bottom of the class. Both formatters return an empty string for null or empty input, and
 * return the input unchanged when parsing fails.
 */
package com.miviNex.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtil {
    public  static  boolean isMobileNO(String mobileNo)
    {
        // matches() needs the whole input to fit: a 1 followed by exactly ten digits, eleven
        // digits in all.
        Pattern p = Pattern.compile("^(1)\\d{10}$*");
        Matcher m = p.matcher(mobileNo);
        return m.matches();
    }

    public static  String  formatDate(String value){
        if(TextUtils.isEmpty(value)){
            return "";
        }else{
            try {
                // Parsing with the year-first pattern and then formatting with the month-day-time
                // pattern drops the year and keeps the month, day and time.
                Date date = new SimpleDateFormat(dateFormatYMDHMS, Locale.getDefault()).parse(value);
                SimpleDateFormat sf = new SimpleDateFormat(dateFormatMDHM, Locale.getDefault());
                return  sf.format(date);
            }catch (ParseException e){
                // unparsable input is returned unchanged
            }
            return value;
        }
    }
    public static  String  formatMonthDay(String value){
        if(TextUtils.isEmpty(value)){
            return  "";
        }else{
            try {
                // Parsing and formatting use the same pattern, so this only normalizes month-day
                // text. DateFormat.parse(String) stops at the end of the pattern, so trailing text
                // is dropped rather than rejected.
                Date date = new SimpleDateFormat(dateFormatMMDD, Locale.getDefault()).parse(value);
                SimpleDateFormat sf = new SimpleDateFormat(dateFormatMMDD, Locale.getDefault());
                return  sf.format(date);
            }catch (ParseException e){
                // unparsable input is returned unchanged
            }
            return value;
        }
    }

    public static String dateFormatMDHM = "MM-dd HH:mm:ss";
    public static String dateFormatYMDHMS = "yyyy-MM-dd HH:mm:ss";
    public static String dateFormatMMDD = "MM-dd";

}
