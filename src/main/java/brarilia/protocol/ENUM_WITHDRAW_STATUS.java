/*
 * Withdrawal states as server codes: value() gives 0 while processing, 1 once finished and 2 when
 * cancelled.
 */
package brarilia.protocol;

/**
 * 提现状态
 */
public enum ENUM_WITHDRAW_STATUS {

    /**
     * 处理中
     */
    WAIT(0),
    /**
     * 已完成
     */
    FINISH(1),
    /**
     * 已取消
     */
    CANCEL(2);

    private int value = 0;

    private ENUM_WITHDRAW_STATUS(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }
}
