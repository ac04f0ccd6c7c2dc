/*
 * Balance-record filters as server codes: value() gives 0 for all records, 1 for income and 2 for
 * expense.
 */
package brarilia.protocol;

/**
 * 余额明细类型
 */
public enum ENUM_BALANCE_STATUS {

    /**
     * 全部
     */
    ALL(0),
    /**
     * 收入
     */
    IN(1),
    /**
     * 支出
     */
    OUT(2);

    private int value = 0;

    private ENUM_BALANCE_STATUS(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }
}
