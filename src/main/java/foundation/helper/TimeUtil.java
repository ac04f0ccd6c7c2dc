package foundation.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time text for lists and details. Server times come as Unix seconds in decimal text (a
 * millisecond value is recognised by its size) or as "yyyy-MM-dd HH:mm:ss" text; anything else
 * is shown as it came.
 */
public class TimeUtil {

    private static final String[] TEXT_FORMATS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd"
    };

    public static long currentTimeInMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Date only, e.g. "2024-05-01" (notices).
     */
    public static String formatTime1(String time) {
        return format(time, "yyyy-MM-dd");
    }

    /**
     * Date and minutes, e.g. "2024-05-01 14:30" (withdrawals, referral rewards).
     */
    public static String formatTime2(String time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * Date and seconds, e.g. "2024-05-01 14:30:05" (balance and score history).
     */
    public static String formatTime3(String time) {
        return format(time, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Dotted date, e.g. "2024.05.01" (reviews).
     */
    public static String formatTime4(String time) {
        return format(time, "yyyy.MM.dd");
    }

    /**
     * Chat-list style: "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd" earlier this year, otherwise
     * "yyyy-MM-dd".
     */
    public static String getChatTime(String time) {
        Date date = parse(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
            if (days == 0) {
                return formatDate(date, "HH:mm");
            } else if (days == 1) {
                return "昨天 " + formatDate(date, "HH:mm");
            }
            return formatDate(date, "MM-dd");
        }
        return formatDate(date, "yyyy-MM-dd");
    }

    /**
     * An epoch time (seconds, or milliseconds when the value is that large) as "yyyy.MM.dd".
     */
    public static String getDateToString(long time) {
        return formatDate(new Date(toMillis(time)), "yyyy.MM.dd");
    }

    private static String format(String time, String pattern) {
        Date date = parse(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        return formatDate(date, pattern);
    }

    private static Date parse(String time) {
        if (time == null) {
            return null;
        }
        String text = time.trim();
        if (text.length() == 0) {
            return null;
        }
        if (text.matches("\\d+")) {
            try {
                return new Date(toMillis(Long.parseLong(text)));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        for (String pattern : TEXT_FORMATS) {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
            sdf.setLenient(false);
            try {
                return sdf.parse(text);
            } catch (ParseException e) {
                // try the next form
            }
        }
        return null;
    }

    private static long toMillis(long time) {
        // Below 10^11 the value can only be seconds (10^11 ms is in 1973, 10^11 s in year 5138).
        return time < 100000000000L ? time * 1000L : time;
    }

    private static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
