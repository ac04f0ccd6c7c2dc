package brarilia.protocol;

/**
 * 订单状态
 */
public enum ENUM_ORDER_STATUS {

    /**
     * 待付款
     */
    CREATED(0),
    /**
     * 待发货
     */
    PAID(1),
    /**
     * 发货中
     */
    DELIVERING(2),
    /**
     * 已发货, 待收货
     */
    DELIVERIED(3),
    /**
     * 已完成
     */
    FINISHED(4),
    /**
     * 已取消
     */
    CANCELLED(5),
    /**
     * 全部 (only a list filter, no order has it)
     */
    ALL(10);

    private int value = 0;

    private ENUM_ORDER_STATUS(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }
}
