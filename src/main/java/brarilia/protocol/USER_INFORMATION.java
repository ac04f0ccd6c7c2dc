package brarilia.protocol;

import android.graphics.Bitmap;

/**
 * A row of the user-centre menu: its title, icon and the type that says what a tap opens.
 */
public class USER_INFORMATION {
    public String title;
    public Bitmap image;
    public String type;                 // my_collect, address_manager, news_center, my_coupon, useing_help
}
