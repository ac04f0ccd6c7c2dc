/*
 * Codes for what earned a referral bonus: value() gives 1 for an order and 2 for a signup, with no
 * 0 member.
 */
package brarilia.protocol;

/**
 * 推荐奖励来源 (BONUS.type)
 */
public enum ENUM_BONUS_STSTUA {

    /**
     * 下单
     */
    ORDER(1),
    /**
     * 注册
     */
    SIGNUP(2);

    private int value = 0;

    private ENUM_BONUS_STSTUA(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }
}
