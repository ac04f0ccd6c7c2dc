/*
 * Defines the integer codes that screens put in android.os.Message.what when they post through the
 * EventBus, and that receivers switch on to decide whether a message is theirs. Each code is
 * CUSTOM_MESSAGE_BASE plus an offset. The sender and receiver must agree on what goes in
 * message.obj, for example a CONSIGNEE for ADDRESS_USE and ADDRESS_CHANGE, or a CASHGIFT for
 * CASHGIFT_SELECT. Offsets are grouped by feature rather than by number, so a new code must be
 * checked against every group before an offset is reused.
 */
package module.brarilia;

public class CustomMessageConstant {
    /**
     * Every code below is this base plus an offset, e.g. CLEAR_ACTIVITY is 10001. These are
     * compile-time constants, so classes that use them must be rebuilt if the base changes.
     */
    public static final int CUSTOM_MESSAGE_BASE = 10000;

    //<editor-fold desc="类外通用数据">
    public static final int CLEAR_ACTIVITY = CUSTOM_MESSAGE_BASE + 1;//清除activity
    public static final int TOREFRESHGOODS = CUSTOM_MESSAGE_BASE + 2;
    public static final int TOREFRESHSHOPS = CUSTOM_MESSAGE_BASE + 3;
    public static final int CLEAR_ACTIVITY1 = CUSTOM_MESSAGE_BASE + 4;
    public static final int REFRESHDATABASE = CUSTOM_MESSAGE_BASE + 5;////重新加载
    public static final int SELECT_PROPERTY = CUSTOM_MESSAGE_BASE + 6;//用于是否启用产品style

    public static final int TEXTVIEW_KEYWORD1 = CUSTOM_MESSAGE_BASE + 7;//用于首页用户输入的热词
    public static final int TEXTVIEW_KEYWORD2 = CUSTOM_MESSAGE_BASE + 8;//用于首页用户输入的热词
    //</editor-fold>

    //<editor-fold desc="地址相关">
    public static final int UPDATEUSER = CUSTOM_MESSAGE_BASE + 9;
    public static final int REFRESHREGION1 = CUSTOM_MESSAGE_BASE + 10;//用于传递地址选择
    public static final int REFRESHREGION2 = CUSTOM_MESSAGE_BASE + 11;//用于传递地址选择
    public static final int ADDCONSIGNEE = CUSTOM_MESSAGE_BASE + 12;//用于商品详情时没有添加地址去地址界面添加
    public static final int ADDCONSIGNEEACTIVITY = CUSTOM_MESSAGE_BASE + 13;//用于商品详情时没有添加地址去地址界面添加
    /**
     * Offset 15 sits here while 14 is SHOP_CART_COUNT_CHANGE in the cart group, so offsets within
     * a group are not contiguous.
     */
    public static final int MODIFYCONSIGNEE = CUSTOM_MESSAGE_BASE + 15;//用于商品详情时没有添加地址修改添加
    
    /**
     * Posted by the address selection screen after each consignee list load, with message.obj set
     * to the chosen CONSIGNEE or to null when there is none; 10000 + 79 = 10079.
     */
    public static final int ADDRESS_CHANGE = CUSTOM_MESSAGE_BASE + 79;//地址变更
	//</editor-fold>

    //<editor-fold desc="购物车、订单、支付">
    public static final int SHOP_CART_COUNT_CHANGE = CUSTOM_MESSAGE_BASE + 14;//用于需要更新购物车商品个数的地方提供更新接口
    public static final int CANCELORDER = CUSTOM_MESSAGE_BASE + 16;//用于取消订单
    public static final int WXAPY_SUCCEED = CUSTOM_MESSAGE_BASE + 17;//用于微信支付成功的回调
    /**
     * Handled by the address selection screen, which casts message.obj to CONSIGNEE, returns it as
     * its result and finishes.
     */
    public static final int ADDRESS_USE = CUSTOM_MESSAGE_BASE + 18;//用于取得选择的地址
    //</editor-fold>

    //<editor-fold desc="Order相关">
    public static final int BACK_EVALUATE_ORDER = CUSTOM_MESSAGE_BASE + 19;//用于从评价进入订单后更新订单状态
    public static final int CLEAR_DETAIL_ORDER = CUSTOM_MESSAGE_BASE + 20;//用于清除订单详情界面
    public static final int REFRESH_ORDER_ACTIVITY = CUSTOM_MESSAGE_BASE + 21;//用于刷新订单
    public static final int ORDER_TAB_ALL = CUSTOM_MESSAGE_BASE + 22;
    
    //<editor-fold desc="商品收藏">
    public static final int CLEAR_ALL_GOODS_COLLECT = CUSTOM_MESSAGE_BASE + 23;//商品删除收藏全部
    public static final int CLEAR_ALL_SHOPS_COLLECT = CUSTOM_MESSAGE_BASE + 24;//卖场删除收藏全部
	public static final int CLEAR_GOODS_ACTIVITY_DETAIL = CUSTOM_MESSAGE_BASE + 25;//用于清除商品详情界面
    //</editor-fold>

    //<editor-fold desc="title设置">
    public static final int CLOSE_TITLE = CUSTOM_MESSAGE_BASE + 27;//用于编辑title时隐藏返回和详情按钮
    /**
     * OPEN_TITLE takes offset 26 and CLOSE_TITLE above takes 27, so declaration order does not
     * follow the numbers.
     */
    public static final int OPEN_TITLE = CUSTOM_MESSAGE_BASE + 26;////用于编辑title后显示返回和详情按钮
    public static final int REFRESH_TOTAL_PAY = CUSTOM_MESSAGE_BASE + 28;//刷新实付金额
    //</editor-fold>

    //<editor-fold desc="个人中心">
    public static final int CLEAR_GOODS_PROPERTITIES = CUSTOM_MESSAGE_BASE + 29;//用于清除商品属性界面
    public static final int OPEN_PROFILE = CUSTOM_MESSAGE_BASE + 30;
	public static final int CLEAR_ALL_Address = CUSTOM_MESSAGE_BASE + 31;
    //</editor-fold>
       
    //<editor-fold desc="Tab跳转">
    public static final int MAIN_TAB_TO_HOME = CUSTOM_MESSAGE_BASE + 32;//Home 主页
    public static final int MAIN_TAB_TO_CATEGORY = CUSTOM_MESSAGE_BASE + 33;//Category 分类
    //</editor-fold>

    //<editor-fold desc="View颜色">
    public static final int CHANGE_BUTTON_BG = CUSTOM_MESSAGE_BASE + 34;//按钮颜色
    //</editor-fold>

    //<editor-fold desc="地址编辑、删除">
    public static final int EDIT_ADDRESS = CUSTOM_MESSAGE_BASE + 35;//地址编辑
    public static final int DELETE_ADDRESS = CUSTOM_MESSAGE_BASE + 36;//地址删除
    
    //订单购物车页面更新订单总额
    public static final int CHANGE_CART_TOTAL_PRICE = CUSTOM_MESSAGE_BASE + 37;//修改购物车总额

    public static final int DO_SEARCH = CUSTOM_MESSAGE_BASE + 38;//调用搜索

    public static final int EVALUATELISTACTIVITY = CUSTOM_MESSAGE_BASE + 39;//订单评价回调

    /**
     * Offset 40 is skipped here because REFRESH_FAV_GOODS below already uses it.
     */
    public static final int REFRESH_KEY_WORD = CUSTOM_MESSAGE_BASE + 41;//更新搜索热词

    public static final int MAIN_SHOP_CART_COUNT_CHANGE = CUSTOM_MESSAGE_BASE + 42;

    public static final int REFRESH_ORDER_TYPE = CUSTOM_MESSAGE_BASE + 43;

    //CART
    public static final int SHOP_CART_MODIFY = CUSTOM_MESSAGE_BASE + 44;//用于需要更新购物车商品内容的地方提供更新接口
    public static final int CART_ADD = CUSTOM_MESSAGE_BASE + 45;//购物车增加数量
    public static final int CHANGE_THEME = CUSTOM_MESSAGE_BASE + 46;//用于切换主题时刷新购物首页
    public static final int SCAN_RESULT = CUSTOM_MESSAGE_BASE + 47;//扫描二维码回调

    public static final int PREVIEW_CHANGE_THEME = CUSTOM_MESSAGE_BASE + 48;//预览主题下载完成时的动作
    public static final int WEIXIN_LOGIN = CUSTOM_MESSAGE_BASE + 49;//微信登录
    
    public static final int REFRESH_FAV_GOODS = CUSTOM_MESSAGE_BASE + 40;//刷新收藏的商品
    /**
     * Offset 83 is the highest in use, although it appears before many lower codes.
     */
    public static final int REFRESH_FAV_SHOP = CUSTOM_MESSAGE_BASE + 83;//刷新收藏的店铺

    public static final int CHANGE_AVATAR = CUSTOM_MESSAGE_BASE + 51;//头像

    /**
     * Offsets 50 and 51 are declared in reverse order, with CHANGE_AVATAR taking 51.
     */
    public static final int REFRESH_COLLECTED_LIST = CUSTOM_MESSAGE_BASE + 50;//刷新收藏

    public static final int PREVIEW_THEME_DOWNLOAD_START = CUSTOM_MESSAGE_BASE + 52;//下载开始

    public static final int PREVIE_SITE = CUSTOM_MESSAGE_BASE + 53;//站点 53
    public static final int TURN_TO_COMMENT = CUSTOM_MESSAGE_BASE + 54;//支付成功返回商城去评论

    public static final int LISTVIEW_UP = CUSTOM_MESSAGE_BASE + 55;//listview上拉
    public static final int LISTVIEW_DOWN = CUSTOM_MESSAGE_BASE + 56;//listview下拉
    public static final int WEBVIEW_UP = CUSTOM_MESSAGE_BASE + 57;

    public static final int LISTVIEW_DEFAULT = CUSTOM_MESSAGE_BASE + 58;//listview默认显示

    public static final int GOODS_GRID_VIEW = CUSTOM_MESSAGE_BASE + 59;//商品列表变成网格形式
    public static final int GOODS_LIST_VIEW = CUSTOM_MESSAGE_BASE + 60;//商品列表变成列表形式

    //商品详情
    public static final int GOODS_DETIAL_PAGER = CUSTOM_MESSAGE_BASE + 61;//商品详情页面可以拖动
    public static final int PRODUCT_PROPERTIES_ADD = CUSTOM_MESSAGE_BASE + 62;//添加购物车
    public static final int PRODUCT_PROPERTIES_REMOVE = CUSTOM_MESSAGE_BASE + 63;

    public static final int CART_GOODS_MODIFY = CUSTOM_MESSAGE_BASE + 65;//修改购物车
    public static final int CART_GOODS_REMOVE = CUSTOM_MESSAGE_BASE + 66;//删除购物车商品
    public static final int CART_GOODS_SELECT = CUSTOM_MESSAGE_BASE + 67;//选择商品发生变更

    public static final int SET_DEFAULT_ADDRESS = CUSTOM_MESSAGE_BASE + 68;//修改默认

    public static final int SHIPPING_SELECT = CUSTOM_MESSAGE_BASE + 69;//配送方式选中
    /**
     * Handled by the available cash gift screen, which expects a CASHGIFT in message.obj and
     * returns it to its caller.
     */
    public static final int CASHGIFT_SELECT = CUSTOM_MESSAGE_BASE + 70;//代金券选中
    
    /**
     * Offset 64 fills the gap between PRODUCT_PROPERTIES_REMOVE (63) and CART_GOODS_MODIFY (65).
     */
    public static final int ATTACHMENT_CHANGE = CUSTOM_MESSAGE_BASE + 64;//发票信息

    public static final int CLEAN_ORDER_ACTIVITY = CUSTOM_MESSAGE_BASE + 71;//清除订单缓存

    public static final int CLEAR_NOT_INVOICE = CUSTOM_MESSAGE_BASE +73;//去除发票

    /**
     * 72 is declared after 73, and GET_PHOTO_BITMAP (75) sits between 74 and 76 below.
     */
    public static final int LOADER_IMAGE = CUSTOM_MESSAGE_BASE + 72;

    //手机相册
    public static final int GET_PHOTO_BITMAP = CUSTOM_MESSAGE_BASE + 75;//获取相册bitmap

    public static final int SHOW_SEARCH_PRODUCT_WORD = CUSTOM_MESSAGE_BASE + 74;
    public static final int SHOW_SEARCH_SHOP_WORD = CUSTOM_MESSAGE_BASE + 76;

    public static final int FAST_BUY = CUSTOM_MESSAGE_BASE + 77;

    public static final int COUPON_SELECT = CUSTOM_MESSAGE_BASE + 78;

    public static final int UPDATE_SHOP_INFO =CUSTOM_MESSAGE_BASE + 80;

    public static final int REFRESH_WITHDRAWABLE_LIST =CUSTOM_MESSAGE_BASE + 81;

    /**
     * Highest offset in use is 83, and offsets 1 to 83 are all taken, so the next free code is
     * 10084.
     */
    public static final int REFRESH_ACTIVITY_INFO = CUSTOM_MESSAGE_BASE + 82;
    //</editor-fold>
}
