/*
 * Keeps at most one activity in a static list; adding another finishes and drops the one held
 * before.
 */
package module.brarilia.utils;

import android.app.Activity;

import java.util.ArrayList;

public class ActivityUtil {

    private static ArrayList<Activity> list = new ArrayList<Activity>();

    public static void addActivity(Activity activity) {
        if (list.size() > 0) {
            list.add(activity);
            list.get(0).finish();
            list.remove(0);
        } else {
            list.add(activity);
        }
    }

    /**
     * Only drops the given activity from the list; it is not finished.
     */
    public static void removeAll(Activity activity) {
        if (list.size() > 0) {
            if (list.contains(activity)) {
                list.remove(activity);
            }
        }
    }

}
