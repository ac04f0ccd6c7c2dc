/*
 * Full-screen image viewer that pages through the PHOTO list passed in the intent, starting at a
 * given index, with a dot indicator when there is more than one image. A title bar with a "current
 * / total" counter is shown by event bus message 10026. A Timer hides it again by sending ticks to
 * a Handler created on the main thread, because the timer task runs on its own thread. onDestroy
 * cancels the timer, drops any queued handler messages and unregisters from the bus.
 */
package module.tradecore.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.hnbyshop.and.R;

import foundation.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import module.brarilia.adapter.ImagesDetailAdapter;

import brarilia.protocol.PHOTO;

import uikit.component.BaseActivity;
import uikit.component.viewPager.ExtendedViewPager;
import uikit.component.viewpagerindicator.CirclePageIndicator;

/**
 * 大图用ViewPager加载
 */
public class ImagesDetailActivity extends BaseActivity implements
        View.OnClickListener {
    public static final String IMAGES = "images";
    public static final String POSITION = "POSITION";
    private ArrayList<PHOTO> mImageList;
    private View mBack;
    /**
     * One-based page number for the counter text; page index 2 shows as 3.
     */
    private int mCurrentPosition = 1;

    private ExtendedViewPager mImagePager;

    private CirclePageIndicator mIndicator;

    private ImagesDetailAdapter mGalleryImageAdapter;

    private View mTitle;

    private TextView mNum;
    
    private Handler mHandler;
    
    /**
     * Zero-based start page taken from the POSITION extra, 0 when the extra is absent.
     */
    private int position;

    private Timer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_detail);
        
        if (!EventBus.getDefault().isregister(this)) {
			EventBus.getDefault().register(this);
		}
        mImagePager = (ExtendedViewPager) findViewById(R.id.image_pager);
        mIndicator = (CirclePageIndicator) findViewById(R.id.image_indicator);
        mTitle = (View) findViewById(R.id.goods_detail_title);
        mNum = (TextView) findViewById(R.id.image_num);
        mBack = (View) findViewById(R.id.back_goods_detail);
        mBack.setOnClickListener(this);
        // The IMAGES extra must be present; its size drives the indicator and the counter below.
        mImageList = (ArrayList<PHOTO>) getIntent().getSerializableExtra(IMAGES);
        position = getIntent().getIntExtra(POSITION, 0);
        mGalleryImageAdapter = new ImagesDetailAdapter(this, mImageList);
        mImagePager.setAdapter(mGalleryImageAdapter);
        // With a single image the indicator is hidden; with 3 images it is shown with its dot on
        // the start page.
        if (mImageList.size() > 1) {
            mIndicator.setVisibility(View.VISIBLE);
            mIndicator.setViewPager(mImagePager, position);
            mIndicator.requestLayout();
        } else {
            mIndicator.setVisibility(View.GONE);
        }
        // The page listener is attached only after setCurrentItem, so the initial page is recorded
        // here rather than through onPageSelected.
        mCurrentPosition = position + 1;
        mImagePager.setCurrentItem(position);
        mImagePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int position, float arg0, int arg1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Example: selecting index 1 of 4 images writes "2 / 4" and moves the indicator
                // dot to 1.
                mCurrentPosition = position + 1;
                mNum.setText(mCurrentPosition + " / " + mImageList.size());
                mIndicator.setCurrentItem(position);
            }
        });
        
        // 收到消息后隐藏标题栏
        mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				mTitle.setVisibility(View.GONE);
				super.handleMessage(msg);
			}
        	
        };

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_goods_detail:
            finish();
            break;
        }
    }
    
    public void onEvent(Object event) {
    	// Message 10026 shows the title bar with the current counter. A timer then hides it after
    	// 5 seconds and again every 5 seconds after that. Each such event replaces the previous timer.
    	if (((Message)event).what == 10026) {
    		mNum.setText(mCurrentPosition + " / " + mImageList.size());
    		mTitle.setVisibility(View.VISIBLE);
    		if (mTimer != null) {
    			mTimer.cancel();
    		}
    		mTimer = new Timer();
    		// The task only sends an empty Message; the view change itself happens in mHandler.
    		mTimer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					Message message = new Message();
					mHandler.sendMessage(message);
				}
			}, 5000, 5000);
    	}
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Cancelling stops the repeating task, and removeCallbacksAndMessages(null) then discards
    	// any hide message that is already queued.
    	if (mTimer != null) {
    		mTimer.cancel();
    		mTimer = null;
    	}
    	mHandler.removeCallbacksAndMessages(null);
    	if (EventBus.getDefault().isregister(this)) {
			EventBus.getDefault().unregister(this);
		}
    }

}
