/*
 * Maps deeplink-scheme URIs to static methods of DeepLinkingUtils and runs them through
 * reflection. process sends web URLs straight to DeepLinkingUtils.openURL. For any other string it
 * fills the shared static registry on first use, takes the first entry whose pattern matches,
 * merges the path parameters with the query parameters, and invokes that entry's method with the
 * context, the merged map and the isAjax flag. The method's return value comes back as a Fragment.
 * null is returned when nothing matches or a reflection step fails. parseUri only searches the
 * registry as it stands, so it finds entries only after load has run.
 */
package bootstrap.router.deepLinking;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

import foundation.helper.Utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class UIRouter {
    /**
     * The static list is shared by all callers. Its order matters because parseUri returns the
     * first matching entry. For a shared prefix, the literal entries such as goto/category/all are
     * added before the braced pattern such as goto/category/{id}, so a URI matched by both goes to
     * the earlier entry.
     */
    private static final List<RouterEntry> registry = new LinkedList<>();
    // 规定Router的URI Scheme
    public static String UISCHEME = "deeplink";

    public UIRouter() {
    }

    /**
     * Returns the live static list itself, raw-typed, so anything added or removed through the
     * result changes what parseUri searches.
     */
    public List getRegistrys() {
        return registry;
    }

    /**
     * Runs once in effect: after the first call the list is non-empty and later calls return at
     * once. Every entry is of METHOD type and points at DeepLinkingUtils. Each named method must
     * exist there as a public method taking (Context, Map, boolean), or process will not find it
     * and will return null.
     */
    public static void load() {
        if(registry.size() != 0)
            return ;
        // goto
        registry.add(new RouterEntry(UISCHEME + "://goto/index"                               ,RouterEntry.Type.METHOD    , DeepLinkingUtils.class,"gotoIndex"                           ));
        // An entry matches only the exact path as written here. Any extra data for the search
        // screen has to arrive as query parameters, which process merges into the map.
        registry.add(new RouterEntry(UISCHEME + "://goto/search"                              ,RouterEntry.Type.METHOD    , DeepLinkingUtils.class,"gotoSearch"                          ));
        registry.add(new RouterEntry(UISCHEME + "://goto/cart"                                ,RouterEntry.Type.METHOD    , DeepLinkingUtils.class,"gotoCart"                            ));
        registry.add(new RouterEntry(UISCHEME + "://goto/category/all"                        ,RouterEntry.Type.METHOD    , DeepLinkingUtils.class,"gotoCategoryAll"                     ));
        // The braced segment is a path parameter that router.getParameters reads out in process.
        // This entry follows category/all so that the literal entry is tried first.
        registry.add(new RouterEntry(UISCHEME + "://goto/category/{id}"                       ,RouterEntry.Type.METHOD    , DeepLinkingUtils.class,"gotoCategoryDetail"                  ));
        registry.add(new RouterEntry(UISCHEME + "://goto/shop/all"                            ,RouterEntry.Type.METHOD    , DeepLinkingUtils.class,"gotoShopAll"                         ));
        registry.add(new RouterEntry(UISCHEME + "://goto/shop/{id}"                           ,RouterEntry.Type.METHOD    , DeepLinkingUtils.class,"gotoShopDetail"                      ));
        registry.add(new RouterEntry(UISCHEME + "://goto/brand/all"                           ,RouterEntry.Type.METHOD    , DeepLinkingUtils.class,"gotoBrandAll"                        ));
        registry.add(new RouterEntry(UISCHEME + "://goto/notice/all"                          ,RouterEntry.Type.METHOD    , DeepLinkingUtils.class,"gotoNoticeAll"                       ));
        registry.add(new RouterEntry(UISCHEME + "://goto/notice/{id}"                         ,RouterEntry.Type.METHOD    , DeepLinkingUtils.class,"gotoNoticeDetail"                    ));
        registry.add(new RouterEntry(UISCHEME + "://goto/product/all"                         ,RouterEntry.Type.METHOD    , DeepLinkingUtils.class,"gotoProductAll"                      ));
        registry.add(new RouterEntry(UISCHEME + "://goto/product/{id}"                        ,RouterEntry.Type.METHOD    , DeepLinkingUtils.class,"gotoProductDetail"                   ));
        registry.add(new RouterEntry(UISCHEME + "://goto/scanner"                             ,RouterEntry.Type.METHOD    , DeepLinkingUtils.class,"gotoScanner"                         ));
        registry.add(new RouterEntry(UISCHEME + "://goto/home"                                ,RouterEntry.Type.METHOD    , DeepLinkingUtils.class,"gotoHome"                            ));
        registry.add(new RouterEntry(UISCHEME + "://goto/setting"                             ,RouterEntry.Type.METHOD    , DeepLinkingUtils.class,"gotoSetting"                         ));
        registry.add(new RouterEntry(UISCHEME + "://goto/cardpage/index"                      ,RouterEntry.Type.METHOD    , DeepLinkingUtils.class,"gotoCardpageIndex"                         ));
        registry.add(new RouterEntry(UISCHEME + "://goto/cardpage/{name}"                     ,RouterEntry.Type.METHOD    , DeepLinkingUtils.class,"gotoCardpageDetail"                         ));
        registry.add(new RouterEntry(UISCHEME + "://goto/profile"                             ,RouterEntry.Type.METHOD    , DeepLinkingUtils.class,"gotoPrifile"                         ));
        registry.add(new RouterEntry(UISCHEME + "://goto/address/all"                         ,RouterEntry.Type.METHOD    , DeepLinkingUtils.class,"gotoAddressAll"                      ));
        registry.add(new RouterEntry(UISCHEME + "://goto/address/new"                         ,RouterEntry.Type.METHOD    , DeepLinkingUtils.class,"gotoAddressNew"                      ));
        // address/new and address/all come before address/{id}, so those two literal paths reach
        // their own methods ahead of the detail method.
        registry.add(new RouterEntry(UISCHEME + "://goto/address/{id}"                        ,RouterEntry.Type.METHOD    , DeepLinkingUtils.class,"gotoAddressDetail"                   ));
        registry.add(new RouterEntry(UISCHEME + "://goto/order/all"                           ,RouterEntry.Type.METHOD    , DeepLinkingUtils.class,"gotoOrderAll"                        ));
        registry.add(new RouterEntry(UISCHEME + "://goto/order/created"                       ,RouterEntry.Type.METHOD    , DeepLinkingUtils.class,"gotoOrderCreated"                    ));
        registry.add(new RouterEntry(UISCHEME + "://goto/order/paid"                          ,RouterEntry.Type.METHOD    , DeepLinkingUtils.class,"gotoOrderPaid"                       ));
        registry.add(new RouterEntry(UISCHEME + "://goto/order/delivering"                    ,RouterEntry.Type.METHOD    , DeepLinkingUtils.class,"gotoOrderDelivering"                 ));
        registry.add(new RouterEntry(UISCHEME + "://goto/order/delivered"                     ,RouterEntry.Type.METHOD    , DeepLinkingUtils.class,"gotoOrderDelivered"                  ));
        registry.add(new RouterEntry(UISCHEME + "://goto/order/finished"                      ,RouterEntry.Type.METHOD    , DeepLinkingUtils.class,"gotoOrderFinished"                   ));
        registry.add(new RouterEntry(UISCHEME + "://goto/order/cancelled"                     ,RouterEntry.Type.METHOD    , DeepLinkingUtils.class,"gotoOrderCancelled"                  ));
        // Every literal order status (all, created, paid, delivering, delivered, finished,
        // cancelled) is registered before order/{id}, so each of them is tried first.
        registry.add(new RouterEntry(UISCHEME + "://goto/order/{id}"                          ,RouterEntry.Type.METHOD    , DeepLinkingUtils.class,"gotoOrderInfo"                       ));
        registry.add(new RouterEntry(UISCHEME + "://goto/favorite/shop"                       ,RouterEntry.Type.METHOD    , DeepLinkingUtils.class,"gotoFavoriteShop"                    ));
        registry.add(new RouterEntry(UISCHEME + "://goto/favorite/product"                    ,RouterEntry.Type.METHOD    , DeepLinkingUtils.class,"gotoFavoriteProduct"                 ));
        registry.add(new RouterEntry(UISCHEME + "://goto/message/all"                         ,RouterEntry.Type.METHOD    , DeepLinkingUtils.class,"gotoMessageAll"                      ));
        // orderMessage is a separate first segment from message, so its entry is independent of
        // message/all and message/{id}.
        registry.add(new RouterEntry(UISCHEME + "://goto/orderMessage/all"                    ,RouterEntry.Type.METHOD    , DeepLinkingUtils.class,"gotoOrderMessageAll"                      ));
        // Comes after message/all for the same first-match reason as the other {id} entries.
        registry.add(new RouterEntry(UISCHEME + "://goto/message/{id}"                        ,RouterEntry.Type.METHOD    , DeepLinkingUtils.class,"gotoMessageDetail"                   ));
        registry.add(new RouterEntry(UISCHEME + "://goto/shipping/{id}"                       ,RouterEntry.Type.METHOD    , DeepLinkingUtils.class,"gotoShippingDetail"                  ));
        registry.add(new RouterEntry(UISCHEME + "://goto/article"                             ,RouterEntry.Type.METHOD    , DeepLinkingUtils.class,"gotoArticle"                         ));
        registry.add(new RouterEntry(UISCHEME + "://goto/invoice"                             ,RouterEntry.Type.METHOD    , DeepLinkingUtils.class,"gotoInvoice"                         ));
        registry.add(new RouterEntry(UISCHEME + "://goto/cashgift/available"                  ,RouterEntry.Type.METHOD    , DeepLinkingUtils.class,"gotoCashgiftAvailable"               ));
        registry.add(new RouterEntry(UISCHEME + "://goto/cashgift/expired"                    ,RouterEntry.Type.METHOD    , DeepLinkingUtils.class,"gotoCashgiftExpired"                 ));
        registry.add(new RouterEntry(UISCHEME + "://goto/cashgift/used"                       ,RouterEntry.Type.METHOD    , DeepLinkingUtils.class,"gotoCashgiftUsed"                    ));
        registry.add(new RouterEntry(UISCHEME + "://goto/coupon/available"                    ,RouterEntry.Type.METHOD    , DeepLinkingUtils.class,"gotoCouponAvailable"                 ));
        registry.add(new RouterEntry(UISCHEME + "://goto/coupon/expired"                      ,RouterEntry.Type.METHOD    , DeepLinkingUtils.class,"gotoCouponExpired"                   ));
        registry.add(new RouterEntry(UISCHEME + "://goto/coupon/used"                         ,RouterEntry.Type.METHOD    , DeepLinkingUtils.class,"gotoCouponUsed"                      ));
        registry.add(new RouterEntry(UISCHEME + "://goto/score/all"                           ,RouterEntry.Type.METHOD    , DeepLinkingUtils.class,"gotoScoreAll"                        ));
        registry.add(new RouterEntry(UISCHEME + "://goto/score/income"                        ,RouterEntry.Type.METHOD    , DeepLinkingUtils.class,"gotoScoreIncome"                     ));
        registry.add(new RouterEntry(UISCHEME + "://goto/score/expenditure"                   ,RouterEntry.Type.METHOD    , DeepLinkingUtils.class,"gotoScoreExpenditure"                ));
        // search
        registry.add(new RouterEntry(UISCHEME + "://search/shop"                              ,RouterEntry.Type.METHOD    , DeepLinkingUtils.class,"searchShop"                          ));
        registry.add(new RouterEntry(UISCHEME + "://search/product"                           ,RouterEntry.Type.METHOD    , DeepLinkingUtils.class,"searchProduct"                       ));
        // preview
        registry.add(new RouterEntry(UISCHEME + "://preview/site"                             ,RouterEntry.Type.METHOD    , DeepLinkingUtils.class,"previewSite"                         ));
        registry.add(new RouterEntry(UISCHEME + "://preview/theme"                            ,RouterEntry.Type.METHOD    , DeepLinkingUtils.class,"previewTheme"                        ));
        registry.add(new RouterEntry(UISCHEME + "://preview/splash"                           ,RouterEntry.Type.METHOD    , DeepLinkingUtils.class,"previewSphash"                       ));
        registry.add(new RouterEntry(UISCHEME + "://preview/page"                             ,RouterEntry.Type.METHOD    , DeepLinkingUtils.class,"previewPage"                         ));
    }

    /**
     * isAjax is never read here. It is passed unchanged to openURL or to the invoked route method,
     * which decide what it changes.
     */
    public static Fragment process(Context context, String uri, boolean isAjax) {
        // 如果是URL，在内置浏览器中打开
        if(Utils.isURL(uri))
            return DeepLinkingUtils.openURL(context, uri, isAjax);
        // The registry is filled lazily, and only on the non-URL path, so a call that only opens
        // web URLs never populates it.
        load();
        // 寻找有没有匹配的路由项
        RouterEntry router = parseUri(uri);
        // When no entry matches, the whole block is skipped and the method returns null.
        if(router != null){
            // 解析路由多余的参数
            RouterUri routerUrl = RouterUri.parse(uri);
            // 解析路由中的参数
            Map params = router.getParameters(uri);
            // 合并所有参数
            for (String pname : routerUrl.queryParameterNames()) {
                // Each value of a repeated query parameter is visited in turn and later puts
                // overwrite earlier ones. For ?tag=a&tag=b the map ends with tag=b.
                for (String pvalue : routerUrl.queryParameterValues(pname)) {
                    // The check also fires for an earlier query value of the same name. A query
                    // value replaces a path value: if the path yields id=5 and the query has id=7,
                    // a warning is logged and id becomes 7.
                    if (params.containsKey(pname))
                        Log.w("UIRouter", "Duplicate parameter name in path and query param: " + pname);
                    params.put(pname, pvalue);
                }
            }
            // 执行方法
            try {
                // Every registered entry names DeepLinkingUtils, so this is the class searched for
                // the target method.
                Class activity = router.getActivityClass();
                // getMethod finds only public methods whose parameters are exactly Context, Map
                // and primitive boolean. A method declared with Boolean or HashMap would raise
                // NoSuchMethodException.
                Method method = activity.getMethod(router.getMethod(), Context.class, Map.class, boolean.class);
                // The Class object passed as receiver is ignored when the target method is static.
                // A void method yields null, which the cast lets through as a null Fragment.
                return (Fragment) method.invoke(activity, context, params, isAjax);
            } catch (NoSuchMethodException e) {
                // Each checked reflection failure is printed and then falls through to return
                // null. This includes an exception thrown inside the route method, which arrives
                // wrapped in InvocationTargetException.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        // null covers a URI that matches no entry and a matched entry whose method could not be
        // invoked.
        return null;
    }

    /**
     * A linear scan that returns the first entry whose matches accepts the URI. It does not call
     * load, so it returns null for every URI until the registry has been filled.
     */
    public static RouterEntry parseUri(String uri) {
        for (RouterEntry entry : registry) {
            if (entry.matches(uri)) {
                return entry;
            }
        }
        return null;
    }
}
