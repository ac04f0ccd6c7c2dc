/*
 * Turns links into screens. showDeepLinking and getDeeplinkFragment hand a link to UIRouter, which
 * calls one of the route methods here. Each route either builds a fragment for in-place display or
 * starts an activity through start. Routes to the main screen go through gotoMain, which brings
 * MainActivity forward and posts a numbered Message on the default EventBus. Most routes to a
 * user's own data pass through signedIn first. Routes that differ only by a tab or type share one
 * private helper that takes that number as an int.
 */
package bootstrap.router.deepLinking;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import bootstrap.webContainer.jsbridge.activity.BridgeWebViewActivity;
import bootstrap.webContainer.jsbridge.fragment.BridgeWebViewFragment;

import com.hnbyshop.and.R;

import goodsDetail.GoodsDetailFragment1;

import foundation.eventbus.EventBus;

import java.util.Map;

import module.home.activity.ArticleActivity;
import module.home.activity.MainActivity;
import module.brarilia.activity.AddressActivity;
import module.brarilia.activity.GoodsCaregoryActivity;
import module.brarilia.activity.GoodsDetailActivity;
import module.brarilia.fragment.AddressFragment;
import module.brarilia.activity.SearchActivity;
import module.brarilia.activity.SearchResultActivity;
import module.brarilia.activity.ShoppingCardActivity;
import module.brarilia.fragment.InvoiceFragment;
import module.brarilia.fragment.ShoppingCardFragment;
import module.tradecore.activity.InvoiceActivity;
import module.brarilia.fragment.GoodsListFragment;
import module.brarilia.fragment.SearchFragment;
import module.brarilia.fragment.SearchResultFragment;
import module.home.fragment.TabCategoryFragment;
import module.tradecore.activity.GoodsListActivity;
import module.home.activity.NoticeListActivity;
import module.home.fragment.ArticleFragment;
import module.home.fragment.HomeFragment;
import module.home.fragment.NoticeListFragment;
import module.message.activity.MessageListActivity;
import module.message.fragment.MessageListFragment;

import uikit.component.ToastUtil;

import brarilia.SESSION;
import module.user.activity.UserLoginActivity;
import module.user.activity.SettingActivity;
import module.user.fragment.SettingFragment;
import module.home.activity.ProfileActivity;
import module.home.fragment.TabProfileFragment;
import module.brarilia.fragment.LogisticsDetailFragment;
import module.brarilia.fragment.OrdersFragment;
import module.tradecore.activity.LogisticsDetailActivity;
import module.tradecore.activity.OrderDetailActivity;
import module.tradecore.activity.OrdersActivity;
import module.tradecore.fragment.OrderDetailFragment;
import module.brarilia.activity.ScoreActivity;
import module.brarilia.fragment.ScoreFragment;
import module.user.activity.CashgiftActivity;
import module.user.activity.CouponActivity;
import module.user.fragment.CashgiftFragment;
import module.user.fragment.CouponFragment;

import module.brarilia.activity.BrandListActivity;
import module.brarilia.activity.ShopHomeActivity;
import module.brarilia.fragment.BrandListFragment;
import module.brarilia.fragment.ShopHomeFragment;
import module.home.activity.DownloadThemeDialogActivity;
import module.home.activity.SplashActivity;
import module.message.activity.LogisticsMessageListActivity;
import module.message.fragment.LogisticsMessageListFragment;
import module.user.activity.CollectedActivity;
import module.user.fragment.CollectedFragment;

import appcore.utility.EnviromentConfig;
import appcore.utility.UserAppConst;

/**
 * Entry points of the router and the targets of its routes. Every route method has the signature
 * UIRouter calls by reflection, (Context, Map of link parameters, boolean isAjax): with isAjax the
 * screen is returned as a Fragment to be shown in place (a tab, a web page), otherwise the method
 * opens the screen itself and returns null.
 */
public class DeepLinkingUtils {

    /**
     * Request code of the scanner; MainActivity reads its "scanResult".
     */
    public static final int REQUEST_SCANNER = 1;
    /**
     * Intent action of a barcode scanner app. When no installed app handles it, gotoScanner shows
     * a toast instead of failing.
     */
    public static final String SCANNER_ACTION = "com.google.zxing.client.android.SCAN";

    /**
     * Opens a link: an app route or a web address.
     */
    public static void showDeepLinking(Context context, String link) {
        // A null or empty link does nothing. The fragment that process returns is dropped, because
        // with isAjax false each route opens its own screen.
        if (link == null || link.length() == 0) {
            return;
        }
        UIRouter.process(context, link, false);
    }

    /**
     * The fragment a link stands for, added to the main screen's content frame (hidden and shown
     * by the caller afterwards); null when the link has no screen in this build.
     */
    public static Fragment getDeeplinkFragment(Context context, FragmentManager fragmentManager, String link) {
        // Returns null before any transaction is begun.
        if (link == null || link.length() == 0) {
            return null;
        }
        // Passing true asks the route for a fragment. Routes that only open screens still start an
        // activity and return null, for example previewTheme, previewSphash and gotoScanner; in
        // that case nothing is added here.
        Fragment fragment = UIRouter.process(context, link, true);
        if (fragment != null) {
            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state. The added fragment is then not restored if the activity is recreated.
            fragmentManager.beginTransaction().add(R.id.contentFrame, fragment).commitAllowingStateLoss();
        }
        return fragment;
    }

    /**
     * A web address: a web page fragment, or the web page screen.
     */
    public static Fragment openURL(Context context, String url, boolean isAjax) {
        // Not a UIRouter route, since it takes the url directly rather than a parameter map. It
        // follows the same two-way split as the routes.
        if (isAjax) {
            BridgeWebViewFragment fragment = new BridgeWebViewFragment();
            fragment.setUrl(url);
            fragment.hasBack(false);
            return fragment;
        }
        Intent intent = new Intent(context, BridgeWebViewActivity.class);
        intent.putExtra(BridgeWebViewActivity.WEBURL, url);
        // start adds FLAG_ACTIVITY_NEW_TASK when the context is not an activity.
        start(context, intent);
        return null;
    }

    /**
     * goto/index: the main screen on its home tab.
     */
    public static Fragment gotoIndex(Context context, Map params, boolean isAjax) {
        // In place, goto/index and goto/home both give a HomeFragment. They differ only in the
        // code that gotoMain posts: 10032 here and 10030 for goto/home.
        if (isAjax) {
            return new HomeFragment();
        }
        return gotoMain(context, 10032);
    }

    /**
     * goto/home: the main screen on the tab linked to goto/home.
     */
    public static Fragment gotoHome(Context context, Map params, boolean isAjax) {
        if (isAjax) {
            return new HomeFragment();
        }
        return gotoMain(context, 10030);
    }

    /**
     * goto/scanner: asks the scanner for a code; the result comes back to the main screen
     * under request code 1.
     */
    public static Fragment gotoScanner(Context context, Map params, boolean isAjax) {
        // The scanner's result can only come back to an activity. From any other context nothing
        // happens. isAjax is not read, so this route never returns a fragment.
        if (context instanceof Activity) {
            try {
                ((Activity) context).startActivityForResult(new Intent(SCANNER_ACTION), REQUEST_SCANNER);
            } catch (ActivityNotFoundException e) {
                // Thrown by startActivityForResult when no app answers SCANNER_ACTION.
                ToastUtil.toastShow(context, context.getString(R.string.scanner_not_found));
            }
        }
        return null;
    }

    /**
     * goto/notice/all: the notice list.
     */
    public static Fragment gotoNoticeAll(Context context, Map params, boolean isAjax) {
        if (isAjax) {
            NoticeListFragment fragment = new NoticeListFragment();
            fragment.hasBack(false);
            return fragment;
        }
        start(context, new Intent(context, NoticeListActivity.class));
        return null;
    }

    /**
     * goto/article?id=..&title=..: the articles under an article id (help by default).
     */
    public static Fragment gotoArticle(Context context, Map params, boolean isAjax) {
        // In place, the link's id and title are not read; only the activity path below carries
        // them.
        if (isAjax) {
            ArticleFragment fragment = new ArticleFragment();
            fragment.hasBack(false);
            return fragment;
        }
        Intent intent = new Intent(context, ArticleActivity.class);
        // Parameter values are Objects, and String.valueOf turns any of them into text. A missing
        // key leaves the extra unset.
        if (params != null && params.get("id") != null) {
            intent.putExtra(ArticleActivity.ARTICLE_ID, String.valueOf(params.get("id")));
        }
        if (params != null && params.get("title") != null) {
            intent.putExtra(ArticleActivity.TITLE, String.valueOf(params.get("title")));
        }
        start(context, intent);
        return null;
    }

    /**
     * goto/message/all: the system messages.
     */
    public static Fragment gotoMessageAll(Context context, Map params, boolean isAjax) {
        if (isAjax) {
            return new MessageListFragment();
        }
        start(context, new Intent(context, MessageListActivity.class));
        return null;
    }

    /**
     * goto/search: the search page (hot keywords and the search history).
     */
    public static Fragment gotoSearch(Context context, Map params, boolean isAjax) {
        if (isAjax) {
            return new SearchFragment();
        }
        start(context, new Intent(context, SearchActivity.class));
        return null;
    }

    /**
     * goto/category/all: all categories (the category tab).
     */
    public static Fragment gotoCategoryAll(Context context, Map params, boolean isAjax) {
        if (isAjax) {
            return new TabCategoryFragment();
        }
        start(context, new Intent(context, GoodsCaregoryActivity.class));
        return null;
    }

    /**
     * goto/category/{id}: the products of one category.
     */
    public static Fragment gotoCategoryDetail(Context context, Map params, boolean isAjax) {
        // A missing id becomes null, and that null is passed on as it stands. Example: a map
        // holding id "12" gives "12" to both the fragment and the extra.
        String id = params != null && params.get("id") != null ? String.valueOf(params.get("id")) : null;
        if (isAjax) {
            GoodsListFragment fragment = new GoodsListFragment();
            fragment.setCategory(id);
            fragment.hasBack(false);
            return fragment;
        }
        Intent intent = new Intent(context, GoodsListActivity.class);
        intent.putExtra(GoodsListActivity.CATEGORY_ID, id);
        start(context, intent);
        return null;
    }

    /**
     * goto/product/all: the list of all products.
     */
    public static Fragment gotoProductAll(Context context, Map params, boolean isAjax) {
        if (isAjax) {
            GoodsListFragment fragment = new GoodsListFragment();
            fragment.hasBack(false);
            return fragment;
        }
        start(context, new Intent(context, GoodsListActivity.class));
        return null;
    }

    /**
     * goto/product/{id}: the detail of one product.
     */
    public static Fragment gotoProductDetail(Context context, Map params, boolean isAjax) {
        String id = params != null && params.get("id") != null ? String.valueOf(params.get("id")) : null;
        if (isAjax) {
            GoodsDetailFragment1 fragment = new GoodsDetailFragment1();
            fragment.setProductId(id);
            fragment.hasBack(false);
            return fragment;
        }
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra(GoodsDetailActivity.PRODUCT_ID, id);
        start(context, intent);
        return null;
    }

    /**
     * search/product?keyword=..: products found by a keyword.
     */
    public static Fragment searchProduct(Context context, Map params, boolean isAjax) {
        // The shared search helper is told true, which selects products.
        return search(context, params, isAjax, true);
    }

    /**
     * search/shop?keyword=..: shops found by a keyword.
     */
    public static Fragment searchShop(Context context, Map params, boolean isAjax) {
        // false selects shops in the same result screen.
        return search(context, params, isAjax, false);
    }

    private static Fragment search(Context context, Map params, boolean isAjax, boolean isGoods) {
        // A missing keyword becomes "" rather than null, so the result screen gets a search with
        // no keyword. gotoShopAll relies on this.
        String keyword = params != null && params.get("keyword") != null ? String.valueOf(params.get("keyword")) : "";
        if (isAjax) {
            SearchResultFragment fragment = new SearchResultFragment();
            fragment.setKeyword(keyword);
            fragment.setIsGoods(isGoods);
            fragment.hasBack(false);
            return fragment;
        }
        Intent intent = new Intent(context, SearchResultActivity.class);
        // These keys are plain literals here, not constants, so SearchResultActivity must read
        // exactly "keyword" and "isgoods".
        intent.putExtra("keyword", keyword);
        intent.putExtra("isgoods", isGoods);
        start(context, intent);
        return null;
    }

    /**
     * goto/address/all: the signed-in user's addresses (the sign-in screen when signed out).
     */
    public static Fragment gotoAddressAll(Context context, Map params, boolean isAjax) {
        // The link's params are not passed on; only isNew tells the three address routes apart.
        return address(context, isAjax, false);
    }

    /**
     * goto/address/new: the address list with the add form opened on top of it.
     */
    public static Fragment gotoAddressNew(Context context, Map params, boolean isAjax) {
        return address(context, isAjax, true);
    }

    /**
     * goto/address/{id}: the address list, where that address is edited.
     */
    public static Fragment gotoAddressDetail(Context context, Map params, boolean isAjax) {
        // The id of goto/address/{id} is not read, so this route opens the same list as
        // goto/address/all.
        return address(context, isAjax, false);
    }

    private static Fragment address(Context context, boolean isAjax, boolean isNew) {
        // Repeats the check in signedIn: a null SESSION counts as signed out. In place, it only
        // returns null, so no sign-in screen opens over the tab.
        if (SESSION.getInstance() == null || !SESSION.getInstance().getIsLogin()) {
            if (!isAjax) {
                start(context, new Intent(context, UserLoginActivity.class));
            }
            return null;
        }
        if (isAjax) {
            AddressFragment fragment = new AddressFragment();
            fragment.hasBack(false);
            // isNew reaches the fragment through isDeepLink and the activity through IS_DEEPLINK;
            // it is true only for goto/address/new.
            fragment.isDeepLink(isNew);
            return fragment;
        }
        Intent intent = new Intent(context, AddressActivity.class);
        intent.putExtra(AddressActivity.IS_DEEPLINK, isNew);
        start(context, intent);
        return null;
    }

    /**
     * goto/cart: the cart (signing in is offered on the cart itself).
     */
    public static Fragment gotoCart(Context context, Map params, boolean isAjax) {
        // The cart has no sign-in check here, unlike the order, coupon and address routes.
        if (isAjax) {
            ShoppingCardFragment fragment = new ShoppingCardFragment();
            fragment.hasBack(false);
            return fragment;
        }
        start(context, new Intent(context, ShoppingCardActivity.class));
        return null;
    }

    /**
     * goto/invoice: the invoice details screen.
     */
    public static Fragment gotoInvoice(Context context, Map params, boolean isAjax) {
        if (isAjax) {
            InvoiceFragment fragment = new InvoiceFragment();
            fragment.hasBack(false);
            return fragment;
        }
        start(context, new Intent(context, InvoiceActivity.class));
        return null;
    }

    /**
     * goto/setting: the settings screen.
     */
    public static Fragment gotoSetting(Context context, Map params, boolean isAjax) {
        if (isAjax) {
            SettingFragment fragment = new SettingFragment();
            fragment.hasBack(false);
            return fragment;
        }
        start(context, new Intent(context, SettingActivity.class));
        return null;
    }

    /**
     * goto/order/all, created, paid, delivering, delivered: the signed-in user's orders on that
     * tab. Finished and cancelled orders have no tab of their own: they open the "all" tab.
     */
    public static Fragment gotoOrderAll(Context context, Map params, boolean isAjax) {
        return orders(context, isAjax, OrdersActivity.ORDER_TYPE_ALL);
    }

    /**
     * The route and constant names do not match word for word: created maps to ORDER_TYPE_PAYED,
     * paid to ORDER_TYPE_SEND, delivering to ORDER_TYPE_SHIPPED and delivered to
     * ORDER_TYPE_EVALUATE. Check both sides when adding a tab.
     */
    public static Fragment gotoOrderCreated(Context context, Map params, boolean isAjax) {
        return orders(context, isAjax, OrdersActivity.ORDER_TYPE_PAYED);
    }

    public static Fragment gotoOrderPaid(Context context, Map params, boolean isAjax) {
        return orders(context, isAjax, OrdersActivity.ORDER_TYPE_SEND);
    }

    public static Fragment gotoOrderDelivering(Context context, Map params, boolean isAjax) {
        return orders(context, isAjax, OrdersActivity.ORDER_TYPE_SHIPPED);
    }

    public static Fragment gotoOrderDelivered(Context context, Map params, boolean isAjax) {
        return orders(context, isAjax, OrdersActivity.ORDER_TYPE_EVALUATE);
    }

    public static Fragment gotoOrderFinished(Context context, Map params, boolean isAjax) {
        return orders(context, isAjax, OrdersActivity.ORDER_TYPE_ALL);
    }

    public static Fragment gotoOrderCancelled(Context context, Map params, boolean isAjax) {
        return orders(context, isAjax, OrdersActivity.ORDER_TYPE_ALL);
    }

    /**
     * The sign-in check comes first. A signed-out user in place gets null, so getDeeplinkFragment
     * adds nothing.
     */
    private static Fragment orders(Context context, boolean isAjax, int orderType) {
        if (!signedIn(context, isAjax)) {
            return null;
        }
        if (isAjax) {
            OrdersFragment fragment = new OrdersFragment();
            // The same int goes to setType in place and to the ORDER_TYPE extra otherwise.
            fragment.setType(orderType);
            fragment.hasBack(false);
            return fragment;
        }
        Intent intent = new Intent(context, OrdersActivity.class);
        intent.putExtra(OrdersActivity.ORDER_TYPE, orderType);
        start(context, intent);
        return null;
    }

    /**
     * goto/order/{id}: the detail of one of the signed-in user's orders.
     */
    public static Fragment gotoOrderInfo(Context context, Map params, boolean isAjax) {
        String id = params != null && params.get("id") != null ? String.valueOf(params.get("id")) : null;
        // The id is read before the sign-in check but is used only after the check passes.
        if (!signedIn(context, isAjax)) {
            return null;
        }
        if (isAjax) {
            OrderDetailFragment fragment = new OrderDetailFragment();
            fragment.setOrderId(id);
            fragment.hasBack(false);
            return fragment;
        }
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra(OrderDetailActivity.ORDER_ID, id);
        start(context, intent);
        return null;
    }

    /**
     * goto/shipping/{id}: the logistics of an order (id = the order's id).
     */
    public static Fragment gotoShippingDetail(Context context, Map params, boolean isAjax) {
        // The id is an order's id, not a shipment's, and it reaches the logistics screen as
        // ORDER_ID.
        String id = params != null && params.get("id") != null ? String.valueOf(params.get("id")) : null;
        if (!signedIn(context, isAjax)) {
            return null;
        }
        if (isAjax) {
            LogisticsDetailFragment fragment = new LogisticsDetailFragment();
            fragment.setOrderId(id);
            fragment.hasBack(false);
            return fragment;
        }
        Intent intent = new Intent(context, LogisticsDetailActivity.class);
        intent.putExtra(LogisticsDetailActivity.ORDER_ID, id);
        start(context, intent);
        return null;
    }

    /**
     * goto/coupon/available, expired, used: the signed-in user's coupons on that tab.
     */
    public static Fragment gotoCouponAvailable(Context context, Map params, boolean isAjax) {
        // TYPE_AVAIABLE is the constant's name as CouponActivity declares it.
        return coupons(context, isAjax, CouponActivity.TYPE_AVAIABLE);
    }

    public static Fragment gotoCouponExpired(Context context, Map params, boolean isAjax) {
        return coupons(context, isAjax, CouponActivity.TYPE_EXPIRED);
    }

    public static Fragment gotoCouponUsed(Context context, Map params, boolean isAjax) {
        return coupons(context, isAjax, CouponActivity.TYPE_USED);
    }

    /**
     * The same pattern as orders: sign-in check, then a fragment or an activity given the tab as
     * an int.
     */
    private static Fragment coupons(Context context, boolean isAjax, int type) {
        if (!signedIn(context, isAjax)) {
            return null;
        }
        if (isAjax) {
            CouponFragment fragment = new CouponFragment();
            fragment.setType(type);
            fragment.hasBack(false);
            return fragment;
        }
        Intent intent = new Intent(context, CouponActivity.class);
        intent.putExtra(CouponActivity.TYPE, type);
        start(context, intent);
        return null;
    }

    /**
     * goto/cashgift/available, expired, used: the signed-in user's cash gifts on that tab.
     */
    public static Fragment gotoCashgiftAvailable(Context context, Map params, boolean isAjax) {
        return cashgifts(context, isAjax, CashgiftActivity.TYPE_AVAIABLE);
    }

    public static Fragment gotoCashgiftExpired(Context context, Map params, boolean isAjax) {
        return cashgifts(context, isAjax, CashgiftActivity.TYPE_EXPIRED);
    }

    public static Fragment gotoCashgiftUsed(Context context, Map params, boolean isAjax) {
        return cashgifts(context, isAjax, CashgiftActivity.TYPE_USED);
    }

    /**
     * Follows coupons step for step, with CashgiftActivity's constants and extras in place of
     * CouponActivity's.
     */
    private static Fragment cashgifts(Context context, boolean isAjax, int type) {
        if (!signedIn(context, isAjax)) {
            return null;
        }
        if (isAjax) {
            CashgiftFragment fragment = new CashgiftFragment();
            fragment.setType(type);
            fragment.hasBack(false);
            return fragment;
        }
        Intent intent = new Intent(context, CashgiftActivity.class);
        intent.putExtra(CashgiftActivity.TYPE, type);
        start(context, intent);
        return null;
    }

    /**
     * goto/score/all, income, expenditure: the signed-in user's points log on that tab
     * (ScoreFragment pages 0, 1, 2).
     */
    public static Fragment gotoScoreAll(Context context, Map params, boolean isAjax) {
        return score(context, isAjax, 0);
    }

    public static Fragment gotoScoreIncome(Context context, Map params, boolean isAjax) {
        return score(context, isAjax, 1);
    }

    public static Fragment gotoScoreExpenditure(Context context, Map params, boolean isAjax) {
        return score(context, isAjax, 2);
    }

    /**
     * The int goes to setType in place and to ScoreActivity.TYPE otherwise.
     */
    private static Fragment score(Context context, boolean isAjax, int type) {
        if (!signedIn(context, isAjax)) {
            return null;
        }
        if (isAjax) {
            ScoreFragment fragment = new ScoreFragment();
            fragment.setType(type);
            fragment.hasBack(false);
            return fragment;
        }
        Intent intent = new Intent(context, ScoreActivity.class);
        intent.putExtra(ScoreActivity.TYPE, type);
        start(context, intent);
        return null;
    }

    /**
     * goto/shop/all: every shop (the shop search with no keyword).
     */
    public static Fragment gotoShopAll(Context context, Map params, boolean isAjax) {
        // A new map replaces params, so any keyword in the link is ignored and the shop search
        // always starts with "".
        Map all = new java.util.HashMap();
        all.put("keyword", "");
        return search(context, all, isAjax, false);
    }

    /**
     * goto/shop/{id}: the home page of one shop.
     */
    public static Fragment gotoShopDetail(Context context, Map params, boolean isAjax) {
        // A missing id becomes null and is passed to setShopId or SHOP_ID as it stands.
        String id = params != null && params.get("id") != null ? String.valueOf(params.get("id")) : null;
        if (isAjax) {
            ShopHomeFragment fragment = new ShopHomeFragment();
            fragment.setShopId(id);
            fragment.hasBack(false);
            return fragment;
        }
        Intent intent = new Intent(context, ShopHomeActivity.class);
        intent.putExtra(ShopHomeActivity.SHOP_ID, id);
        start(context, intent);
        return null;
    }

    /**
     * goto/brand/all: the list of brands.
     */
    public static Fragment gotoBrandAll(Context context, Map params, boolean isAjax) {
        // Brands are public, so there is no sign-in check.
        if (isAjax) {
            BrandListFragment fragment = new BrandListFragment();
            fragment.hasBack(false);
            return fragment;
        }
        start(context, new Intent(context, BrandListActivity.class));
        return null;
    }

    /**
     * goto/notice/{id}: the API has no single notice, so the notice list opens, where each
     * notice opens its page.
     */
    public static Fragment gotoNoticeDetail(Context context, Map params, boolean isAjax) {
        // The notice's id is dropped; the list opens as for goto/notice/all.
        return gotoNoticeAll(context, params, isAjax);
    }

    /**
     * goto/cardpage/index: the card page of the home tab.
     */
    public static Fragment gotoCardpageIndex(Context context, Map params, boolean isAjax) {
        // The chain ends in gotoIndex, so outside a tab this posts 10032 to the main screen.
        return gotoIndex(context, params, isAjax);
    }

    /**
     * goto/cardpage/{name}: a named card page; the app has one card page layout, the home tab's.
     */
    public static Fragment gotoCardpageDetail(Context context, Map params, boolean isAjax) {
        // The page name in params is not read.
        return gotoCardpageIndex(context, params, isAjax);
    }

    /**
     * goto/favorite/shop, goto/favorite/product: the signed-in user's favourites on that tab.
     */
    public static Fragment gotoFavoriteShop(Context context, Map params, boolean isAjax) {
        // The two favourite routes differ only in the CollectedActivity constant they pass.
        return favorites(context, isAjax, CollectedActivity.SHOP_TYPE);
    }

    public static Fragment gotoFavoriteProduct(Context context, Map params, boolean isAjax) {
        return favorites(context, isAjax, CollectedActivity.PRODUCT_TYPE);
    }

    /**
     * The int reaches the fragment through setType, or the activity through FAVORITE_TYPE.
     */
    private static Fragment favorites(Context context, boolean isAjax, int type) {
        if (!signedIn(context, isAjax)) {
            return null;
        }
        if (isAjax) {
            CollectedFragment fragment = new CollectedFragment();
            fragment.setType(type);
            fragment.hasBack(false);
            return fragment;
        }
        Intent intent = new Intent(context, CollectedActivity.class);
        intent.putExtra(CollectedActivity.FAVORITE_TYPE, type);
        start(context, intent);
        return null;
    }

    /**
     * goto/orderMessage/all: the signed-in user's logistics messages.
     */
    public static Fragment gotoOrderMessageAll(Context context, Map params, boolean isAjax) {
        // Logistics messages need a signed-in user, unlike the system messages of gotoMessageAll.
        if (!signedIn(context, isAjax)) {
            return null;
        }
        if (isAjax) {
            return new LogisticsMessageListFragment();
        }
        start(context, new Intent(context, LogisticsMessageListActivity.class));
        return null;
    }

    /**
     * goto/message/{id}: a message is shown in full in the system message list.
     */
    public static Fragment gotoMessageDetail(Context context, Map params, boolean isAjax) {
        // The message id is not read; the full list opens.
        return gotoMessageAll(context, params, isAjax);
    }

    /**
     * preview/site?url=..: once the user confirms, points the app at another server (the shop API
     * base url), then the main screen reloads the config and rebuilds its tabs (10053).
     */
    public static Fragment previewSite(final Context context, Map params, boolean isAjax) {
        // The route needs a non-blank url and an Activity to host the dialog. Otherwise it returns
        // null and shows nothing. isAjax is not read.
        String url = params != null && params.get("url") != null ? String.valueOf(params.get("url")) : null;
        if (url == null || url.trim().length() == 0 || !(context instanceof Activity)) {
            return null;
        }
        // Trimmed once here and kept final, so the click listener uses the same text that the
        // dialog showed.
        final String target = url.trim();
        new AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.preview_site_confirm, target))
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The order matters. The property must be set before UserAppConst.init,
                        // because serviceUrl reads the property on every call. A System property
                        // lasts only for this process, so after a restart serviceUrl returns the
                        // production address again.
                        System.setProperty(EnviromentConfig.SERVICE_URL_PROPERTY, target);
                        UserAppConst.init();
                        // Posts 10053 through gotoMain, and opens MainActivity first when the
                        // dialog's activity is not it.
                        gotoMain(context, 10053);
                    }
                })
                .show();
        return null;
    }

    /**
     * preview/theme?id=.. or ?url=..: asks whether to download that theme (by id through
     * theme.preview, or the zip at url).
     */
    public static Fragment previewTheme(Context context, Map params, boolean isAjax) {
        // When both are given, url wins. Example: id 7 with url "x" sends IS_URL true and
        // URL_OR_ID "x".
        Object url = params != null ? params.get("url") : null;
        Object id = params != null ? params.get("id") : null;
        if (url == null && id == null) {
            return null;
        }
        Intent intent = new Intent(context, DownloadThemeDialogActivity.class);
        intent.putExtra(DownloadThemeDialogActivity.IS_URL, url != null);
        // String.valueOf turns a non-string id such as a number into text for the extra.
        intent.putExtra(DownloadThemeDialogActivity.URL_OR_ID, String.valueOf(url != null ? url : id));
        start(context, intent);
        return null;
    }

    /**
     * preview/splash?id=..: shows the start screen again.
     */
    public static Fragment previewSphash(Context context, Map params, boolean isAjax) {
        // The id parameter and isAjax are not read; this always starts SplashActivity.
        start(context, new Intent(context, SplashActivity.class));
        return null;
    }

    /**
     * preview/page?name=..: a card page; see gotoCardpageDetail.
     */
    public static Fragment previewPage(Context context, Map params, boolean isAjax) {
        // The call goes previewPage, then gotoCardpageDetail, then gotoCardpageIndex, then
        // gotoIndex, so it ends on the home tab or a HomeFragment.
        return gotoCardpageDetail(context, params, isAjax);
    }

    /** Orders belong to a user: signed out, the sign-in screen opens instead. */
    private static boolean signedIn(Context context, boolean isAjax) {
        // A null SESSION counts as signed out. In place, only false is returned, so no sign-in
        // screen appears over a tab.
        if (SESSION.getInstance() == null || !SESSION.getInstance().getIsLogin()) {
            if (!isAjax) {
                start(context, new Intent(context, UserLoginActivity.class));
            }
            return false;
        }
        return true;
    }

    /**
     * goto/profile: the user centre (the Me tab of the main screen).
     */
    public static Fragment gotoPrifile(Context context, Map params, boolean isAjax) {
        // The profile route has no sign-in check of its own.
        if (isAjax) {
            TabProfileFragment fragment = new TabProfileFragment();
            fragment.hasBack(false);
            return fragment;
        }
        start(context, new Intent(context, ProfileActivity.class));
        return null;
    }

    /**
     * MainActivity is started only when the caller is not MainActivity itself. CLEAR_TOP with
     * SINGLE_TOP brings an existing instance forward and closes the activities above it, rather
     * than stacking a new one.
     */
    private static Fragment gotoMain(Context context, int what) {
        if (!(context instanceof MainActivity)) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            start(context, intent);
        }
        // The message carries only its what code, such as 10030, 10032 or 10053. It is posted
        // right after the start, whether or not an activity was started.
        Message message = new Message();
        message.what = what;
        // Posted on the default bus, not on the download bus of DownloadEventbus.
        EventBus.getDefault().post(message);
        return null;
    }

    private static void start(Context context, Intent intent) {
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a context that is
        // not an activity, such as the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // The slide transition applies only when an activity made the start, and it must follow
        // startActivity.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }
}
