package module.brarilia.utils;

import android.os.SystemClock;

/**
 * Guards buttons against double taps: a tap that comes within MIN_CLICK_DELAY_TIME of the last
 * accepted one counts as fast and is to be ignored.
 */
public class ClickUtil {
    /**
     * Shortest time in ms between two accepted taps.
     */
    public static final long MIN_CLICK_DELAY_TIME = 500;

    private static long sLastClickTime = -MIN_CLICK_DELAY_TIME;

    /**
     * True when the tap came too soon after the last accepted one; otherwise the tap is accepted
     * and its time remembered.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.uptimeMillis();
        if (now - sLastClickTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }
}
