package newmain.network;

/**
 * Addresses of the home page's own (non-ECAPI) lists. They are relative to
 * EnviromentConfig.serviceUrl(); NetUtils resolves them when a request is made, so a changed
 * server setting applies at once.
 */
public class NetDate {
    /**
     * 猜你喜欢: form fields page (1-based) and num (page size).
     */
    public static String likeMain = "likeMain";
    /**
     * 热销排行: best sellers, form field num.
     */
    public static String reXiaoMain = "reXiaoMain";
    /**
     * 新书上架: newest books, form field num.
     */
    public static String xinShuMain = "xinShuMain";
    /**
     * 主编推荐: editor's picks, form field num.
     */
    public static String zhuBianMain = "zhuBianMain";
    /**
     * 党政精选: selected political reading, form field num.
     */
    public static String dangZhengMain = "dangZhengMain";
    /**
     * 人气作家: popular authors with their books, form field num.
     */
    public static String renQiMain = "renQiMain";
}
