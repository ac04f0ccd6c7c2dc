/*
 * Referral-bonus settlement states: value() returns 0 for pending, 1 for settled and 2 for
 * cancelled. No lookup from a code back to a member exists here.
 */
package brarilia.protocol;

/**
 * 推荐奖励状态 (BONUS.status)
 */
public enum ENUM_BONUS_TYPE {

    /**
     * 待结算
     */
    WAIT(0),
    /**
     * 已结算
     */
    FINISH(1),
    /**
     * 已取消
     */
    CANCEL(2);

    private int value = 0;

    private ENUM_BONUS_TYPE(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }
}
