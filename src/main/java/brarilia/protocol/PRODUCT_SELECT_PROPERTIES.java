package brarilia.protocol;

import java.io.Serializable;

/**
 * The pair of ids of a picked product attribute (client side only).
 */
public class PRODUCT_SELECT_PROPERTIES implements Serializable {
    public String propertiesId;         // PRODUCT_PROPERTY.id
    public String attrsId;              // PRODUCT_ATTRIBUTE.id
}
