/*
 * Search keyword kinds with lower-case member names; value() gives 0 for products and 1 for shops.
 */
package brarilia.protocol;

/**
 * 搜索关键字类型
 */
public enum ENUM_KEYWORD_TYPE {

    /**
     * 商品
     */
    product(0),
    /**
     * 店铺
     */
    shop(1);

    private int value = 0;

    private ENUM_KEYWORD_TYPE(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }
}
