/*
 * Displays a rules text, received as an HTML string under the RECOMMEND_RULE extra, in a WebView,
 * with a back button that closes the screen.
 */
package module.user.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hnbyshop.and.R;

import uikit.component.BaseActivity;

public class RecommendRuleActivity extends BaseActivity implements View.OnClickListener{
	public static final String RECOMMEND_RULE = "recommend_rule";
	private ImageView mBack;
	private TextView mTitle;
	private String mRule;
	private WebView mText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend_rule);
		mBack = (ImageView)findViewById(R.id.user_top_view_back);
		mTitle = (TextView)findViewById(R.id.user_top_view_title);
		mText = (WebView)findViewById(R.id.recommend_rule_text);
		
		mTitle.setText(R.string.bonus_rule);
		mBack.setOnClickListener(this);
		mRule = getIntent().getStringExtra(RECOMMEND_RULE);
		// The extra is rendered as UTF-8 HTML with no base URL, so relative links or images inside
		// it have nothing to resolve against.
		mText.loadDataWithBaseURL(null, mRule, "text/html", "UTF-8", null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_top_view_back:
			finish();
			break;
		}
	}
}
