package brarilia.protocol;

/**
 * 优惠券状态 (the same numbers as ENUM_CASHGIFT_STATUS: CouponAdapter mixes the two)
 */
public enum ENUM_COUPON_STATUS {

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

    private ENUM_COUPON_STATUS(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }
}
