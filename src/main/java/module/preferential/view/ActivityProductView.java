/*
 * Custom layout that hosts a non-scrolling grid of activity products and feeds it through
 * ActivityProductAdapter. The grid is looked up in onFinishInflate, so the view must be inflated
 * from XML with that child present before bindData is called.
 */
package module.preferential.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.hnbyshop.and.R;

import foundation.helper.NoScrollGridView;

import java.util.ArrayList;

import module.preferential.adapter.ActivityProductAdapter;

import brarilia.protocol.PRODUCT;

public class ActivityProductView extends LinearLayout implements View.OnClickListener {
	private Context mContext;
	private NoScrollGridView mGridview;
	private ActivityProductAdapter mProductAdapter;
	private ArrayList<PRODUCT> mProducts;


	public ActivityProductView(Context context) {
		this(context, null);
	}

	public ActivityProductView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public ActivityProductView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext=context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}

	private void initView() {
		mGridview=(NoScrollGridView)findViewById(R.id.activity_product_grid_view);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * The first call creates the adapter and attaches it to the grid. Later calls point the
	 * existing adapter at the new list and ask the grid to redraw, so each view keeps a single
	 * adapter.
	 */
	public void bindData(ArrayList<PRODUCT> list) {
		this.mProducts=list;
		if(mProductAdapter==null){
			mProductAdapter=new ActivityProductAdapter(mContext,list);
			mGridview.setAdapter(mProductAdapter);
		}else{
			mProductAdapter.list=this.mProducts;
			mProductAdapter.notifyDataSetChanged();
		}
	}
}
