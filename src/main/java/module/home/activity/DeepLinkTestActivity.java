/*
 * Lists deep-link routes for manual testing: the entries registered in UIRouter, followed by a
 * fixed set of sample links, shown through DeepLinkTestAdapter in an XListView.
 */
package module.home.activity;

import android.os.Bundle;

import bootstrap.router.deepLinking.DeepLinkingUtils;
import bootstrap.router.deepLinking.RouterEntry;
import bootstrap.router.deepLinking.UIRouter;

import com.hnbyshop.and.R;

import java.util.ArrayList;
import java.util.List;

import module.home.adapter.DeepLinkTestAdapter;

import uikit.component.BaseActivity;
import uikit.component.view.XListView;

public class DeepLinkTestActivity extends BaseActivity {

	private DeepLinkTestAdapter mAdapter;
	ArrayList<RouterEntry> mRegistryList = new ArrayList<RouterEntry>();

	private XListView mTestListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deeplink_test_activity);
		mTestListView = (XListView)this.findViewById(R.id.test_layout);
		// Pull-to-refresh and load-more are both off, since the list is built once in onCreate.
		mTestListView.setPullLoadEnable(false);
		mTestListView.setPullRefreshEnable(false);

		UIRouter router = new UIRouter();
		// load is called statically before registrations are read from the router instance. The
		// copied entries come first, and the test cases are appended after them.
		UIRouter.load();
		List<RouterEntry> list = router.getRegistrys();
		mRegistryList.addAll(list);
		initTestCase();
		mAdapter = new DeepLinkTestAdapter(this, mRegistryList);
		mTestListView.setAdapter(mAdapter);
	}

	/**
	 * Each sample pairs a URL under UIRouter.UISCHEME with a METHOD entry naming a
	 * DeepLinkingUtils method. previewTheme appears twice to cover both the id and the url query
	 * forms. Calling this again appends duplicates.
	 */
	public void initTestCase() {
		mRegistryList.add(new RouterEntry(UIRouter.UISCHEME+"://search/shop?k=sexy", RouterEntry.Type.METHOD, DeepLinkingUtils.class, "searchShop"));
		mRegistryList.add(new RouterEntry(UIRouter.UISCHEME+"://search/product?k=sexy", RouterEntry.Type.METHOD, DeepLinkingUtils.class, "searchProduct"));
		mRegistryList.add(new RouterEntry(UIRouter.UISCHEME+"://preview/theme?id=1", RouterEntry.Type.METHOD, DeepLinkingUtils.class, "previewTheme"));
		mRegistryList.add(new RouterEntry(UIRouter.UISCHEME+"://preview/theme?url=http://themes.cdn.example/492b6150190170a8955a280ba97ddd0d571877e453562.zip", RouterEntry.Type.METHOD, DeepLinkingUtils.class, "previewTheme"));
		mRegistryList.add(new RouterEntry(UIRouter.UISCHEME+"://preview/splash?id=1", RouterEntry.Type.METHOD, DeepLinkingUtils.class, "previewSphash"));
		mRegistryList.add(new RouterEntry(UIRouter.UISCHEME+"://preview/page?name=index1", RouterEntry.Type.METHOD, DeepLinkingUtils.class, "previewPage"));

	}
}
