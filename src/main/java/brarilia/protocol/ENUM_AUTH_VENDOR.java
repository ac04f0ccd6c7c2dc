/*
 * Gives each third-party login platform the integer code sent to the server; value() returns it,
 * starting at 1.
 */
package brarilia.protocol;

/**
 * 第三方登录平台
 */
public enum ENUM_AUTH_VENDOR {

    /**
     * 微信
     */
    WEIXIN(1),
    /**
     * 微博
     */
    WEIBO(2),
    /**
     * QQ
     */
    QQ(3);

    private int value = 0;

    private ENUM_AUTH_VENDOR(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }
}
