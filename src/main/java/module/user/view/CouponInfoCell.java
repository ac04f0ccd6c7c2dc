/*
 * A row that shows one line of coupon range text in a child TextView, which it looks up once
 * inflation finishes.
 */
package module.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zly.widget.R;

public class CouponInfoCell extends LinearLayout {

	private TextView info;
	
	public CouponInfoCell(Context context) {
		super(context);
	}
	
	public CouponInfoCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	public CouponInfoCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	private void init() {
		info = (TextView) this.findViewById(R.id.info);
	}
	
	/**
	 * Valid only after onFinishInflate has found the TextView; before that, info is null.
	 */
	public void bindData(String rangeInfo){
		info.setText(rangeInfo);
	}
}
