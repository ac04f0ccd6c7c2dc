/*
 * Shows a site's name, description and logo, taken from a SITE_INFO object passed serialized in
 * the launching intent.
 */
package module.home.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hnbyshop.and.R;

import module.ImageLoaderUtils;

import brarilia.protocol.SITE_INFO;

import uikit.component.BaseActivity;

public class AppOutActivity extends BaseActivity {
	
	/**
	 * Extra key that callers must use for the SITE_INFO payload read in onCreate.
	 */
	public final static String SITEINFO = "site_info";
	
	private SITE_INFO mSiteInfo;
	
	private TextView mTitle;
	private TextView mDesc;
	private SimpleDraweeView mLogo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.app_out);
        mTitle = (TextView)this.findViewById(R.id.app_out_title);
        mDesc = (TextView)this.findViewById(R.id.app_out_desc);
        mLogo = (SimpleDraweeView)this.findViewById(R.id.app_out_logo);
        
        mSiteInfo = (SITE_INFO)this.getIntent().getSerializableExtra(SITEINFO);
        // Without the extra, the views keep their layout defaults. The logo is loaded only when
        // both the logo and its thumb path are present.
        if (null != mSiteInfo) {
        	mTitle.setText(mSiteInfo.name);
        	mDesc.setText(mSiteInfo.desc);
        	if (null != mSiteInfo && null != mSiteInfo.logo && null != mSiteInfo.logo.thumb) {
        		ImageLoaderUtils.getInstance().setImage(mLogo, mSiteInfo.logo.thumb);
        	}
        }
	}
	
}
