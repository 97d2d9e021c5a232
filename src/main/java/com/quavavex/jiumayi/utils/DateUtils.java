/*
 * Date helpers that parse strings in "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd" form, format dates with
 * any pattern and name the weekday in Chinese. Each thread gets its own parsing formatters because
 * SimpleDateFormat holds mutable state. getWeekday chains parseDate, toCalendar and a DAY_OF_WEEK
 * switch, and falls back to the current time when parsing fails. MyTime is a Parcelable value
 * holder carried alongside.
 */
package com.quavavex.jiumayi.utils;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("WrongConstant")
public class DateUtils {
    /**
     * withInitial is not used; initialValue builds a formatter the first time each thread calls
     * get, and that thread reuses it afterwards.
     */
    private static final ThreadLocal<SimpleDateFormat> sdfDateTime = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return createFormat();
        }

        protected SimpleDateFormat createFormat() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    };

    private static final ThreadLocal<SimpleDateFormat> sdfDate = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return createFormat();
        }

        protected SimpleDateFormat createFormat() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };

    private static ThreadLocal<SimpleDateFormat> formatHolder = new ThreadLocal<>();

    /**
     * Parcel fields are positional, so writeToParcel and the Parcel constructor must keep the same
     * order.
     */
    public static class MyTime implements Parcelable{
        public String date;
        public String time;
        public int hour;
        public String label;
        public String remark;
        public boolean enabled;
        public int minute;
        public int second;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.date);
            dest.writeString(this.time);
            dest.writeInt(this.hour);
            dest.writeString(this.label);
            dest.writeString(this.remark);
            dest.writeInt(this.minute);
            dest.writeInt(this.second);
            // enabled is written last as a byte, after minute and second and not in declaration
            // order; the reader follows the same sequence.
            dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        }

        public MyTime() {
        }

        protected MyTime(Parcel in) {
            this.date = in.readString();
            this.time = in.readString();
            this.hour = in.readInt();
            this.label = in.readString();
            this.remark = in.readString();
            this.minute = in.readInt();
            this.second = in.readInt();
            this.enabled = in.readByte() != 0;
        }

        public static final Creator<DateUtils.MyTime> CREATOR = new Creator<DateUtils.MyTime>() {
            @Override
            public DateUtils.MyTime createFromParcel(Parcel source) {
                return new DateUtils.MyTime(source);
            }

            @Override
            public DateUtils.MyTime[] newArray(int size) {
                return new DateUtils.MyTime[size];
            }
        };
    }

    /**
     * A colon picks the date-time pattern, so a string with a time part and a plain date use
     * different formatters. Unparseable input returns null, while a null argument throws from
     * contains.
     */
    public static Date parseDate(String dateString){
        Date date = null;
        try {
            if (dateString.contains(":")) {
                date = sdfDateTime.get().parse(dateString);
            }else {
                date = sdfDate.get().parse(dateString);
            }
        } catch (ParseException e) {
        }
        return date;
    }

    public static String formatDate(Date d, String format) {
        // Returned when formatting throws, for example for a null date, since Calendar.setTime
        // rejects null, or for an invalid pattern.
        String result = "1990-1-1";
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(d);
            // A new formatter is made on each call because the pattern changes from call to call.
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            result = sdf.format(cal.getTime());
        } catch (Exception e) {
        }
        return result;
    }

    // 按指定格式格式化当前时间
    public static String formatNow(String format) {
        Date date = new Date(System.currentTimeMillis());
        return formatDate(date, format);
    }

    public static String getTodayWeekday(){
        // An empty string has no colon and fails the date-only parse, so parseDate returns null
        // and toCalendar falls back to the current time.
        return getWeekday("");
    }

    private static Calendar toCalendar(Date date) {
        Calendar c = Calendar.getInstance();
        // Null, which is how parseDate reports a failed parse, means now.
        Date d = date == null ? new Date(System.currentTimeMillis()) : date;
        c.setTime(d);
        return c;
    }

    public static String getWeekday(String dateString){
        Date date = parseDate(dateString);
        Calendar c = toCalendar(date);
        String weekday = "";
        // Calendar numbers days from 1 for Sunday to 7 for Saturday; any other value would leave
        // the result empty.
        switch (c.get(Calendar.DAY_OF_WEEK)) {
            case 1:
                weekday = "星期日";
                break;
            case 2:
                weekday = "星期一";
                break;
            case 3:
                weekday = "星期二";
                break;
            case 4:
                weekday = "星期三";
                break;
            case 5:
                weekday = "星期四";
                break;
            case 6:
                weekday = "星期五";
                break;
            case 7:
                weekday = "星期六";
                break;
        }
        return weekday;
    }
}
