/*
 * Profile gender codes: value() gives 0 when undisclosed, 1 for male and 2 for female. The 0 code
 * is also the value an int field starts with.
 */
package brarilia.protocol;

/**
 * 性别
 */
public enum ENUM_PROFILE_GENDER {

    /**
     * 保密
     */
    UNKNOWN(0),
    /**
     * 男
     */
    MALE(1),
    /**
     * 女
     */
    FEMALE(2);

    private int value = 0;

    private ENUM_PROFILE_GENDER(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }
}
