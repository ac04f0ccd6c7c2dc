package newmain.Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 党政精选 (selected political reading) section of the home card (NetDate.dangZhengMain), parsed with fastjson:
 * {"data":[{goods_id, goods_name, goods_thumb, shop_price, market_price}]}
 */
public class DangZhengJingXuanBean {

    private List<DataBean> data = new ArrayList<>();

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /** The goods fields are those of the guess-you-like list. */
    public static class DataBean extends MainCaiNiLikeBean.DataBeanX.DataBean {
    }
}
