/*
 * Backs a list of order goods awaiting review, keeping one ORDER_REVIEW per row in ecaluateGrade,
 * which the constructor fills with grade 4 and each goods id. getView binds each row's photo and
 * name. It then wires the comment box, the star rating bar and the three good/medium/bad buttons
 * so that every edit writes straight into the ORDER_REVIEW at that row's position. ecaluateGrade
 * is indexed in step with list, so both must keep the same order and length for the position
 * lookups to stay valid.
 */
package module.brarilia.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;
import appcore.utility.UserAppConst;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hnbyshop.and.R;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import java.util.ArrayList;

import module.ImageLoaderUtils;

import brarilia.protocol.ORDER_GOODS;
import brarilia.protocol.ORDER_REVIEW;

public class EvaluateOrdersAdapter extends BaseAdapter {


	private Context mContext;
	private LayoutInflater inflater;
	public ArrayList<ORDER_GOODS> list;
	private SharedPreferences shared;
	/**
	 * One review per entry of list at the same index; it is filled only by the constructor, so it
	 * reflects list as it was when the adapter was built and is not resized if list later changes.
	 */
	public ArrayList<ORDER_REVIEW> ecaluateGrade = new ArrayList<>();
	/**
	 * Starts true for every new instance, so the constructor's fill loop runs once per adapter and
	 * then clears it.
	 */
	private Boolean flag = true;

	public EvaluateOrdersAdapter(Context mContext, ArrayList<ORDER_GOODS> list) {
		this.mContext = mContext;
		this.list = list;
		this.inflater = LayoutInflater.from(mContext);
		this.shared = this.mContext.getSharedPreferences(UserAppConst.USER_DATA, 0);
		if (flag) {
			for (int i = 0; i < list.size(); i++) {
				ORDER_REVIEW order_reviewObj = new ORDER_REVIEW();
				// Grade 4 matches neither the medium (2) nor the bad (1) check in getView, so a
				// new row shows the good icon selected.
				order_reviewObj.grade = 4;
				order_reviewObj.goods = list.get(i).id;
				ecaluateGrade.add(order_reviewObj);
			}
			flag = false;
		}
	}

	@Override
	public int getCount() {
		return (list != null) ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (list != null) ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returning the position as the view type, together with the count from getViewTypeCount,
	 * gives each row a type of its own, so ListView only hands back a recycled view that was built
	 * for this same position; positions must stay below 1000 to be valid types.
	 */
	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 1000;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		View itemView = convertView;
		if (itemView == null) {
			holder = new ViewHolder();
			itemView = inflater.inflate(R.layout.evaluate_item, null);
			holder.mImage = (SimpleDraweeView) itemView.findViewById(R.id.evaluate_item_image);
			holder.mName = (TextView) itemView.findViewById(R.id.evaluate_item_title);
			holder.mEvaluate = (EditText) itemView.findViewById(R.id.evaluate_wirte);
			holder.mRateGood = (LinearLayout) itemView.findViewById(R.id.rate_grade_good);
			holder.mRateMedium = (LinearLayout) itemView.findViewById(R.id.rate_grade_medium);
			holder.mRateBad = (LinearLayout) itemView.findViewById(R.id.rate_grade_bad);
			holder.mRateGoodIcon = (ImageView) itemView.findViewById(R.id.rate_grade_good_icon);
			holder.mRateMediumIcon = (ImageView) itemView.findViewById(R.id.rate_grade_medium_icon);
			holder.mRateBadIcon = (ImageView) itemView.findViewById(R.id.rate_grade_bad_icon);
			holder.mRateGoodText = (TextView) itemView.findViewById(R.id.rate_grade_good_text);
			holder.mRateMediumText = (TextView) itemView.findViewById(R.id.rate_grade_medium_text);
			holder.mRateBadText = (TextView) itemView.findViewById(R.id.rate_grade_bad_text);
			holder.comment_grade_xing = (SimpleRatingBar) itemView.findViewById(R.id.comment_grade_xing);

			holder.mRateGoodText.setTextColor(ThemeCenter.getInstance().getTextColor());
			holder.mRateMediumText.setTextColor(ThemeCenter.getInstance().getTextColor());
			holder.mRateBadText.setTextColor(ThemeCenter.getInstance().getTextColor());

			holder.mRateGoodText.setTextSize(ThemeCenter.getInstance().getH4Size());
			holder.mRateMediumText.setTextSize(ThemeCenter.getInstance().getH4Size());
			holder.mRateBadText.setTextSize(ThemeCenter.getInstance().getH4Size());
			holder.mRateBadText.setTextSize(ThemeCenter.getInstance().getH4Size());

			itemView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		final ORDER_GOODS item = list.get(position);

		// The isHD preference, true when unset, picks the large photo URL over the thumbnail;
		// either way, a missing first photo or an empty URL falls back to the theme's default
		// picture, centered inside the view.
		if (shared.getBoolean("isHD", true)) {
			if (item.product.photos.size() > 0 && item.product.photos.get(0) != null && item.product.photos.get(0).large.length() > 0) {
				ImageLoaderUtils.getInstance().setImage(holder.mImage, item.product.photos.get(0).large);
			}else{
				holder.mImage.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
				holder.mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			}
		}else{
			if (item.product.photos.size() > 0 && item.product.photos.get(0) != null && item.product.photos.get(0).thumb.length() > 0) {
				ImageLoaderUtils.getInstance().setImage(holder.mImage, item.product.photos.get(0).thumb);
			}else{
				holder.mImage.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
				holder.mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			}
		}
		// After every edit, writes the whole text of the box into the content of the review at
		// this row's position.
		holder.mEvaluate.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				ecaluateGrade.get(position).content = holder.mEvaluate.getText().toString();
			}
		});


		// Maps the stored grade onto the three icons: 2 selects medium, 1 selects bad, and any
		// other value, such as the default 4 or the 3 set by the good button, selects good.
		int storedGrade = ecaluateGrade.get(position).grade;
		holder.mRateGoodIcon.setImageBitmap((storedGrade == 2 || storedGrade == 1) ? ThemeCenter.getInstance().getGoodNorIcon() : ThemeCenter.getInstance().getGoodSelIcon());
		holder.mRateMediumIcon.setImageBitmap(storedGrade == 2 ? ThemeCenter.getInstance().getMediumSelIcon() : ThemeCenter.getInstance().getMediumNorIcon());
		holder.mRateBadIcon.setImageBitmap(storedGrade == 1 ? ThemeCenter.getInstance().getBadSelIcon() : ThemeCenter.getInstance().getBadNorIcon());

		holder.comment_grade_xing.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean isInteracted) {
				// A rating of 0 is pushed back up to 1, so a cleared bar stores grade 1; otherwise
				// the float is truncated, for example 3.0 stores grade 3.
				if(simpleRatingBar.getRating()==0){
					simpleRatingBar.setRating(1);
				}
				ecaluateGrade.get(position).grade = (int) simpleRatingBar.getRating();
			}
		});

		// The three buttons share the grade field with the rating bar, writing 3, 2 or 1 and
		// swapping the icons at once, so the row updates without a rebind.
		holder.mRateGood.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {//好评
				ecaluateGrade.get(position).grade = 3;
				holder.mRateGoodIcon.setImageBitmap(ThemeCenter.getInstance().getGoodSelIcon());
				holder.mRateMediumIcon.setImageBitmap(ThemeCenter.getInstance().getMediumNorIcon());
				holder.mRateBadIcon.setImageBitmap(ThemeCenter.getInstance().getBadNorIcon());
			}
		});
		holder.mRateMedium.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {//中评
				ecaluateGrade.get(position).grade = 2;
				holder.mRateGoodIcon.setImageBitmap(ThemeCenter.getInstance().getGoodNorIcon());
				holder.mRateMediumIcon.setImageBitmap(ThemeCenter.getInstance().getMediumSelIcon());
				holder.mRateBadIcon.setImageBitmap(ThemeCenter.getInstance().getBadNorIcon());
			}
		});
		holder.mRateBad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {//差评
				ecaluateGrade.get(position).grade = 1;
				holder.mRateGoodIcon.setImageBitmap(ThemeCenter.getInstance().getGoodNorIcon());
				holder.mRateMediumIcon.setImageBitmap(ThemeCenter.getInstance().getMediumNorIcon());
				holder.mRateBadIcon.setImageBitmap(ThemeCenter.getInstance().getBadSelIcon());
			}
		});
		holder.mName.setText(item.product.name);
		return itemView;
	}
	/**
	 * Caches a row's child views; it is stored as the row's tag when the row is first inflated and
	 * read back when the row is reused.
	 */
	public static class ViewHolder {
		private SimpleDraweeView mImage;
		private TextView mName;
		private TextView mRateGoodText, mRateMediumText, mRateBadText;
		private ImageView mRateGoodIcon, mRateMediumIcon, mRateBadIcon;
		private EditText mEvaluate;
		private LinearLayout mRateGood, mRateMedium, mRateBad;
		private SimpleRatingBar comment_grade_xing;
	}

}
