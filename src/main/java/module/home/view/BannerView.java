/*
 * Auto-rotating banner carousel that also tints its surroundings to match the current banner
 * picture. bindData installs an adapter and page indicator. A java.util.Timer task then runs every
 * three seconds off the main thread and posts the next page index through a Handler, which turns
 * the pager on the UI thread. Each selected page's thumbnail is loaded on a worker thread and
 * shrunk, and its most frequent non-white, non-black color is applied on the UI thread to a
 * background view and to an external title view. Autoplay pauses while the user drags and stops
 * when the view leaves the window.
 */
package module.home.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.hnbyshop.and.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;

import module.home.adapter.BannerAdapter;

import brarilia.protocol.BANNER;

import uikit.component.viewPager.ElephantViewPager;
import uikit.component.viewPager.NoScrollViewPager;
import uikit.component.viewpagerindicator.ElephantCirclePageIndicator;

public class BannerView extends LinearLayout {
    // 延时
    private Long DALAY = 3000l;
    // 间隔
    private Long PEROOD = 3000l;

    private NoScrollViewPager mViewPager;
    // 圆点指示器
    private ElephantCirclePageIndicator mBannerIndicator;
    private FrameLayout mBannerView;
    private Timer mBannerTimer;
    /**
     * Page currently shown; the timer task reads it from the timer thread to pick the next page.
     */
    private int mCurrIndex;

    private Context mContext;
    private ArrayList<BANNER> mBannerList = new ArrayList<>();
    private BannerTimerTask mBannerTimerTask;

    private BannerView main_binner_bg;
    private View titleView;

    /**
     * Last color picked from a banner image, 0 until one has been computed.
     */
    public int banncolor = 0;

    public BannerView(Context context) {
        super(context);
        this.mContext = context;
        // The timer exists from construction, so the first attach does not start playback;
        // bindData does.
        mBannerTimer = new Timer();
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        mBannerTimer = new Timer();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public BannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        mBannerTimer = new Timer();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A null timer means the view was detached earlier; re-attaching builds a new timer and
        // resumes autoplay.
        if (mBannerTimer == null) {
            mBannerTimer = new Timer();
            bannerStartPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        bannerStopPlay();
        if (mBannerTimer != null) {
            // A cancelled Timer cannot accept new tasks, so it is dropped here and recreated on
            // the next attach.
            mBannerTimer.cancel();
            mBannerTimer = null;
        }
    }

    private MyHandler mHandler = new MyHandler(this);

    /**
     * Static with a weak reference so queued page-turn messages do not keep the view alive;
     * messages for a view already collected are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<BannerView> bannerViewReference;

        private MyHandler(BannerView bannerView) {
            bannerViewReference = new WeakReference<>(bannerView);
        }

        @Override
        public void handleMessage(Message msg) {
            BannerView bannerView = bannerViewReference.get();
            if (bannerView != null) {
                // msg.what carries the page index computed by the timer task.
                bannerView.mViewPager.setCurrentItem(msg.what);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    private void init() {
        if (mBannerView == null) {
            mBannerView = (FrameLayout) findViewById(R.id.banner_view);
            main_binner_bg = (BannerView) findViewById(R.id.main_binner_bg);
            mBannerView.setVisibility(View.GONE);
        }

        if (mViewPager == null) {
            mViewPager = (NoScrollViewPager) findViewById(R.id.banner_pager);
            ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
            // Pager height is screen width divided by 2.4, e.g. a 1080-pixel-wide screen gives a
            // 450-pixel-tall banner.
            params.height = (int) (mContext.getResources().getDisplayMetrics().widthPixels / 2.4);
            mViewPager.setLayoutParams(params);
        }
        if (mBannerIndicator == null) {
            mBannerIndicator = (ElephantCirclePageIndicator) findViewById(R.id.indicator);
            mBannerIndicator.setFillColor(Color.WHITE);
            mBannerIndicator.setDotPadding(25);
            mBannerIndicator.setRadius(12);
            mBannerIndicator.setmPageRadius(10);
            mBannerIndicator.setPageColor(Color.parseColor("#99ffffff"));
        }
        mViewPager.setPageMargin(64);
        mViewPager.setPageMargin(32);
        mViewPager.setClipChildren(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mViewPager.setTranslationZ(8);
        }
        mCurrIndex = 0;
    }

    public void bindData(ArrayList<BANNER> list) {
        mBannerList = list;
        if (mBannerList.size() > 0) {
            // A single banner disables swiping and hides the indicator; the timer task also skips
            // turning when there is one or none.
            if (mBannerList.size() > 1) {
                mViewPager.setNoScroll(false);
                mBannerIndicator.setVisibility(View.VISIBLE);

            } else {
                mViewPager.setNoScroll(true);
                mBannerIndicator.setVisibility(View.GONE);
            }
            mBannerView.setVisibility(View.VISIBLE);
        } else {
            mBannerView.setVisibility(View.GONE);
        }

        // A new adapter on each call, so rebinding replaces all pages and starts again from page
        // 0.
        mViewPager.setAdapter(new BannerAdapter(mContext, mBannerList));
        mBannerIndicator.setViewPager(mViewPager, 0);
        mBannerIndicator.requestLayout();
        mViewPager.setOnPageChangeListener(new ElephantViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mBannerIndicator.setCurrentItem(position);
                mCurrIndex = position;
                // Every page change, manual or automatic, recolors the background from that
                // banner's thumbnail.
                BANNER banner  = mBannerList.get(position);
                String ulr =  banner.photo.thumb;
                seturlToBitmap(ulr);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 0: idle
                if (state == 0) {
                    // Dragging pauses autoplay; returning to idle reschedules it, so the next
                    // automatic turn comes a full delay after the user lets go.
                    bannerStartPlay();
                } else {
                    bannerStopPlay();
                }

            }
        });
        bannerStartPlay();
        // Repeated init keeps the views already found and resets mCurrIndex to 0, matching the new
        // adapter's first page.
        init();
        
        if (mBannerList.size() > 0){
         // Colors the background from the first banner right away, before any page change.
         String  ulr  = mBannerList.get(0).photo.thumb ;
         seturlToBitmap(ulr);
        }
    }

    public void bannerStartPlay() {
        if (mBannerTimer != null) {
            if (mBannerTimerTask != null) {
                // Cancelling the previous task first keeps only one rotation task scheduled at a
                // time.
                mBannerTimerTask.cancel();
            }
            mBannerTimerTask = new BannerTimerTask();
            mBannerTimer.schedule(mBannerTimerTask, DALAY, PEROOD);
        }
    }

    public void bannerStopPlay() {
        if (mBannerTimerTask != null) {
            mBannerTimerTask.cancel();
        }
        mBannerTimerTask = null;
    }

    class BannerTimerTask extends TimerTask {
        @Override

        public void run() {
            Message message = new Message();
            // With zero or one banner there is nothing to rotate, so no message is sent.
            if (mBannerList.size() <= 1) {
                return;
            }
            // Wraps around: with 3 banners and current index 2, (2 + 1) % 3 sends page 0.
            message.what = (mCurrIndex + 1) % mBannerList.size();
            mHandler.sendMessage(message);
        }
    }

    public void seturlToBitmap(final String lujing) {
        // Glide's blocking get() must not run on the main thread, so each call loads on a new
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Requests the image decoded for a 300 by 300 target and waits for the result.
                    Bitmap bm = Glide.with(mContext)
                            .load(lujing)
                            .asBitmap()
                            .into(300, 300)
                            .get();
                    Bitmap bitt = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight());
                    setBg(bitt);
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void setTitleview(View titleView) {
        this.titleView = titleView;
    }

    public void setBg(final Bitmap bitt) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int bigColor = getBigColor(bitt) ;
                banncolor = bigColor;
                main_binner_bg.setBackgroundColor(bigColor);
                titleView.setBackgroundColor(bigColor);
            }
        });
    }

    public static ArrayList<Integer> getPicturePixel(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        //定义一个保存每个像素点的值的ArrayList对象
        ArrayList<Integer> list = new ArrayList<Integer>();
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            // Masking away the alpha byte makes each pixel count as its opaque RGB color.
            int red = (pixel & 0x00ff0000) >> 16;       //取高两位
            int green = (pixel & 0x0000ff00) >> 8;     //取中两位
            int blue = pixel & 0x000000ff;             //取低两位
            int color = Color.rgb(red, green, blue);
            //排除白色和黑色
            if (color != -1 && color != -16777216) {
                list.add(color);
            }

        }
        return list;
    }

    /**
     * Returns the most frequent color of a quarter-scale copy. Among equal counts, the color the
     * HashMap iterates first wins, because the comparison is strict. An image made only of white
     * and black returns 0, fully transparent.
     */
    public static int getBigColor(Bitmap bitmap) {
        //保存缩小后图片所有像素的列表
        ArrayList<Integer> list = getPicturePixel(small(bitmap));

        //用map保存像素值和该像素值在图片中出现的次数
        HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
        for (Integer integer : list) {
            Integer num = map.get(integer);
            if (num == null) {
                map.put(integer, 1);
            } else {
                num++;
                map.remove(integer);
                map.put(integer, num);
            }
        }

        int maxindex = 0;
        int mainColor = 0;
        Set<Map.Entry<Integer, Integer>> entrys = map.entrySet();
        for (Map.Entry<Integer, Integer> entry : entrys) {
            if (maxindex < entry.getValue()) {
                mainColor = entry.getKey();
                maxindex = entry.getValue();
            }
        }
        return mainColor;
    }

    private static Bitmap small(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // Scaling both axes by 0.25 cuts the pixel count sixteenfold, e.g. 300 by 300 becomes 75
        // by 75.
        matrix.postScale(0.25f, 0.25f); //长和宽放大缩小的比例
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return resizeBmp;
    }

}
