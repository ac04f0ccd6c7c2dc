package newmain.Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 人气作家 (popular authors) section of the home card (NetDate.renQiMain), parsed with fastjson:
 * {"data":[{name, img, intro, data:[{goods_id, goods_name, goods_thumb, shop_price, market_price}]}]}
 */
public class RenQiZuoJiaBean {

    private List<DataBeanX> data = new ArrayList<>();

    public List<DataBeanX> getData() {
        return data;
    }

    public void setData(List<DataBeanX> data) {
        this.data = data;
    }

    public static class DataBeanX {
        private String name;
        private String img;
        private String intro;
        private List<DataBean> data = new ArrayList<>();

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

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
}
