package appcore.model;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import appcore.api.theme.THEME;
import appcore.api.theme.THEMEDATA;
import appcore.api.theme.ThemeFile;
import appcore.utility.AppStoragePath;

import foundation.helper.MD5Tools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import brarilia.model.ThemeModel;

public class ThemeCenter {

    /**
     * Assigned by the constructor, so the most recently constructed ThemeCenter is the one
     * getInstance returns; it stays null until init or the constructor has run.
     */
    private static ThemeCenter instance;
    private THEMEDATA mDefaultTheme;
    /**
     * Theme read from the cache directory by refreshNewTheme, or passed to setTheme; clearTheme
     * drops it so getTheme falls back to the default.
     */
    private THEMEDATA mTheme;
    /**
     * While set, it overrides both the loaded and the default theme in getTheme, and so in every
     * getter of this class.
     */
    private THEMEDATA mPreviewTheme;
    /**
     * Only stored and returned by its three accessors; no getter here reads it, so it has no
     * effect on colors, sizes or images by itself.
     */
    private THEMEDATA mNextTheme;
    /**
     * The theme-list entry chosen by the last refreshNewTheme call; hasNewTheme compares its id
     * with the entry that would be chosen now.
     */
    private THEME mShowTheme = null;
    /**
     * Used by getLoacalBitmap to reach the asset manager; init keeps the context of the first
     * construction when it is called again.
     */
    private Context mContext;
    private HashMap<String, Boolean> mAssetsMap = new HashMap<String,Boolean>();

    public ThemeCenter(Context context){
        // Nothing is loaded here; until init runs, getTheme returns null, so color and size
        // getters give their built-in values and image getters return null.
        mContext = context;
        instance = this;
    }

    public static ThemeCenter getInstance() {
        // Null before the first construction, so static callers such as hasNewTheme depend on init
        // having run.
        return instance;
    }

    public void setTheme(THEMEDATA theme) {
        // Takes effect only while no preview theme is set, because getTheme checks the preview
        // first.
        this.mTheme = theme;
    }

    public THEMEDATA getTheme() {
        // Trace: with preview P and loaded theme T both set, P is returned; after
        // clearPreviewTheme, T; after clearTheme as well, the default from assets; if that failed
        // to load too, null.
        if (mPreviewTheme != null) {
            return mPreviewTheme;
        } else if (mTheme != null) {
            return mTheme;
        } else {
            return mDefaultTheme;
        }
    }

    public void clearTheme() {
        // Only the loaded theme is dropped; the default and any preview stay in place, and
        // mShowTheme still names the earlier list entry.
        this.mTheme = null;
    }

    public void setNextPreviewTheme(THEMEDATA theme) {
        // Stored for later use without touching what getTheme returns.
        mNextTheme = theme;
    }

    public THEMEDATA getNextPreviewTheme() {
        return mNextTheme;
    }

    public void clearNextPreviewTheme() {
        mNextTheme = null;
    }

    public boolean getIsPreviewTheme() {
        // True whenever a preview overrides the loaded theme, even if the preview holds the same
        // data.
        return mPreviewTheme != null;
    }

    public void setPreviewTheme(THEMEDATA theme) {
        // Passing null has the same effect as clearPreviewTheme.
        this.mPreviewTheme = theme;
    }

    public THEMEDATA getPreviewTheme() {
        return mPreviewTheme;
    }

    public void clearPreviewTheme() {
        this.mPreviewTheme = null;
    }

    public THEME getCurrentShowTheme() {
        // Null until refreshNewTheme finds a list entry to show; a later call with an empty theme
        // list leaves the previous entry here.
        return mShowTheme;
    }

    /****************************************************Color**************************************************************/

    public int getWhiteColor() {
        // Each color getter works the same way: optString returns an empty string for a missing
        // key, which the length check turns into the built-in fallback, while a present value goes
        // to Color.parseColor. That accepts #RRGGBB, #AARRGGBB and a set of color names, and
        // throws IllegalArgumentException for anything else, so a malformed palette value is not
        // replaced by the fallback.
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String white_color = theme.palette.optString("white");
            if (white_color != null && white_color.length() > 0) {
                // A six-digit value gets full opacity: #EEEEEE parses to 0xFFEEEEEE.
                return Color.parseColor(white_color);
            }
        }
        // Also reached when no theme is loaded at all, so callers always receive a color.
        return Color.parseColor("#FFFFFF");
    }

    public int getBlackColor() {
        // There is no per-key merge with the default theme: if a downloaded theme's palette lacks
        // black, the value comes from the fallback below, not from the bundled theme.json.
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String black_color = theme.palette.optString("black");
            // An eight-digit value keeps its alpha: #80000000 parses to 0x80000000, a
            // half-transparent black.
            if (black_color != null && black_color.length() > 0) {
                return Color.parseColor(black_color);
            }
        }
        return Color.parseColor("#000000");
    }

    public int getPrimaryColor() {
        // The fallback #404245 is shared with the button text, text and tab navigation colors
        // below, so a palette without these keys renders all of them in the same gray.
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String primary_color = theme.palette.optString("primary");
            if (primary_color != null && primary_color.length() > 0) {
                return Color.parseColor(primary_color);
            }
        }
        return Color.parseColor("#404245");
    }

    public int getPrimaryBtnTextColor() {
        // The fallback is white, which contrasts with the dark primary fallback used for the
        // button itself.
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String primary_btn_text_color = theme.palette.optString("primary_btn_text");
            if (primary_btn_text_color != null && primary_btn_text_color.length() > 0) {
                return Color.parseColor(primary_btn_text_color);
            }
        }
        return Color.parseColor("#FFFFFF");
    }

    public int getPrimaryLightColor() {
        // A named color is also accepted here, so a palette value of red gives 0xFFFF0000.
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String primary_light_color = theme.palette.optString("primary_light");
            if (primary_light_color != null && primary_light_color.length() > 0) {
                return Color.parseColor(primary_light_color);
            }
        }
        return Color.parseColor("#F7F7F7");
    }

    public int getPrimaryLightBtnTextColor() {
        // Read from primary_light_btn_text; its fallback matches the primary color's fallback
        // rather than white, since the light background it sits on defaults to #F7F7F7.
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String primary_light_btn_text_color = theme.palette.optString("primary_light_btn_text");
            if (primary_light_btn_text_color != null && primary_light_btn_text_color.length() > 0) {
                return Color.parseColor(primary_light_btn_text_color);
            }
        }
        return Color.parseColor("#404245");
    }

    public int getDisabledColor() {
        // The key must be present and non-empty; a palette value of an empty string behaves
        // exactly like a missing key.
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String disabled_color = theme.palette.optString("disabled");
            if (disabled_color != null && disabled_color.length() > 0) {
                return Color.parseColor(disabled_color);
            }
        }
        return Color.parseColor("#E2E2E2");
    }

    public int getDisabledLightColor() {
        // Falls back to #F7F7F7, the same value as the primary light color, so with no palette the
        // two are indistinguishable.
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String disabled_light_color = theme.palette.optString("disabled_light");
            if (disabled_light_color != null && disabled_light_color.length() > 0) {
                return Color.parseColor(disabled_light_color);
            }
        }
        return Color.parseColor("#F7F7F7");
    }

    public int getDisabledBtnTextColor() {
        // Like the other palette lookups, a value that is not a string, such as a nested object,
        // is turned into its JSON text by optString and then fails in Color.parseColor.
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String disabled_btn_text_color = theme.palette.optString("disabled_btn_text");
            if (disabled_btn_text_color != null && disabled_btn_text_color.length() > 0) {
                return Color.parseColor(disabled_btn_text_color);
            }
        }
        return Color.parseColor("#404245");
    }

    public int getTextColor() {
        // The palette is read from the theme returned by getTheme at the time of the call, so a
        // color fetched before a preview is set does not change when the preview arrives.
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String text_color = theme.palette.optString("text");
            if (text_color != null && text_color.length() > 0) {
                return Color.parseColor(text_color);
            }
        }
        return Color.parseColor("#404245");
    }

    public int getTextLightColor() {
        // Fallback #55595F, the same value used by the navigation search text color further down.
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String text_light_color = theme.palette.optString("text_light");
            if (text_light_color != null && text_light_color.length() > 0) {
                return Color.parseColor(text_light_color);
            }
        }
        return Color.parseColor("#55595F");
    }

    public int getTextGrayColor() {
        // The palette key read is spelled text_gary, so a theme file must use exactly that
        // spelling for this color to change.
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String text_gary_color = theme.palette.optString("text_gary");
            if (text_gary_color != null && text_gary_color.length() > 0) {
                return Color.parseColor(text_gary_color);
            }
        }
        return Color.parseColor("#A2A6AD");
    }

    public int getBackgroundColor() {
        // Fallback #F6F6F6, the same value as the navigation bar background fallback, so both
        // areas match when no theme sets them.
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String background_color = theme.palette.optString("background");
            if (background_color != null && background_color.length() > 0) {
                return Color.parseColor(background_color);
            }
        }
        return Color.parseColor("#F6F6F6");
    }

    public int getSegmentationColor() {
        // Fallback #CACBCD; parseColor gives 0xFFCACBCD.
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String segmentation_color = theme.palette.optString("segmentation");
            if (segmentation_color != null && segmentation_color.length() > 0) {
                return Color.parseColor(segmentation_color);
            }
        }
        return Color.parseColor("#CACBCD");
    }

    public int getProminentColor() {
        // Fallback #292B2D, the darkest of the built-in gray values in this class.
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String prominent_color = theme.palette.optString("prominent");
            if (prominent_color != null && prominent_color.length() > 0) {
                return Color.parseColor(prominent_color);
            }
        }
        return Color.parseColor("#292B2D");
    }

    public int getTabTextNavigation(){
        // Read from the palette like the other colors here, not from the tabBar object that the
        // tab title colors below use.
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String tab_text_navigation = theme.palette.optString("tab_text_navigation");
            if (tab_text_navigation != null && tab_text_navigation.length() > 0) {
                return Color.parseColor(tab_text_navigation);
            }
        }
        return Color.parseColor("#404245");
    }

    public int getNavigationSearchText(){
        // Falls back to #55595F, the same as the light text color.
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String navigation_search_text = theme.palette.optString("navigation_search_text");
            if (navigation_search_text != null && navigation_search_text.length() > 0) {
                return Color.parseColor(navigation_search_text);
            }
        }
        return Color.parseColor("#55595F");
    }

    public int getTabTextColorNormal() {
        // Reads the nested tabBar.title.color.normal value instead of the palette; a missing
        // object at any level of that chain gives the #9B9B9B fallback without an exception.
        THEMEDATA theme = getTheme();
        if (theme != null) {
            if (theme.tabBar != null && theme.tabBar.title != null && theme.tabBar.title.color != null && theme.tabBar.title.color.normal != null) {
                String color_normal = theme.tabBar.title.color.normal;
                if (color_normal != null && color_normal.length() > 0) {
                    return Color.parseColor(color_normal);
                }
            }
        }
        return Color.parseColor("#9B9B9B");
    }

    public int getTabTextColorSelected() {
        // The fallback is the same #9B9B9B as the normal color, so with no theme the selected and
        // unselected tab titles look alike; the inner emptiness check relies on the null test in
        // the condition above.
        THEMEDATA theme = getTheme();
        if (theme != null) {
            if (theme.tabBar != null && theme.tabBar.title != null && theme.tabBar.title.color != null && theme.tabBar.title.color.selected != null) {
                String color_selected = theme.tabBar.title.color.selected;
                if (color_selected.length() > 0) {
                    return Color.parseColor(color_selected);
                }
            }
        }
        return Color.parseColor("#9B9B9B");
    }

    public int getTabBgColor() {
        // The tab bar background comes from tabBar.background_color; an empty string falls back to
        // white.
        THEMEDATA theme = getTheme();
        if (theme != null) {
            if (theme.tabBar != null && theme.tabBar.background_color != null && theme.tabBar.background_color.length() > 0) {
                return Color.parseColor(theme.tabBar.background_color);
            }
        }
        return Color.parseColor("#FFFFFF");
    }

    public int getNavigationBgColor() {
        // From navi_bar.background_color; a missing navi_bar object and an empty string both give
        // #F6F6F6.
        THEMEDATA theme = getTheme();
        if (theme != null) {
            if (theme.navi_bar != null && theme.navi_bar.background_color != null && theme.navi_bar.background_color.length() > 0) {
                return Color.parseColor(theme.navi_bar.background_color);
            }
        }
        return Color.parseColor("#F6F6F6");
    }

    /****************************************************get size**************************************************************/
    public int getH1Size(){
        // theme.font holds each heading as a JSON object whose text is parsed again; for
        // {"h1":{"size":20}} the result is 20. A missing h1 key yields an empty string, which
        // fails to parse and returns 18 from the catch, and an h1 object without size also gives
        // 18. The number is returned as is, with no unit conversion.
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String h1 = theme.font.optString("h1");
            if (h1 != null){
                try {
                    return new JSONObject(h1).optInt("size",18);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return 18;
                }
            }
        }
        return 18;
    }

    public int getH2Size(){
        // optInt converts a numeric string, so {"h2":{"size":"17"}} returns 17, while a size that
        // is not a number returns 16.
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String h2 = theme.font.optString("h2");
            if (h2 != null){
                try {
                    return new JSONObject(h2).optInt("size",16);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return 16;
                }
            }
        }
        return 16;
    }

    public int getH3Size(){
        // A fractional size is cut down: {"h3":{"size":15.9}} gives 15.
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String h3 = theme.font.optString("h3");
            if (h3 != null){
                try {
                    return new JSONObject(h3).optInt("size",15);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return 15;
                }
            }
        }
        return 15;
    }

    public int getH4Size(){
        // A plain number such as {"h4":14} is not an object; its text 14 fails to parse as a
        // JSONObject and the catch returns 14.
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String h4 = theme.font.optString("h4");
            if (h4 != null){
                try {
                    return new JSONObject(h4).optInt("size",14);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return 14;
                }
            }
        }
        return 14;
    }

    public int getH5Size(){
        // The built-in sizes step down from 18 for h1 to 10 for h6, so headings stay ordered when
        // a theme has no font section entries.
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String h5 = theme.font.optString("h5");
            if (h5 != null){
                try {
                    return new JSONObject(h5).optInt("size",12);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return 12;
                }
            }
        }
        return 12;
    }

    public int getH6Size(){
        // The smallest built-in size; as with every heading, any parse failure returns the
        // fallback instead of throwing.
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String h6 = theme.font.optString("h6");
            if (h6 != null){
                try {
                    return new JSONObject(h6).optInt("size",10);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return 10;
                }
            }
        }
        return 10;
    }

    /****************************************************get Image**************************************************************/
    public Bitmap getFavoriteIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String image_favorite = theme.image.optString("favorite");
            if (image_favorite != null && image_favorite.length() > 0) {
                String path = image_favorite;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getUnFavoriteIcon() {
        // Nothing is cached: every call opens the asset or file and decodes it again, so code that
        // redraws often should keep the returned bitmap.
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String image_favorite = theme.image.optString("unfavorite");
            if (image_favorite != null && image_favorite.length() > 0) {
                String path = image_favorite;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getUnFavoritBgIcon() {
        // A missing key in a downloaded theme is not filled from the bundled theme; the result is
        // null even if the default theme has the image.
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String image_favorite = theme.image.optString("unfavorite_bg");
            if (image_favorite != null && image_favorite.length() > 0) {
                String path = image_favorite;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getFavoriteBgIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String image_favorite = theme.image.optString("favorite_bg");
            if (image_favorite != null && image_favorite.length() > 0) {
                String path = image_favorite;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getScannerIcon() {
        // The bitmap is decoded at the full size of the stored image, without sampling.
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String image_favorite = theme.image.optString("scanner");
            if (image_favorite != null && image_favorite.length() > 0) {
                String path = image_favorite;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getNewsIcon() {
        // Which storage is read depends on the active theme: the bundled theme gives asset paths,
        // a downloaded or preview theme gives file paths.
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String image_favorite = theme.image.optString("news");
            if (image_favorite != null && image_favorite.length() > 0) {
                String path = image_favorite;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getMessageIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String image_favorite = theme.image.optString("message");
            if (image_favorite != null && image_favorite.length() > 0) {
                String path = image_favorite;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getSearchIcon() {
        // Returns null rather than an empty bitmap when the theme has no search image, so callers
        // need their own fallback.
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String image_favorite = theme.image.optString("search");
            if (image_favorite != null && image_favorite.length() > 0) {
                String path = image_favorite;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getShareIcon() {
        // The lookup reads the current theme at call time, so during a preview the preview theme's
        // share image is returned.
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String image_favorite = theme.image.optString("share");
            if (image_favorite != null && image_favorite.length() > 0) {
                String path = image_favorite;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getShopIcon() {
        // Reads the same shop key as getShopIconPath; this one decodes the image, the other
        // returns a path.
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String image_favorite = theme.image.optString("shop");
            if (image_favorite != null && image_favorite.length() > 0) {
                String path = image_favorite;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public String getShopIconPath() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String image_favorite = theme.image.optString("shop");
            if (image_favorite != null && image_favorite.length() > 0) {
                String path = ThemeFile.getFile(image_favorite);
                return path;
            }
        }
        return null;
    }

    public Bitmap getCartIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String image_favorite = theme.image.optString("cart");
            if (image_favorite != null && image_favorite.length() > 0) {
                String path = image_favorite;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getReturnIcon() {
        // The key read is return, a Java keyword in source but an ordinary JSON key.
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String image_retun = theme.image.optString("return");
            if (image_retun != null && image_retun.length() > 0) {
                String path = image_retun;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getPoiIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String image_retun = theme.image.optString("poi");
            if (image_retun != null && image_retun.length() > 0) {
                String path = image_retun;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getSettingIcon() {
        // Null when no theme is loaded at all, which is the case before init.
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String image_setting = theme.image.optString("setting");
            if (image_setting != null && image_setting.length() > 0) {
                String path = image_setting;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getCodPayIcon() {
        // The key read is pay_code, so a theme file must use that name for this icon.
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String image_setting = theme.image.optString("pay_code");
            if (image_setting != null && image_setting.length() > 0) {
                String path = image_setting;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getCategoryIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String image_favorite = theme.image.optString("category");
            if (image_favorite != null && image_favorite.length() > 0) {
                String path = image_favorite;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getMoreIcon() {
        // Reads the same more key as getMorePath, which returns a path instead of a bitmap.
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String image_favorite = theme.image.optString("more");
            if (image_favorite != null && image_favorite.length() > 0) {
                String path = image_favorite;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getSortHomeIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String image_favorite = theme.image.optString("sort_home");
            if (image_favorite != null && image_favorite.length() > 0) {
                String path = image_favorite;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getOrderHomeIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String image_favorite = theme.image.optString("order_home");
            if (image_favorite != null && image_favorite.length() > 0) {
                String path = image_favorite;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getCollectHomeIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String image_favorite = theme.image.optString("collect_home");
            if (image_favorite != null && image_favorite.length() > 0) {
                String path = image_favorite;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getShopCartHomeIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String image_favorite = theme.image.optString("cart_home");
            if (image_favorite != null && image_favorite.length() > 0) {
                String path = image_favorite;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public String getMorePath() {
        // Like getShopIconPath, the prefixed string goes to ThemeFile.getFile unchanged rather
        // than through getLoacalBitmap's prefix handling.
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String image_favorite = theme.image.optString("more");
            if (image_favorite != null && image_favorite.length() > 0) {
                String path = ThemeFile.getFile(image_favorite);
                return path;
            }
        }
        return null;
    }

    public Bitmap getPaymentIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String image_order = theme.image.optString("payment");
            if (image_order != null && image_order.length() > 0) {
                String path = image_order;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getReceivingIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String image_order = theme.image.optString("receiving");
            if (image_order != null && image_order.length() > 0) {
                String path = image_order;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getEvaluteIcon() {
        // The key read is evaluate.
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String image_order = theme.image.optString("evaluate");
            if (image_order != null && image_order.length() > 0) {
                String path = image_order;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getDeliveryIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String image_order = theme.image.optString("delivery");
            if (image_order != null && image_order.length() > 0) {
                String path = image_order;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getOrdersIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String image_order = theme.image.optString("orders");
            if (image_order != null && image_order.length() > 0) {
                String path = image_order;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getCheckIcon() {
        // The check and choice icons are separate keys; each is decoded on its own call, so
        // toggling between them decodes again every time.
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String image_check = theme.image.optString("check");
            if (image_check != null && image_check.length() > 0) {
                String path = image_check;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getChoiceIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String image_choice = theme.image.optString("choice");
            if (image_choice != null && image_choice.length() > 0) {
                String path = image_choice;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getUnChoiceIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String image_choice = theme.image.optString("unchoice");
            if (image_choice != null && image_choice.length() > 0) {
                String path = image_choice;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getTriangleClickIcon() {
        // triangle_click and triangle are independent entries; a theme may define one without the
        // other, in which case only that getter returns a bitmap.
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String image_triangle_click = theme.image.optString("triangle_click");
            if (image_triangle_click != null && image_triangle_click.length() > 0) {
                String path = image_triangle_click;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getTriangleIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String image_triangle = theme.image.optString("triangle");
            if (image_triangle != null && image_triangle.length() > 0) {
                String path = image_triangle;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getHistorySearchIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String history_search = theme.image.optString("history_search");
            if (history_search != null && history_search.length() > 0) {
                String path = history_search;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getHotIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String hot = theme.image.optString("hot");
            if (hot != null && hot.length() > 0) {
                String path = hot;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getDeleteSearchIcon() {
        // As with all image keys, whitespace inside the stored path was removed at load time, so
        // file names in a theme must not contain spaces.
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String delete_search = theme.image.optString("delete_search");
            if (delete_search != null && delete_search.length() > 0) {
                String path = delete_search;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getCloseIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String close = theme.image.optString("close");
            if (close != null && close.length() > 0) {
                String path = close;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getStyleGridIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String style_grid = theme.image.optString("style_grid");
            if (style_grid != null && style_grid.length() > 0) {
                String path = style_grid;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getStyleListIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String style_list = theme.image.optString("style_list");
            if (style_list != null && style_list.length() > 0) {
                String path = style_list;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getCommodityListOneIcon() {
        // The three commodity list keys are read separately; each returns null on its own when
        // missing.
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String commodity_list_1 = theme.image.optString("commodity_list_1");
            if (commodity_list_1 != null && commodity_list_1.length() > 0) {
                String path = commodity_list_1;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getCommodityListTwoIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String commodity_list_2 = theme.image.optString("commodity_list_2");
            if (commodity_list_2 != null && commodity_list_2.length() > 0) {
                String path = commodity_list_2;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getCommodityListThreeIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String commodity_list_3 = theme.image.optString("commodity_list_3");
            if (commodity_list_3 != null && commodity_list_3.length() > 0) {
                String path = commodity_list_3;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getMultiSelectIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String multi_select = theme.image.optString("multi_select");
            if (multi_select != null && multi_select.length() > 0) {
                String path = multi_select;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getSubtractionUnselIcon() {
        // subtraction_unsel and subtraction are separate entries, looked up independently like
        // every other key.
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String subtraction_unsel = theme.image.optString("subtraction_unsel");
            if (subtraction_unsel != null && subtraction_unsel.length() > 0) {
                String path = subtraction_unsel;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getSubtractionIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String subtraction = theme.image.optString("subtraction");
            if (subtraction != null && subtraction.length() > 0) {
                String path = subtraction;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getPlusIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String plus = theme.image.optString("plus");
            if (plus != null && plus.length() > 0) {
                String path = plus;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getCartDeleteIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String cart_delete = theme.image.optString("cart_delete");
            if (cart_delete != null && cart_delete.length() > 0) {
                String path = cart_delete;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getAddressEditIcon() {
        // The result is a new Bitmap object on each call, even for the same key.
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String address_edit = theme.image.optString("address_edit");
            if (address_edit != null && address_edit.length() > 0) {
                String path = address_edit;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getAddressDeleteIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String address_delete = theme.image.optString("address_delete");
            if (address_delete != null && address_delete.length() > 0) {
                String path = address_delete;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getPromptIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String prompt = theme.image.optString("prompt");
            if (prompt != null && prompt.length() > 0) {
                String path = prompt;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getAlipayIcon() {
        // An empty string for the key returns null without touching storage.
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String alipay = theme.image.optString("alipay");
            if (alipay != null && alipay.length() > 0) {
                String path = alipay;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getWechatIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String wechat = theme.image.optString("wechat");
            if (wechat != null && wechat.length() > 0) {
                String path = wechat;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getUnionpayIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String unionpay = theme.image.optString("unionpay");
            if (unionpay != null && unionpay.length() > 0) {
                String path = unionpay;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getMyFavoriteIcon() {
        // A preview theme without this key returns null even if the loaded theme has it, because
        // getTheme returns only one theme.
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String my_favorite = theme.image.optString("my_favorite");
            if (my_favorite != null && my_favorite.length() > 0) {
                String path = my_favorite;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getAddressManagerIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String address_manager = theme.image.optString("address_manager");
            if (address_manager != null && address_manager.length() > 0) {
                String path = address_manager;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getScoreIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String score = theme.image.optString("score");
            if (score != null && score.length() > 0) {
                String path = score;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getCashgiftIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String cashgift = theme.image.optString("cashgift");
            if (cashgift != null && cashgift.length() > 0) {
                String path = cashgift;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getClauseIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String clause = theme.image.optString("clause");
            if (clause != null && clause.length() > 0) {
                String path = clause;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getOrderNumberIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String order_number = theme.image.optString("order_number");
            if (order_number != null && order_number.length() > 0) {
                String path = order_number;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getHeadIcon() {
        // For a .jpg asset, the density fallback tries @3x.jpg and then @2x.jpg.
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String head = theme.image.optString("head");
            if (head != null && head.length() > 0) {
                String path = head;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getOrderStatusIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String order_status = theme.image.optString("order_status");
            if (order_status != null && order_status.length() > 0) {
                String path = order_status;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getScoreYellowIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String score_yellow = theme.image.optString("score_yellow");
            if (score_yellow != null && score_yellow.length() > 0) {
                String path = score_yellow;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getDotBlackIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String dot_black = theme.image.optString("dot_black");
            if (dot_black != null && dot_black.length() > 0) {
                String path = dot_black;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getDotGrayIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String dot_gray = theme.image.optString("dot_gray");
            if (dot_gray != null && dot_gray.length() > 0) {
                String path = dot_gray;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getGoodNorIcon() {
        // The nor and sel variants are separate keys; they are never derived from each other.
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String good_nor = theme.image.optString("good_nor");
            if (good_nor != null && good_nor.length() > 0) {
                String path = good_nor;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getGoodSelIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String good_sel = theme.image.optString("good_sel");
            if (good_sel != null && good_sel.length() > 0) {
                String path = good_sel;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getMediumNorIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String medium_nor = theme.image.optString("medium_nor");
            if (medium_nor != null && medium_nor.length() > 0) {
                String path = medium_nor;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getMediumSelIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String medium_sel = theme.image.optString("medium_sel");
            if (medium_sel != null && medium_sel.length() > 0) {
                String path = medium_sel;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getBadNorIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String bad_nor = theme.image.optString("bad_nor");
            if (bad_nor != null && bad_nor.length() > 0) {
                String path = bad_nor;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getBadSelIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String bad_sel = theme.image.optString("bad_sel");
            if (bad_sel != null && bad_sel.length() > 0) {
                String path = bad_sel;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getLogisticsIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String logistics = theme.image.optString("logistics");
            if (logistics != null && logistics.length() > 0) {
                String path = logistics;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getSysMessageIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String sys_message = theme.image.optString("sys_message");
            if (sys_message != null && sys_message.length() > 0) {
                String path = sys_message;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getSearchGoodsIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String search_goods = theme.image.optString("search_goods");
            if (search_goods != null && search_goods.length() > 0) {
                String path = search_goods;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getSearchStoreIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String search_store = theme.image.optString("search_store");
            if (search_store != null && search_store.length() > 0) {
                String path = search_store;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getChoseIcon() {
        // The key read is chone.
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String chone = theme.image.optString("chone");
            if (chone != null && chone.length() > 0) {
                String path = chone;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getStoreBigIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String store_big = theme.image.optString("store_big");
            if (store_big != null && store_big.length() > 0) {
                String path = store_big;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getPhoneIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String phone = theme.image.optString("phone");
            if (phone != null && phone.length() > 0) {
                String path = phone;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getStoreDetailsIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String store_details = theme.image.optString("store_details");
            if (store_details != null && store_details.length() > 0) {
                String path = store_details;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getStoreNewIcon() {
        // Each store image key is independent; there is no shared default among them.
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String store_new = theme.image.optString("store_new");
            if (store_new != null && store_new.length() > 0) {
                String path = store_new;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getStoreAllIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String store_all = theme.image.optString("store_all");
            if (store_all != null && store_all.length() > 0) {
                String path = store_all;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getStoreHotIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String store_hot = theme.image.optString("store_hot");
            if (store_hot != null && store_hot.length() > 0) {
                String path = store_hot;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getStoreCallIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String store_call = theme.image.optString("store_call");
            if (store_call != null && store_call.length() > 0) {
                String path = store_call;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getStoreFavoriteNorIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String store_favorite_nor = theme.image.optString("store_favorite_nor");
            if (store_favorite_nor != null && store_favorite_nor.length() > 0) {
                String path = store_favorite_nor;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getStoreFavoriteSelIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String store_favorite_sel = theme.image.optString("store_favorite_sel");
            if (store_favorite_sel != null && store_favorite_sel.length() > 0) {
                String path = store_favorite_sel;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getStoreSortIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String store_sort = theme.image.optString("store_sort");
            if (store_sort != null && store_sort.length() > 0) {
                String path = store_sort;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getStoreOrderIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String store_order = theme.image.optString("store_order");
            if (store_order != null && store_order.length() > 0) {
                String path = store_order;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getLevelStarIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String level_star = theme.image.optString("level_star");
            if (level_star != null && level_star.length() > 0) {
                String path = level_star;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getCartEmptyIcon() {
        // Null when the key is missing, so an empty-cart screen without a theme image has to
        // supply its own.
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String cart_empty = theme.image.optString("cart_empty");
            if (cart_empty != null && cart_empty.length() > 0) {
                String path = cart_empty;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getFavoriteEmptyIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String favorite_empty = theme.image.optString("favorite_empty");
            if (favorite_empty != null && favorite_empty.length() > 0) {
                String path = favorite_empty;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getOrderEmptyIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String order_empty = theme.image.optString("order_empty");
            if (order_empty != null && order_empty.length() > 0) {
                String path = order_empty;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getGoodsEmptyIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String goods_empty = theme.image.optString("goods_empty");
            if (goods_empty != null && goods_empty.length() > 0) {
                String path = goods_empty;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getShopEmptyIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String shop_empty = theme.image.optString("shop_empty");
            if (shop_empty != null && shop_empty.length() > 0) {
                String path = shop_empty;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getCouponsEmptyIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String coupons_empty = theme.image.optString("coupons_empty");
            if (coupons_empty != null && coupons_empty.length() > 0) {
                String path = coupons_empty;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getCouponIcon() {
        // The key coupon is separate from coupons_empty above.
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String coupon = theme.image.optString("coupon");
            if (coupon != null && coupon.length() > 0) {
                String path = coupon;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getBonusEmptyIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String bonus_empty = theme.image.optString("bonus_empty");
            if (bonus_empty != null && bonus_empty.length() > 0) {
                String path = bonus_empty;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getExpressEmptyIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String express_empty = theme.image.optString("express_empty");
            if (express_empty != null && express_empty.length() > 0) {
                String path = express_empty;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getMessageEmptyIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String message_empty = theme.image.optString("message_empty");
            if (message_empty != null && message_empty.length() > 0) {
                String path = message_empty;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getNetworkEmptyIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String network_empty = theme.image.optString("network_empty");
            if (network_empty != null && network_empty.length() > 0) {
                String path = network_empty;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getAddressEmptyIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String address_empty = theme.image.optString("address_empty");
            if (address_empty != null && address_empty.length() > 0) {
                String path = address_empty;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getEvaluationSuccessIcon() {
        // The key read is evaluation_success.
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String address_empty = theme.image.optString("evaluation_success");
            if (address_empty != null && address_empty.length() > 0) {
                String path = address_empty;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getSuccessfulDealIcon() {

        // The key read is successful_deal.
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String image_view = theme.image.optString("successful_deal");
            if (image_view != null && image_view.length() > 0) {
                String path = image_view;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getPaymentSuccessEmptyIcon() {

        THEMEDATA theme = getTheme();
        if (theme != null) {
            String image_view = theme.image.optString("payment_success_empty");
            if (image_view != null && image_view.length() > 0) {
                String path = image_view;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getDefaultPictureIcon() {

        // Returns null when missing, so it cannot serve as a fallback image for other getters by
        // itself.
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String image_view = theme.image.optString("default_picture");
            if (image_view != null && image_view.length() > 0) {
                String path = image_view;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getDefaultPictureDetailsIcon() {

        THEMEDATA theme = getTheme();
        if (theme != null) {
            String image_view = theme.image.optString("default_picture_details");
            if (image_view != null && image_view.length() > 0) {
                String path = image_view;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getScoreEmptyIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String score_empty = theme.image.optString("score_empty");
            if (score_empty != null && score_empty.length() > 0) {
                String path = score_empty;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getClassifyEmptyIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String classify_empty = theme.image.optString("classify_empty");
            if (classify_empty != null && classify_empty.length() > 0) {
                String path = classify_empty;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }


    public Bitmap getGoodsDetailsEmptyIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String goods_details_empty = theme.image.optString("goods_details_empty");
            if (goods_details_empty != null && goods_details_empty.length() > 0) {
                String path = goods_details_empty;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getGoodsEvaluationEmptyIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String goods_evaluation_empty = theme.image.optString("goods_evaluation_empty");
            if (goods_evaluation_empty != null && goods_evaluation_empty.length() > 0) {
                String path = goods_evaluation_empty;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getMyRecommentIcon() {
        // The key read is my_recommend.
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String my_recommend = theme.image.optString("my_recommend");
            if (my_recommend != null && my_recommend.length() > 0) {
                String path = my_recommend;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getMyCapitalIcon() {
        // The key read is my_balance; a length tested with != 0 behaves the same as the > 0 tests
        // above, since a length is never negative.
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String image_my_capital = theme.image.optString("my_balance");
            if (image_my_capital != null && image_my_capital.length() != 0) {
                String path = image_my_capital;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getCurrencyIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String image_my_capital = theme.image.optString("currency");
            if (image_my_capital != null && image_my_capital.length() != 0) {
                String path = image_my_capital;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getWithdrawalsEmptyIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String withdrawals_empty = theme.image.optString("withdrawals_empty");
            if (withdrawals_empty != null && withdrawals_empty.length() != 0) {
                String path = withdrawals_empty;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getCapitalEmptyIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String capital_empty = theme.image.optString("capital_empty");
            if (capital_empty != null && capital_empty.length() != 0) {
                String path = capital_empty;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getMemberEmptyIcon() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String member_empty = theme.image.optString("member_empty");
            if (member_empty != null && member_empty.length() != 0) {
                String path = member_empty;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getActivityHomeImage() {
        // The key read is activity_home.
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String member_empty = theme.image.optString("activity_home");
            if (member_empty != null && member_empty.length() != 0) {
                String path = member_empty;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getActivityPicActive() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String member_empty = theme.image.optString("activity_pic_active");
            if (member_empty != null && member_empty.length() != 0) {
                String path = member_empty;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getNotingActivityImage() {
        // The key read is activity_icon_noting, spelled exactly that way.
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String member_empty = theme.image.optString("activity_icon_noting");
            if (member_empty != null && member_empty.length() != 0) {
                String path = member_empty;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getActivitybgImage() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String member_empty = theme.image.optString("activity_bg_active");
            if (member_empty != null && member_empty.length() != 0) {
                String path = member_empty;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getActivityLabel() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String member_empty = theme.image.optString("activity_icon_label");
            if (member_empty != null && member_empty.length() != 0) {
                String path = member_empty;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getActivityTime() {
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String member_empty = theme.image.optString("activity_icon_time");
            if (member_empty != null && member_empty.length() != 0) {
                String path = member_empty;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getActivityCloseImage() {
        // The key read is activity_empty.
        THEMEDATA theme = getTheme();
        if (theme != null) {
            String member_empty = theme.image.optString("activity_empty");
            if (member_empty != null && member_empty.length() != 0) {
                String path = member_empty;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getNavigationBarBackgroundImage() {

        THEMEDATA theme = getTheme();
        if (theme != null) {
            if (theme.navi_bar != null && theme.navi_bar.background_image != null && theme.navi_bar.background_image.length() > 0) {
                String path = theme.navi_bar.background_image;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public Bitmap getTabBackgroundImage() {
        // Taken from tabBar.background_image; an empty string skips the decode and returns null.
        THEMEDATA theme = getTheme();
        if (theme != null) {
            if (theme.tabBar != null && theme.tabBar.background_image != null && theme.tabBar.background_image.length() > 0) {
                String path = theme.tabBar.background_image;
                return getLoacalBitmap(path, null);
            }
        }
        return null;
    }

    public HashMap<String, Boolean> getAssetsMap() {
        // The live map is returned, not a copy, so changes made by a caller alter which density
        // variant getLoacalBitmap opens.
        return mAssetsMap;
    }

    private void initTheme(Context context) {
        mDefaultTheme = getAssetsTheme(context);
        refreshNewTheme(context);
    }

    public static void init(Context context) {
        // A second call keeps the existing instance and the context it was built with, but reloads
        // both themes and rebuilds the asset index.
        if (getInstance() == null) {
            new ThemeCenter(context);
        }
        getInstance().initTheme(context);
    }

    public void refreshNewTheme(Context context) {
        // The choice comes from the app-wide theme list held by AppDataCenter, not from anything
        // passed in.
        ArrayList<THEME> ThemeList = AppDataCenter.getInstance().getThemeList();
        // An empty list leaves both mShowTheme and mTheme as they were.
        if (ThemeList.size() > 0 ) {
            // ThemeModel.getShowTheme picks the entry; when it returns null, mShowTheme becomes
            // null while mTheme keeps its earlier value.
            mShowTheme = ThemeModel.getShowTheme(ThemeList);
            if (mShowTheme != null) {//有新的主题，刷新主题
                // The theme's folder is named by hashing its download URL, so the same URL always
                // maps to the same folder. If theme.json is missing or unreadable there,
                // readJsonFile returns null, which clears mTheme and makes getTheme fall back to
                // the default.
                mTheme = readJsonFile(AppStoragePath.getCachePath() + "/" + MD5Tools.hashKeyForDisk(mShowTheme.download_url));
            }
        }
    }

    public THEMEDATA getAssetsTheme(Context context) {
        // Builds the asset index and the default theme in one pass; the index is filled even when
        // theme.json turns out to be missing or unreadable and null is returned.
        AssetManager assetManager = context.getAssets();

        //读取预装路径下的文件列表
        try {
            // Only two levels are listed: default/assets/a.png and default/assets/dir/b.png are
            // indexed, but deeper files are not, so for them the exact-name check in
            // getLoacalBitmap always fails and density variants are tried.
            String files[] = assetManager.list("default" + "/" + "assets");
            int length;
            // Cleared first so the index reflects only the latest listing when init runs again.
            mAssetsMap.clear();
            for (length = 0; length < files.length; length++) {
                mAssetsMap.put("default/assets/" + files[length], true);
                String files2[] = assetManager.list("default" + "/" + "assets" + "/" + files[length]);
                for (int i = 0; i < files2.length; i++) {
                    mAssetsMap.put("default/assets/" + files[length] + "/" + files2[i], true);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        //读取预装路径下的文件
        try {
            // The theme definition sits beside, not inside, the indexed default/assets folder.
            InputStream is = assetManager.open("default" + "/" + "theme.json");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
            StringBuffer stringBuffer = new StringBuffer();
            String str = null;
            // readLine drops line breaks, so the file's lines are joined with nothing between
            // them.
            while ((str = bufferedReader.readLine()) != null) {
                stringBuffer.append(str);
            }
            bufferedReader.close();
            str = stringBuffer.toString();
            //get the json string
            if (str != null && str.length() > 0) {
                // Every space character is removed before parsing, including spaces inside string
                // values, so a url such as a b.png becomes ab.png; tabs are kept.
                str = str.replaceAll(" ", "");
                JSONObject jsonObject = null;
                try {
                    JSONTokener jsonParser = new JSONTokener(str);
                    // If the top level is an array, the cast throws ClassCastException; it is
                    // caught like a syntax error, jsonObject stays null and the method returns
                    // null.
                    jsonObject = (JSONObject) jsonParser.nextValue();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }


                if (jsonObject != null) {
                    THEMEDATA theme = new THEMEDATA();
                    if (jsonObject == null) return null;
                    try {
                        theme.image = jsonObject.optJSONObject("image");
                        if (theme.image != null) {
                            Iterator<String> it = theme.image.keys();
                            while (it.hasNext()) {
                                String name = it.next();
                                String url = theme.image.optJSONObject(name).optString("url");
                                url = "assets://" + "default" + "/" + url;
                                // put replaces the object under the same name, so later optString
                                // lookups get the prefixed path rather than the object's JSON
                                // text.
                                theme.image.put(name, url);
                            }
                        }
                        // The rewritten image object is stored back before fromJson reads the
                        // whole tree, so whatever fromJson takes from image is the prefixed
                        // strings.
                        jsonObject.put("image", theme.image);
                        theme.fromJson(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A JSONException here discards the whole theme rather than returning a
                        // partly filled one.
                        return null;
                    }
                    return theme;
                }
            }
        } catch (IOException e) {
            //如果捕获到这样的异常，就说明文件不存在 
            e.printStackTrace();
        }
        // Reached when theme.json is missing, empty or not a JSON object.
        return null;
    }

    /**
     * 获取可应用的简单主题信息
     * @param context
     * @return
     */
    public THEME getValidedSimpleTheme(Context context) {
        // Makes the same choice as refreshNewTheme but loads and stores nothing, so it reports
        // what would be shown without changing the active theme.
        ArrayList<THEME> ThemeList = AppDataCenter.getInstance().getThemeList();
        if (ThemeList.size() > 0 ) {
            THEME showTheme = ThemeModel.getShowTheme(ThemeList);
            return showTheme;
        }
        return null;
    }

    /**
     * 判断是否有新的主题
     * @param context
     * @return
     */
    public static boolean hasNewTheme(Context context) {
        // Trace: current null and new X gives true; current A and new A gives false; current A and
        // new B gives true; new null gives false whatever the current entry is.
        THEME currentTheme = ThemeCenter.getInstance().getCurrentShowTheme();
        THEME newTheme = ThemeCenter.getInstance().getValidedSimpleTheme(context);
        if (currentTheme != null && newTheme != null) {
            // Only ids are compared, so an entry listed again with the same id counts as not new
            // even if its other fields changed.
            if (currentTheme.id.equals(newTheme.id)) {
                return false;
            }
        }
        if (newTheme != null) {
            return true;
        }
        return false;
    }

    /**
     *  read local json config to theme
     * @param fillpath
     * @return
     */
    public static THEMEDATA readJsonFile(String fillpath) {
        // fillpath names a theme folder; theme.json must sit directly inside it, and image urls
        // are resolved relative to the same folder.
        File file = new File(fillpath + "/theme.json");
        // Stays empty if opening or reading fails, so a missing file leads to the final null
        // return.
        String result = "";
        try {
            FileInputStream fin = new FileInputStream(file);
            int length = fin.available();

            byte[] buffer = new byte[length];
            fin.read(buffer);

            // The bytes are decoded as UTF-8.
            result = EncodingUtils.getString(buffer, "UTF-8");
            fin.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result != null && result.length() > 0) {
            // Spaces are stripped as in getAssetsTheme, but line breaks stay, which JSON parsing
            // tolerates.
            result = result.replaceAll(" ", "");
            JSONObject jsonObject = null;
            try {
                JSONTokener jsonParser = new JSONTokener(result);
                jsonObject = (JSONObject) jsonParser.nextValue();

            } catch (Exception e)
            {
                e.printStackTrace();
            }


            if (jsonObject != null) {
                THEMEDATA theme = new THEMEDATA();

                try {
                    theme.image = jsonObject.optJSONObject("image");
                    if (theme.image != null) {
                        Iterator<String> it = theme.image.keys();
                        while (it.hasNext()) {
                            String name = it.next();
                            String url = theme.image.optJSONObject(name).optString("url");
                            url = "file://" + fillpath + "/" + url;
                            theme.image.put(name, url);
                        }
                    }
                    jsonObject.put("image", theme.image);
                    theme.fromJson(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // One bad entry fails the whole load, and refreshNewTheme then sets mTheme to
                    // null.
                    return null;
                }
                return theme;
            }
        }

        return null;
    }

    /**
     * Loads a theme image from the assets or the local theme files,
     * returning the given default bitmap when it can't be read.
     * @param url
     * @param defaultBitmap
     * @return
     */
    public Bitmap getLoacalBitmap(String url, Bitmap defaultBitmap) {
        if (url.startsWith("assets://")) {
            String key = url.replaceAll("assets://", "");
            // Uses the context captured by the constructor, so the instance must exist before any
            // asset image is requested.
            AssetManager am = mContext.getResources().getAssets();
            InputStream in;
            try {
                //判断路径存在否
                if (getAssetsMap().get(key) == null) {
                    if (key.endsWith(".png")) {
                        key = key.substring(0, key.length() - ".png".length()) + "@3x.png";
                        if (getAssetsMap().get(key) == null) {
                            // The @2x name is not checked against the index; if it is absent too,
                            // opening it throws and the default bitmap is returned.
                            key = key.substring(0, key.length() - "@3x.png".length()) + "@2x.png";
                        }
                    } else if (key.endsWith(".jpg")) {
                        // Same two-step fallback for .jpg names; other extensions are opened as
                        // given.
                        key = key.substring(0, key.length() - ".jpg".length()) + "@3x.jpg";
                        if (getAssetsMap().get(key) == null) {
                            key = key.substring(0, key.length() - "@3x.jpg".length()) + "@2x.jpg";
                        }
                    }
                }
                in = am.open(key);
                // decodeStream returns null for data it cannot decode, so a present but corrupt
                // image yields null rather than defaultBitmap.
                Bitmap image = BitmapFactory.decodeStream(in);
                in.close();
                return image;
            } catch (IOException e) {
                // fall back to the default bitmap
            }
        } else {
            String localPath = ThemeFile.getFile(url.replaceAll("file://", ""));

            File file = new File(localPath);

            // A missing file goes straight to the default without raising an exception.
            if (file.exists()) {
                InputStream is;
                try {
                    is = new FileInputStream(file);
                    Bitmap image = BitmapFactory.decodeStream(is);
                    is.close();
                    return image;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached after any read failure in either branch; every image getter in this class passes
        // null here.
        return defaultBitmap;
    }

    /**
     * 获取通用按钮背景
     * @return
     */
    public GradientDrawable getBtnBackgroundDrawble() {
        // A new drawable is built on each call from the current primary color with an 8-pixel
        // corner radius; setCornerRadius takes pixels, so the rounding is physically smaller on
        // denser screens.
        int mainColor = ThemeCenter.getInstance().getPrimaryColor();
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(mainColor);
        gd.setCornerRadius(8);
        return gd;
    }
}
