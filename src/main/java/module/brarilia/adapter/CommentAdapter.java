/*
 * Displays a list of reviews with the author's name, creation time, text and a one-to-five star
 * rating. Anonymous reviews show the name masked to its first and last characters. The
 * four-argument constructor can set isVesbelityOne to 333, which limits the list to its first
 * review. mIsEnd limits each review's text to two lines.
 */
package module.brarilia.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import foundation.helper.TimeUtil;

import java.util.ArrayList;

import brarilia.protocol.ENUM_REVIEW_GRADE;
import brarilia.protocol.REVIEW;

public class CommentAdapter extends BaseAdapter {

	private Context mContext;
	private boolean mIsEnd;

	public ArrayList<REVIEW> list = new ArrayList<REVIEW>();
	/**
	 * Only the value 333 is tested, in getCount; the default 666 or any other value shows every
	 * review.
	 */
	int isVesbelityOne = 666;

	public CommentAdapter(Context _Context, ArrayList<REVIEW> _list, boolean _isEnd) {
		this.mContext = _Context;
		this.list = _list;
		this.mIsEnd = _isEnd;
	}

	public CommentAdapter(Context _Context, ArrayList<REVIEW> _list, boolean _isEnd, int _isVisbility) {
		this.mContext = _Context;
		this.list = _list;
		this.mIsEnd = _isEnd;
		this.isVesbelityOne = _isVisbility;
	}

	@Override
	public int getCount() {
		// Example: with 333 and four reviews the count is 1, and with an empty list it stays 0.
		if (isVesbelityOne == 333) {
			if (list.size() > 1) {
				return 1;
			} else {
				return list.size();
			}

		} else {
			return list.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Needed because setBackground, used when styling a new row, exists only from API 16.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Passing the parent with false gives the row the parent's layout params without
			// attaching it; the ListView attaches it itself.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_item, parent, false);
			holder.mTextTime = (TextView) convertView.findViewById(R.id.comment_time);
			holder.mTextUser = (TextView) convertView.findViewById(R.id.comment_user);
			holder.mTextDes = (TextView) convertView.findViewById(R.id.comment_des);
			holder.mTextGrade = (TextView) convertView.findViewById(R.id.comment_grade);
			holder.comment_grade_xing = (SimpleRatingBar) convertView.findViewById(R.id.comment_grade_xing);
			holder.mTextTime.setTextSize(ThemeCenter.getInstance().getH5Size());
			holder.mTextTime.setTextColor(ThemeCenter.getInstance().getTextLightColor());
			holder.mTextUser.setTextSize(ThemeCenter.getInstance().getH5Size());
			holder.mTextUser.setTextColor(ThemeCenter.getInstance().getTextLightColor());
			holder.mTextDes.setTextSize(ThemeCenter.getInstance().getH4Size());
			holder.mTextDes.setTextColor(ThemeCenter.getInstance().getTextColor());
			holder.mTextGrade.setTextSize(ThemeCenter.getInstance().getH6Size());
			holder.mTextGrade.setBackground(ThemeCenter.getInstance().getBtnBackgroundDrawble());
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		REVIEW review = list.get(position);
		// A non-empty nickname is preferred, and the username is used otherwise. The anonymous
		// branch reads author.username, while the plain branch reads the review's own username
		// field. A missing author shows "***".
		if (review.author != null) {
			if (review.author.nickname != null && !review.author.nickname.equals("")) {
				if (review.is_anonymous == 1) {
					// 用户名字匿名
					String name = review.author.nickname;
					String mNickname = "***";
					if (name != null && name.length() > 0) {
						// Keeps the first and last characters: "alice" becomes "a***e", and a
						// one-character name "b" becomes "b***b".
						mNickname = name.substring(0, 1) + "***" + name.substring(name.length() - 1, name.length());
					}
					holder.mTextUser.setText(mNickname);

				} else {
					if (review.author.nickname != null) {
						holder.mTextUser.setText(review.author.nickname);
					} else {
						holder.mTextUser.setText("***");
					}

				}

			} else {
				if (review.is_anonymous == 1) {
					// 用户名字匿名
					String n = review.author.username;
					String mNickname = "***";
					if (n != null && n.length() > 0) {
						mNickname = n.substring(0, 1) + "***" + n.substring(n.length() - 1, n.length());
					}
					holder.mTextUser.setText(mNickname);
				} else {
					if (review.username != null) {
						holder.mTextUser.setText(review.username);
					} else {
						holder.mTextUser.setText("***");
					}

				}

			}
		} else {
			holder.mTextUser.setText("***");
		}

		if (!TextUtils.isEmpty(review.created_at)) {
			// Formatted by TimeUtil.formatTime4; when created_at is empty the time text is not set
			// on this bind.
			holder.mTextTime.setText(TimeUtil.formatTime4(review.created_at));
		}
		if (review.content.length() != 0) {
			holder.mTextDes.setText(review.content);
		} else {
			// An empty review text shows a placeholder string instead of a blank line.
			holder.mTextDes.setText(R.string.no_evaluate_message);
		}

		if (mIsEnd) {
			holder.mTextDes.setMaxLines(2);
		}

		// Grades are compared with the ENUM_REVIEW_GRADE values. Any grade matching none of them,
		// such as 0, falls back to a full five stars.
		if (review.grade == ENUM_REVIEW_GRADE.FIVE.value()) {
			holder.comment_grade_xing.setRating(5);
		} else if (review.grade == ENUM_REVIEW_GRADE.FOUR.value()) {
			holder.comment_grade_xing.setRating(4);
		} else if (review.grade == ENUM_REVIEW_GRADE.THREE.value()) {
			holder.comment_grade_xing.setRating(3);
		} else if (review.grade == ENUM_REVIEW_GRADE.TWO.value()) {
			holder.comment_grade_xing.setRating(2);
		} else if (review.grade == ENUM_REVIEW_GRADE.ONE.value()) {
			holder.comment_grade_xing.setRating(1);
		} else {
			holder.comment_grade_xing.setRating(5);
		}
		return convertView;
	}

	/**
	 * Caches each row's child views so they are looked up only once, when the row is inflated.
	 */
	private class ViewHolder {

		private TextView mTextTime;
		private TextView mTextUser;
		private TextView mTextDes;
		private TextView mTextGrade;
		private SimpleRatingBar comment_grade_xing;

	}

}
