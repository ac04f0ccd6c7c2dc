/*
 * Message categories as server codes: value() gives 1 for system messages and 2 for order
 * messages.
 */
package brarilia.protocol;

/**
 * 消息类型
 */
public enum ENUM_MESSAGE_TYPE {

    /**
     * 系统消息
     */
    SYSTEM(1),
    /**
     * 订单消息
     */
    ORDER(2);

    private int value = 0;

    private ENUM_MESSAGE_TYPE(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }
}
