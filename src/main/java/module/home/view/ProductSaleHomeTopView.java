/*
 * A header view whose title takes its text size and colour from ThemeCenter once the layout has
 * been inflated.
 */
package module.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

public class ProductSaleHomeTopView extends LinearLayout {
	private Context mContext;
	private TextView mTitle;
	
	public ProductSaleHomeTopView(Context context) {
		this(context, null);
	}

	public ProductSaleHomeTopView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProductSaleHomeTopView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.mContext = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// In a layout editor preview, isInEditMode is true and this return skips initView, so
		// ThemeCenter is not consulted there.
		if (isInEditMode()) {
			return;
		}
		initView();
	}

	private void initView() {
		// The inflated layout must contain this title view, since the styling calls below use it
		// directly.
		mTitle = (TextView) findViewById(R.id.product_sale_home_top_title);
		mTitle.setTextSize(ThemeCenter.getInstance().getH2Size());
		mTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
	}
}
