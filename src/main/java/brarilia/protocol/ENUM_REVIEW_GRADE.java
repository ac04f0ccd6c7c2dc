package brarilia.protocol;

/**
 * 评价等级. ALL..GOOD filter a review list; ONE..FIVE are the stars of a single review
 */
public enum ENUM_REVIEW_GRADE {

    /**
     * 全部
     */
    ALL(0),
    /**
     * 差评
     */
    BAD(1),
    /**
     * 中评
     */
    MEDIUM(2),
    /**
     * 好评
     */
    GOOD(3),
    /**
     * 一星
     */
    ONE(1),
    /**
     * 二星
     */
    TWO(2),
    /**
     * 三星
     */
    THREE(3),
    /**
     * 四星
     */
    FOUR(4),
    /**
     * 五星
     */
    FIVE(5);

    private int value = 0;

    private ENUM_REVIEW_GRADE(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }
}
