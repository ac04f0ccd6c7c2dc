/*
 * Hosts a goods category view inside a background layout and keeps that child's event bus
 * registration in step with the window. After inflation it finds the child, binds it with null
 * data and registers it. Detaching unregisters it, and attaching again registers it again. The
 * mUnregistered flag links the two lifecycle callbacks so that the first attach, which follows
 * inflation, does not register a second time.
 */
package module.home.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.hnbyshop.and.R;

import module.brarilia.view.GoodsCategoryView;

public class TabCategoryView extends BackgroundLinearLayout {
    private GoodsCategoryView mGoodsCategoryView;
    /**
     * True only between a detach and the next attach. It starts false, so the first
     * onAttachedToWindow leaves the registration made in initView alone.
     */
    private boolean mUnregistered;

    public TabCategoryView(Context context) {
        super(context);
    }

    public TabCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabCategoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // In the layout editor preview the child lookup and registration are skipped, so nothing
        // is bound there.
        if (isInEditMode()) {
            return;
        }

        initView();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void initView() {
        mGoodsCategoryView = (GoodsCategoryView) findViewById(R.id.category_view);
        mGoodsCategoryView.bindData(null);
        mGoodsCategoryView.registerEventBus();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mUnregistered) {
            mGoodsCategoryView.registerEventBus();
            mUnregistered = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This is the only unregistration. onAttachedToWindow registers again if the view is
        // attached again later.
        mGoodsCategoryView.unregisterEventBus();
        mUnregistered = true;
    }
}
