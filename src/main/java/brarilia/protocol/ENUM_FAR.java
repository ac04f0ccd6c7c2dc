/*
 * Codes for which goods an activity covers: value() gives 0 for all goods, 1 for a category, 2 for
 * a brand and 3 for named goods.
 */
package brarilia.protocol;

/**
 * 优惠活动范围 (ACTIVITY.range)
 */
public enum ENUM_FAR {

    /**
     * 全部商品
     */
    FAR_ALL(0),
    /**
     * 指定分类
     */
    FAR_CATEGORY(1),
    /**
     * 指定品牌
     */
    FAR_BRAND(2),
    /**
     * 指定商品
     */
    FAR_GOODS(3);

    private int value = 0;

    private ENUM_FAR(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }
}
