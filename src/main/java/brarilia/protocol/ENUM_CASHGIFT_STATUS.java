package brarilia.protocol;

/**
 * 红包状态 (the same numbers as ENUM_COUPON_STATUS)
 */
public enum ENUM_CASHGIFT_STATUS {

    /**
     * 可用
     */
    AVAILABLE(0),
    /**
     * 已使用
     */
    USED(1),
    /**
     * 已过期
     */
    EXPIRED(2);

    private int value = 0;

    private ENUM_CASHGIFT_STATUS(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }
}
