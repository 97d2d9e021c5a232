package com.quavavex.jiumayi.utils;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class DateUtilsTest {

    private static String today() {
        String[] days = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes the array
        // from 星期日.
        return days[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** Parsing picks the pattern by ":"; failures give null, and weekdays fall back to today. */
    @Test
    public void parseAndWeekdayRules() throws Exception {
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-03-05 10:20:30"),
                DateUtils.parseDate("2024-03-05 10:20:30"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2024-03-05"), DateUtils.parseDate("2024-03-05"));
        // The ":" selects the date-time pattern, and a time on its own fails it.
        assertNull(DateUtils.parseDate("10:20"));
        // With no ":" the date pattern is tried, and this text fails it too.
        assertNull(DateUtils.parseDate("5 March"));

        assertEquals("星期日", DateUtils.getWeekday("2024-03-03"));
        assertEquals("星期一", DateUtils.getWeekday("2024-03-04 00:00:00"));
        // The last second of a Saturday still gives 星期六.
        assertEquals("星期六", DateUtils.getWeekday("2024-03-09 23:59:59"));
        // An empty or unparsable string falls back to today's weekday rather than null.
        assertEquals(today(), DateUtils.getWeekday(""));
        assertEquals(today(), DateUtils.getWeekday("not a date"));
        assertEquals(today(), DateUtils.getTodayWeekday());
    }

    /** Formatting: the pattern is applied; a null date or a bad pattern gives "1990-1-1". */
    @Test
    public void formatRules() throws Exception {
        Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2024-12-31 23:05");
        assertEquals("12月31日 23:05", DateUtils.formatDate(date, "MM月dd日 HH:mm"));
        assertEquals("1990-1-1", DateUtils.formatDate(null, "yyyy"));
        // q is not a SimpleDateFormat pattern letter, so the pattern is rejected and the fallback
        // string comes back.
        assertEquals("1990-1-1", DateUtils.formatDate(date, "yyyy-qq"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), DateUtils.formatNow("yyyy-MM-dd"));
    }
}
