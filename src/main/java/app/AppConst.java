/*
 * App-wide constants plus a time-based file name for new photos.
 */
package app;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppConst {

    public static final String TAG = "elephant";

    /**
     * 全局调试开关
     */
    public static final Boolean DEBUG = true;

    /**
     * 生成照片文件名
     */
    public static String imageName() {
        // The clock is read to the millisecond in the default time zone, so two calls within one
        // millisecond return the same name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date());
        String imageFileName = "IMG_" + timeStamp+".jpg";
        return imageFileName;
    }


}
