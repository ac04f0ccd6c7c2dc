/*
 * Shows each USER_INFORMATION entry as an icon-and-title row and turns a tap on the row into
 * opening a screen chosen by the entry's type string. getView reuses recycled rows through a
 * ViewHolder kept in the view tag, and styles the title from ThemeCenter only when a row is first
 * inflated. The click listener reads the entry captured at bind time. The types "useing_help" and
 * "news_center" open without a login check; every other type first asks SESSION and sends a
 * signed-out user to the login screen. The context must be an Activity, because each branch that
 * starts a screen casts it to call overridePendingTransition.
 */
package module.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import java.util.ArrayList;

import module.home.activity.ArticleActivity;
import module.message.activity.MessageCenterActivity;
import module.brarilia.activity.AddressActivity;
import module.brarilia.activity.ScoreActivity;
import module.user.activity.CashgiftActivity;
import module.user.activity.CollectedActivity;
import module.user.activity.CouponActivity;
import module.user.activity.UserCanUseBalanceActivity;
import module.user.activity.UserLoginActivity;
import module.user.activity.UserRecommendActivity;

import brarilia.SESSION;
import brarilia.protocol.USER_INFORMATION;

public class UserInformationAdapter extends BaseAdapter
{
	private final Context mContext;
	/**
	 * Holds the caller's list itself, not a copy, so getCount and getView see whatever that list
	 * holds at the time they run.
	 */
	private final ArrayList<USER_INFORMATION> mUserInformations;
	private final LayoutInflater inflater;

	public UserInformationAdapter(Context context, ArrayList<USER_INFORMATION> userInformations)
	{
		mContext = context;
		mUserInformations = userInformations;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		return mUserInformations.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Returns null and id 0 for every position, so code that needs the row data must read it
		// from the list it passed in.
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		// A null convertView means there is no recycled row, so a new one is inflated and its
		// holder is built.
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.user_information_item, null);

			holder.icon = (ImageView) convertView.findViewById(R.id.user_information_item_image);
			holder.title = (TextView) convertView.findViewById(R.id.user_information_item_text);

			// Theme size and color are set once per inflated row; recycled rows keep them and only
			// get new icon, text and listener below.
			holder.title.setTextSize(ThemeCenter.getInstance().getH4Size());
			holder.title.setTextColor(ThemeCenter.getInstance().getTextColor());

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// Declared final so the click listener can capture it; since a new listener is set on
		// every bind, a recycled row always acts on its current entry.
		final USER_INFORMATION userInformation = mUserInformations.get(position);

		holder.icon.setImageBitmap(userInformation.image);
		holder.title.setText(userInformation.title);

		convertView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				// type must not be null here, because equals is called on it when the row is
				// tapped.
				if (userInformation.type.equals("useing_help"))
				{
					Intent intent = new Intent(mContext, ArticleActivity.class);
					mContext.startActivity(intent);
					((Activity) mContext).overridePendingTransition(R.anim.push_right_in,
							R.anim.push_right_out);
				}
				else if (userInformation.type.equals("news_center"))
				{
					Intent intent = new Intent(mContext, MessageCenterActivity.class);
					mContext.startActivity(intent);
					((Activity) mContext).overridePendingTransition(R.anim.push_right_in,
							R.anim.push_right_out);
				}
				else
				{
					// Every type other than the two above, including one the switch below does not
					// list, sends a signed-out user to the login screen, which slides in from the
					// bottom.
					if (!SESSION.getInstance().getIsLogin())
					{
						Intent intent = new Intent(mContext, UserLoginActivity.class);
						mContext.startActivity(intent);
						((Activity) mContext).overridePendingTransition(R.anim.push_buttom_in,
								R.anim.push_buttom_out);
					}
					else
					{
						// A logged-in user tapping a row whose type matches no case gets no
						// navigation at all.
						switch (userInformation.type)
						{
						case "address_manager":
							Intent intent = new Intent(mContext, AddressActivity.class);
							mContext.startActivity(intent);
							((Activity) mContext).overridePendingTransition(R.anim.push_right_in,
									R.anim.push_right_out);
							break;
						case "my_score":
							// The score screen uses the bottom slide animations, unlike the other
							// entries here, which slide in from the right.
							Intent intent1 = new Intent(mContext, ScoreActivity.class);
							mContext.startActivity(intent1);
							((Activity) mContext).overridePendingTransition(
									R.anim.push_buttom_in, R.anim.push_buttom_out);
							break;
						case "my_cashgift":
							Intent intent2 = new Intent(mContext, CashgiftActivity.class);
							mContext.startActivity(intent2);
							((Activity) mContext).overridePendingTransition(R.anim.push_right_in,
									R.anim.push_right_out);
							break;
						case "my_coupon":
							Intent intent3 = new Intent(mContext, CouponActivity.class);
							mContext.startActivity(intent3);
							((Activity) mContext).overridePendingTransition(R.anim.push_right_in,
									R.anim.push_right_out);
							break;
						case "my_collect":
							Intent intent4 = new Intent(mContext, CollectedActivity.class);
							mContext.startActivity(intent4);
							((Activity) mContext).overridePendingTransition(R.anim.push_right_in,
									R.anim.push_right_out);
							break;
						case "my_recommend":
							Intent intent5 = new Intent(mContext, UserRecommendActivity.class);
							mContext.startActivity(intent5);
							((Activity) mContext).overridePendingTransition(R.anim.push_right_in,
									R.anim.push_right_out);
							break;
						case "my_balance":
							Intent intent6 = new Intent(mContext,
									UserCanUseBalanceActivity.class);
							mContext.startActivity(intent6);
							((Activity) mContext).overridePendingTransition(R.anim.push_right_in,
									R.anim.push_right_out);
							break;
						}

					}
				}
			}

		});

		return convertView;
	}

	/**
	 * Caches the row's two child views so that rebinding a recycled row skips findViewById.
	 */
	public class ViewHolder
	{
		ImageView icon;
		TextView title;
	}

}
