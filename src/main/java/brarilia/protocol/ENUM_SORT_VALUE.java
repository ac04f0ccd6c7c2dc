/*
 * Sort directions as server codes: value() gives 1 for ascending and 2 for descending, with no 0.
 */
package brarilia.protocol;

/**
 * 排序方向
 */
public enum ENUM_SORT_VALUE {

    /**
     * 升序
     */
    ASC(1),
    /**
     * 降序
     */
    DESC(2);

    private int value = 0;

    private ENUM_SORT_VALUE(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }
}
