package brarilia.protocol;

import java.io.Serializable;

/**
 * An attribute the user picked on a multi-select property of a product (client side only).
 */
public class PRODUCT_SELECT_ATTACHMENT implements Serializable {
    public String propertiesId;         // PRODUCT_PROPERTY.id
    public PRODUCT_ATTRIBUTE attribute; // 选中的属性值
}
