/*
 * Fields a product list can be sorted by, each with the integer sent to the server. value() runs
 * from 0 for the default order up to 5 for listing date; ENUM_SORT_VALUE supplies the direction.
 */
package brarilia.protocol;

/**
 * 排序字段
 */
public enum ENUM_SORT_KEY {

    /**
     * 默认
     */
    DEFAULT(0),
    /**
     * 价格
     */
    PRICE(1),
    /**
     * 人气
     */
    POPULAR(2),
    /**
     * 信用
     */
    CREDIT(3),
    /**
     * 销量
     */
    SALE(4),
    /**
     * 上架时间
     */
    DATE(5);

    private int value = 0;

    private ENUM_SORT_KEY(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }
}
