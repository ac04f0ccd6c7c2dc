/*
 * Keeps the cart's checkout selection, which is limited to the goods of one shop at a time, and
 * notifies listeners after changes. Selected goods and their attrs strings sit in two parallel
 * lists that every mutator grows or shrinks at the same index. Id-keyed maps hold per-goods and
 * per-shop checked flags. choiceGoods, unChoiceGoods, choiceShop and unChoiceShop change the
 * selection, modifyGoods changes a selected amount, and refreshCart reconciles the selection with
 * freshly loaded groups, each posting an android Message with what set to 10067 on the default
 * EventBus. getInstance hands out the most recently constructed object.
 */
package module.brarilia.model;

import android.os.Message;

import foundation.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import brarilia.protocol.CART_GOODS;
import brarilia.protocol.CART_GOODS_GROUP;
import brarilia.protocol.PRODUCT_ATTRIBUTE;

/**
 * 购物车选中数据管理
 */

public class CartDataCenter {

    /**
     * Set by the constructor, so it points to the most recently created object; getInstance
     * constructs one only while this is still null.
     */
    private static CartDataCenter instance;
    /**
     *  选中状态管理，根据 id 匹配
     */
    private Map<String,Boolean> mSelectionMap = new HashMap<String, Boolean>();
    /**
     * Maps a shop id to whether all goods of that shop are selected; the methods below only
     * rewrite the entry for the group or shop they handle.
     */
    private Map<String,Boolean> mSelectionShopMap = new HashMap<String, Boolean>();
    /**
     * Selected goods in selection order. Entry i of mAttrsList holds the attrs string captured
     * when entry i was added, so both lists must grow and shrink together.
     */
    private List<CART_GOODS> mGoodsList = new ArrayList<>();
    private List<String> mAttrsList = new ArrayList<>();
    /**
     * Shop whose goods are selected, or empty when nothing is selected; choiceGoods compares
     * against it to drop a selection made in another shop.
     */
    private String mShopId = "";

    public CartDataCenter() {
        instance = this;
    }

    public static CartDataCenter getInstance() {
        // Because the constructor assigns instance, the first call also registers the new object
        // for later calls.
        return instance == null ? new CartDataCenter() : instance;
    }

    /**
     * 选中单品
     * @param goods
     */
    public void choiceGoods(CART_GOODS goods,CART_GOODS_GROUP group){
        // Picking goods from a different shop discards the whole previous selection. For example,
        // choosing from shop B while shop A's goods are selected leaves only the new goods.
        if(!mShopId.equals(group.shop.id)){
            clearSelect();
        }
        mShopId = group.shop.id;
        mSelectionMap.put(goods.id,true);
        // An earlier entry with the same id is removed before appending, so reselecting goods
        // moves it to the end instead of duplicating it. The same index is dropped from mAttrsList
        // to keep the lists aligned.
        for (int i = 0; i < mGoodsList.size(); i++) {
            if(mGoodsList.get(i).id.equals(goods.id)){
                mGoodsList.remove(i);
                mAttrsList.remove(i);
                break;
            }
        }
        mGoodsList.add(goods);
        mAttrsList.add(goods.attrs);
        // The shop counts as fully selected when the selected count equals the group's goods
        // count; 3 of 3 gives true and 2 of 3 gives false.
        if(mGoodsList.size() == group.goods.size()){
            mSelectionShopMap.put(group.shop.id,true);
        }else{
            mSelectionShopMap.put(group.shop.id,false);
        }
        //发送选中数据
        Message msg = new Message();
        msg.what = 10067;
        EventBus.getDefault().post(msg);
    }

    /**
     * 取消选中单品
     * @param goods
     * @param group
     */
    public void unChoiceGoods(CART_GOODS goods,CART_GOODS_GROUP group){
        // The flag is set to false rather than removed, so getSelectMap keeps an entry for this id
        // until the next clearSelect.
        mSelectionMap.put(goods.id,false);
        for (int i = 0; i < mGoodsList.size(); i++) {
            if (mGoodsList.get(i).id.equals(goods.id)) {
                mGoodsList.remove(i);
                mAttrsList.remove(i);
                break;
            }
        }

        if(mGoodsList.size() == group.goods.size()){
            mSelectionShopMap.put(group.shop.id,true);
        }else{
            mSelectionShopMap.put(group.shop.id,false);
        }
        // Deselecting the last goods resets everything, including mShopId, so the next choiceGoods
        // from any shop starts without clearing.
        if(mGoodsList.size() == 0){
            clearSelect();
        }
        //发送选中数据
        Message msg = new Message();
        msg.what = 10067;
        EventBus.getDefault().post(msg);
    }

    /**
     * 修改 选中商品设置
     * @param goods
     * @param amount
     */
    public void modifyGoods(CART_GOODS goods,int amount){
        // Changes the amount on the stored object itself. Goods that are not selected are ignored,
        // and no event is posted for them.
        for (int i = 0; i < mGoodsList.size(); i++) {
            if (mGoodsList.get(i).id.equals(goods.id)) {
                mGoodsList.get(i).amount = amount;
                //发送选中数据
                Message msg = new Message();
                msg.what = 10067;
                EventBus.getDefault().post(msg);
                break;
            }
        }
    }

    /**
     * 刷新购物车
     * @param groups
     */
    public void refreshCart(List<CART_GOODS_GROUP> groups){
        // Flattens every group into one list of the goods now in the cart.
        List<CART_GOODS> goodsList = new ArrayList<>();
        for (int i = 0; i < groups.size(); i++) {
            for (int j = 0; j < groups.get(i).goods.size(); j++) {
                goodsList.add(groups.get(i).goods.get(j));
            }
        }
        //移除购物车中已不存在的选中商品
        boolean removed = false;
        // Walks backwards so that removing index j does not shift entries still to be checked. A
        // selected id missing from the fresh list loses its map flag and its entries in both
        // lists. For example, with A and B selected and the cart now holding A and C, B is removed
        // and removed becomes true.
        for (int j = mGoodsList.size() - 1; j >= 0; j--) {
            boolean found = false;
            for (int i = 0; i < goodsList.size(); i++) {
                if (mGoodsList.get(j).id.equals(goodsList.get(i).id)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                mSelectionMap.remove(mGoodsList.get(j).id);
                mGoodsList.remove(j);
                mAttrsList.remove(j);
                removed = true;
            }
        }
        // The shop id is reset only when removal emptied the selection.
        if (removed && mGoodsList.size() == 0) {
            clearSelect();
        }
        // Recomputes the fully selected flag only for the shop in mShopId, comparing against that
        // group's fresh goods count.
        for (int i = 0; i < groups.size(); i++) {
            //店铺下商品已选中改变店铺状态
            if(mShopId.equals(groups.get(i).shop.id)){
                if(mGoodsList.size() == groups.get(i).goods.size()){
                    mSelectionShopMap.put(groups.get(i).shop.id,true);
                }else{
                    mSelectionShopMap.put(groups.get(i).shop.id,false);
                }
            }
        }
        //更新选中商品数据
        for(int i = 0; i < goodsList.size(); i++){
            for(int j = 0; j < mGoodsList.size(); j++){
                if(mGoodsList.get(j).id.equals(goodsList.get(i).id)){
                    if(mGoodsList.get(j).attrs.equals(goodsList.get(i).attrs)){
                        mGoodsList.get(j).amount = goodsList.get(i).amount;
                        mGoodsList.get(j).id = goodsList.get(i).id;
                        mGoodsList.get(j).product = goodsList.get(i).product;
                        mGoodsList.get(j).property = goodsList.get(i).property;
                        mGoodsList.get(j).attrs = goodsList.get(i).attrs;
                        mGoodsList.get(j).attr_stock = goodsList.get(i).attr_stock;
                        mGoodsList.get(j).price = goodsList.get(i).price;
                    }
                    break;
                }
            }
        }
        // Nothing is posted when no goods are selected and none were removed.
        if(mGoodsList.size() > 0 || removed){
            //发送选中数据
            Message msg = new Message();
            msg.what = 10067;
            EventBus.getDefault().post(msg);
        }

    }

    /**
     * 选中店铺
     * @param group
     */
    public void choiceShop(CART_GOODS_GROUP group){
        // Selecting a shop replaces any earlier selection, even one in the same shop, then adds
        // all of the shop's goods in group order.
        clearSelect();
        mShopId = group.shop.id;
        mSelectionShopMap.put(group.shop.id,true);
        for (int i = 0; i < group.goods.size(); i++) {
            mSelectionMap.put(group.goods.get(i).id,true);
            mGoodsList.add(group.goods.get(i));
            mAttrsList.add(group.goods.get(i).attrs);
        }
        //发送选中数据
        Message msg = new Message();
        msg.what = 10067;
        EventBus.getDefault().post(msg);
    }

    /**
     * 取消选中店铺
     */
    public void unChoiceShop(){
        clearSelect();
        //发送选中数据
        Message msg = new Message();
        msg.what = 10067;
        EventBus.getDefault().post(msg);
    }

    /**
     * 获取选中状态
     * @return
     */
    public Map<String,Boolean> getSelectMap(){
        // Returns the live map, so callers see later changes, and anything they change alters this
        // object's state.
        return mSelectionMap;
    }

    /**
     *  选中店铺状态
     * @return
     */
    public Map<String,Boolean> getSelectShopMap(){
        return  mSelectionShopMap;
    }


    /**
     * 获取选中的商品
     * @return
     */
    public List<CART_GOODS> getSelectGoodsList(){
        // Live list, not a copy; removing from it without touching mAttrsList breaks the index
        // pairing.
        return mGoodsList;
    }

    /**
     * 获取商品属性
     * @return
     */
    public List<PRODUCT_ATTRIBUTE> getGoodsAttrsList(){
        // Builds new PRODUCT_ATTRIBUTE objects with only id filled, taken from the current attrs
        // of each selected goods.
        List<PRODUCT_ATTRIBUTE> attrs = new ArrayList<>();
        for (int i = 0; i < mGoodsList.size(); i++) {
            PRODUCT_ATTRIBUTE attr = new PRODUCT_ATTRIBUTE();
            attr.id = mGoodsList.get(i).attrs;
            attrs.add(attr);
        }
        return attrs;
    }

    /**
     * 选中购物车属性
     * @return
     */
    public List<PRODUCT_ATTRIBUTE> getSelectAttrsList(){
        // Same shape as getGoodsAttrsList, but read from mAttrsList, the attrs strings recorded
        // when each goods was selected.
        List<PRODUCT_ATTRIBUTE> attrs = new ArrayList<>();
        for (int i = 0; i < mAttrsList.size(); i++) {
            PRODUCT_ATTRIBUTE attr = new PRODUCT_ATTRIBUTE();
            attr.id = mAttrsList.get(i);
            attrs.add(attr);
        }
        return attrs;
    }

    /**
     * 获取店铺 ID
     * @return
     */
    public String getShopId(){
        return mShopId;
    }

    /**
     * 清空选中
     */
    public void clearSelect(){
        mSelectionMap.clear();
        mSelectionShopMap.clear();
        mGoodsList.clear();
        mAttrsList.clear();
        // An empty shop id means no shop is selected; a later choiceGoods then clears again, which
        // changes nothing on empty collections.
        mShopId = "";
    }


}
