package app.syrator.school.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Dates as text.
 */
public class TimeTools {
    private static final String[] WEEK_DAYS_CN = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * @return today's day of the week, e.g. "星期一"
     */
    public static String getDayByWeekForCN() {
        Calendar calendar = Calendar.getInstance();
        return WEEK_DAYS_CN[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * @return the date in the given SimpleDateFormat pattern
     */
    public static String getSystemDateTime(String pattern, Date date) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * @return the current time in the given SimpleDateFormat pattern
     */
    public static String getSystemDateTime(String pattern) {
        return getSystemDateTime(pattern, new Date());
    }
}
