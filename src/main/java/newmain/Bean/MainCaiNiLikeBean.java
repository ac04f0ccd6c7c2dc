/*
 * Plain getter and setter holder that fastjson fills from the guess-you-like answer. The outer
 * object keeps the paging block, which carries the page number, page size, total count and the
 * goods rows. The rows are the nested DataBeanX.DataBean, whose five string fields the home
 * section beans reuse by extending it.
 */
package newmain.Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * "Guess you like" answer of NetDate.likeMain, parsed with fastjson:
 * {"data":{"page":1,"num":30,"total":45,"data":[{goods_id, goods_name, goods_thumb, shop_price, market_price}]}}
 */
public class MainCaiNiLikeBean {

    /**
     * Stays null when the answer has no data object, unlike the inner list, so reading
     * getData().getData() needs that object present.
     */
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public static class DataBeanX {
        /**
         * Paging values as the server sends them; e.g. page 1, num 30, total 45 means a second
         * page holds the remaining 15 goods.
         */
        private int page;
        private int num;
        private int total;
        /**
         * Starts as an empty list so a missing array reads as no goods instead of null; a setter
         * call with null still replaces it.
         */
        private List<DataBean> data = new ArrayList<>();

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {
            /**
             * Every field, prices included, is kept as the string the server sends; nothing is
             * parsed to numbers here.
             */
            private String goods_id;
            private String goods_name;
            private String goods_thumb;
            private String shop_price;
            private String market_price;

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getGoods_thumb() {
                return goods_thumb;
            }

            public void setGoods_thumb(String goods_thumb) {
                this.goods_thumb = goods_thumb;
            }

            public String getShop_price() {
                return shop_price;
            }

            public void setShop_price(String shop_price) {
                this.shop_price = shop_price;
            }

            public String getMarket_price() {
                return market_price;
            }

            public void setMarket_price(String market_price) {
                this.market_price = market_price;
            }
        }
    }
}
