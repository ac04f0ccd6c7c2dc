package goodsDetail.bean;

import java.util.List;

/**
 * One entry of PRODUCT.propertie_info, parsed by fastjson: a named group (作者, 出版社 ...) with its
 * values. Entry 0 holds the author and entry 1 the publisher.
 */
public class propertieinfoBean {

    private String name;
    private List<AttrsBean> attrs;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<AttrsBean> getAttrs() {
        return attrs;
    }

    public void setAttrs(List<AttrsBean> attrs) {
        this.attrs = attrs;
    }

    public static class AttrsBean {

        private String attr_name;

        public String getAttr_name() {
            return attr_name;
        }

        public void setAttr_name(String attr_name) {
            this.attr_name = attr_name;
        }
    }
}
