/*
 * Maps the two platform kinds to fixed integer codes, B2C to 0 and B2B2C to 1, which value()
 * returns.
 */
package appcore.api.config;

/**
 * 平台类型
 */
public enum ENUM_PLATFORM_TYPE {

    /**
     * B2C
     */
    B2C(0),
    /**
     * B2B2C
     */
    B2B2C(1);

    private int value = 0;

    private ENUM_PLATFORM_TYPE(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }
}
