/*
 * Tracks which attribute values a user has picked for a product before adding it to the cart. A
 * pick lives in up to three stores that callers keep in step: a checked flag in mSelectionMap
 * keyed by property id concatenated with attribute id, a property/attribute id pair in mIds, and
 * an attachment holding the full attribute in mAttachmentList. initAllAttrIds and isHas compare
 * the picks against stock entries, whose goods_attr strings list attribute ids separated by '|'.
 * addAllIds and initSelectionMap rebuild pairs and flags from mAttachmentList, so they reflect
 * addAllAttachmentList only when called after it.
 */
package module.brarilia.model;

import foundation.helper.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import brarilia.protocol.PRODUCT;
import brarilia.protocol.PRODUCT_ATTRIBUTE;
import brarilia.protocol.PRODUCT_PROPERTY;
import brarilia.protocol.PRODUCT_SELECT_ATTACHMENT;
import brarilia.protocol.PRODUCT_SELECT_PROPERTIES;
import brarilia.protocol.PRODUCT_STOCK;

/**
 * 商品添加购物车属性选择管理
 */

public class PropertiesDataCenter {

    private static PropertiesDataCenter instance;
    /**
     * Keyed by property id followed directly by attribute id; for example, property "5" with
     * attribute "12" gives "512". The value says whether that attribute is checked.
     */
    private Map<String, Boolean> mSelectionMap = new HashMap<String, Boolean>();
    /**
     * Every segment of every stock entry's goods_attr, duplicates kept, filled by initAllAttrIds.
     */
    private List<String> mAllAttrIds = new ArrayList<>();
    /**
     * Selected pairs in selection order. addAllIds replaces this list object, so a reference taken
     * earlier from getIds no longer follows it.
     */
    private List<PRODUCT_SELECT_PROPERTIES> mIds = new ArrayList<>();
    private List<PRODUCT_SELECT_ATTACHMENT> mAttachmentList = new ArrayList<>();

    public PropertiesDataCenter() {
        instance = this;
    }

    public static PropertiesDataCenter getInstance() {
        return instance == null ? new PropertiesDataCenter()
                : instance;
    }

    /**
     * 获取选择的状态管理类
     * @return
     */
    public Map getSelectionMap(){
        return mSelectionMap;
    }

    /**
     * 选择项管理类
     * @param key
     * @param isChecked
     */
    public void putSelectionMap(String key, boolean isChecked) {
        mSelectionMap.put(key, isChecked);
    }

    /**
     * 获取选择的属性状态
     * @param key
     * @return
     */
    public boolean getMapSelection(String key){
        if(mSelectionMap.containsKey(key)){
            // putSelectionMap stores a primitive boolean, so unboxing here has a value; a key
            // never put reads as false.
            return mSelectionMap.get(key);
        }else{
            return false;
        }
    }

    /**
     *单属性重复点击处理
     */
    public void singleSelectionCheck(PRODUCT_PROPERTY pro,int position){
        // Every currently checked attribute of this property is cleared from all three stores: its
        // flag, its attachment and its id pair.
        for (int i = 0; i < pro.attrs.size(); i++) {
            PRODUCT_ATTRIBUTE attr = pro.attrs.get(i);
            boolean flag = getMapSelection(String.valueOf(pro.id+attr.id));
            if(flag){
                //置成未选中状态
                mSelectionMap.put(String.valueOf(pro.id+attr.id),false);
                //清除已选附件
                PRODUCT_SELECT_ATTACHMENT attachment = new PRODUCT_SELECT_ATTACHMENT();
                attachment.propertiesId = pro.id;
                attachment.attribute = pro.attrs.get(i);
                removeAttachmentList(attachment);
                //清除 ID 属性
                PRODUCT_SELECT_PROPERTIES ids = new PRODUCT_SELECT_PROPERTIES();
                ids.attrsId = pro.attrs.get(i).id;
                ids.propertiesId = pro.id;
                // getInstance returns the most recently constructed object, which is this one
                // unless another was created later.
                getInstance().removeIds(ids);
            }
        }
    }

    /**
     * 获取所有属性 ID
     */
    public void initAllAttrIds(ArrayList<PRODUCT_STOCK> list) {
        mAllAttrIds.clear();
        for (int i = 0; i < list.size() ; i++) {
            // split takes a regex, so the pipe is escaped to match a literal '|'; for example,
            // "12|34" adds "12" and "34".
            String[] arrays = list.get(i).goods_attr.split("\\|");
            for (int j = 0; j < arrays.length; j++) {
                mAllAttrIds.add(arrays[j]);
            }
        }
        // Only logs the currently selected attribute ids; no state changes here.
        for (int i = 0; i < mIds.size(); i++) {
            LogUtil.output(mIds.get(i).attrsId);
        }
    }

    /**
     * 获取所有属性ID
     */
    public List getAllAttrIds() {
        return mAllAttrIds;
    }

    /**
     * 获取属性 ID
     * @return
     */
    public List<PRODUCT_SELECT_PROPERTIES> getIds(){
        return mIds;
    }

    /**
     * 添加 ID
     */
    public void addIds(PRODUCT_SELECT_PROPERTIES ids){
        mIds.add(ids);
    }

    /**
     * 移除  ID
     * @param ids
     */
    public void removeIds(PRODUCT_SELECT_PROPERTIES ids){
        // Removes only the first pair matching both ids; with no match the list is unchanged.
        for (int i = 0; i < mIds.size(); i++) {
            PRODUCT_SELECT_PROPERTIES selected = mIds.get(i);
            if(selected.attrsId.equals(ids.attrsId) && selected.propertiesId.equals(ids.propertiesId)){
                if(i < mIds.size()){
                    mIds.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * 判断是否有对应的库存
     * @param list
     * @param product
     */
    public boolean isHas(ArrayList<PRODUCT_STOCK> list, PRODUCT product) {
        boolean isHas = false;
        ArrayList<String> selectIds = new ArrayList<>();
        // Selected keys use the same property-then-attribute concatenation as the selection map.
        for (int i = 0; i < mIds.size(); i++) {
            String id = mIds.get(i).propertiesId+mIds.get(i).attrsId;
            selectIds.add(id);
        }

        ArrayList<PRODUCT_PROPERTY> pros = new ArrayList<>();
        //获取单属性
        for (int i = 0; i < product.properties.size(); i++) {
            PRODUCT_PROPERTY item = product.properties.get(i);
            if(!item.is_multiselect){
                pros.add(item);
            }
        }
        //判断
        for (int i = 0; i < list.size(); i++) {
            ArrayList<String> ids = new ArrayList<>();
            String[] arrayIds = list.get(i).goods_attr.split("\\|");
            // Pairs segment j with the j-th single-choice property. For example, goods_attr
            // "12|34" with properties "5" and "6" gives "512" and "634". Segments beyond the
            // property count are dropped.
            for (int j = 0; j < arrayIds.length; j++) {
                if(j < pros.size()){
                    String id = pros.get(j).id+arrayIds[j];
                    ids.add(id);
                }
            }

            // With three or more selections, a stock entry matches when all but one of them are in
            // it. Each of the first ln - 1 keys is taken out in turn and the rest are tested; on a
            // miss the key goes back at its index before the next try. For example, keys a, b and
            // c are tested as {b, c} and then {a, c}. The break ends only the k loop.
            if(selectIds.size() > 2){
                int ln = selectIds.size();
                for (int k = 0; k < ln - 1; k++) {
                    if(k < selectIds.size()){
                        String key = selectIds.get(k).toString();
                        selectIds.remove(k);
                        if(ids.containsAll(selectIds)){
                            isHas = true;
                            break;
                        }
                        selectIds.add(k,key);
                    }
                }
            }else{
                // With two or fewer selections, every selected key must be in the entry. An empty
                // selection matches any entry, so a non-empty stock list gives true.
                if(ids.containsAll(selectIds)){
                    isHas = true;
                    break;
                }
            }
        }
        return isHas;
    }

    /**
     * 获取单属性附件
     * @param product
     * @return
     */
    public List getAttachmentList(PRODUCT product) {
        List<PRODUCT_SELECT_ATTACHMENT> attachments = new ArrayList<>();
        // Orders the stored attachments by the product's property order, keeping only those that
        // belong to one of its properties.
        for (int i = 0; i < product.properties.size(); i++) {
            PRODUCT_PROPERTY pro = product.properties.get(i);
            for (int j = 0; j < mAttachmentList.size(); j++) {
                PRODUCT_SELECT_ATTACHMENT attachment = mAttachmentList.get(j);
                if(pro.id.equals(attachment.propertiesId)){
                    attachments.add(attachment);
                }
            }
        }
        return attachments;
    }

    /**
     * 添加附件
     * @param attachment
     */
    public void addAttachmentList(PRODUCT_SELECT_ATTACHMENT attachment) {
        mAttachmentList.add(attachment);
    }

    /**
     *  单属性全选
     * @param list
     */
    public void addAllAttachmentList(List<PRODUCT_SELECT_ATTACHMENT> list) {
        // Replaces the stored attachments rather than appending to them.
        mAttachmentList.clear();
        mAttachmentList.addAll(list);
    }

    /**
     * 单属性ID全选
     */
    public void addAllIds() {
        // Rebuilds the pairs from the attachments, skipping any whose attribute is flagged
        // multiselect; the new list then becomes mIds.
        mIds.clear();
        ArrayList<PRODUCT_SELECT_PROPERTIES> list = new ArrayList<>();
        for (int i = 0; i < mAttachmentList.size(); i++) {
            PRODUCT_SELECT_ATTACHMENT attachment =  mAttachmentList.get(i);
            if(!attachment.attribute.is_multiselect){
                PRODUCT_SELECT_PROPERTIES ids = new PRODUCT_SELECT_PROPERTIES();
                ids.propertiesId = attachment.propertiesId;
                ids.attrsId = attachment.attribute.id;
                list.add(ids);
            }
        }
       mIds = list;
    }

    /**
     * 单属性全选状态
     */
    public void initSelectionMap(){
        // Flags are cleared first, so only the attachments present now end up checked.
        mSelectionMap.clear();
        for (int i = 0; i < mAttachmentList.size(); i++) {
            PRODUCT_SELECT_ATTACHMENT attachment = mAttachmentList.get(i);
            mSelectionMap.put(String.valueOf(attachment.propertiesId+attachment.attribute.id),true);
        }
    }

    /**
     * 清除选择项
     * @param item
     */
    public void removeAttachmentList(PRODUCT_SELECT_ATTACHMENT item){
        // Matches on both property id and attribute id, and removes only the first hit.
        for (int i = 0; i < mAttachmentList.size(); i++) {
            PRODUCT_SELECT_ATTACHMENT attachment = mAttachmentList.get(i);
            if(attachment.propertiesId.equals(item.propertiesId) && attachment.attribute.id.equals(item.attribute.id)){
                mAttachmentList.remove(i);
                break;
            }
        }
    }

    /**
     * 获取合法性属性 id
     * @param pro
     * @return
     */
    public String getProId(PRODUCT_PROPERTY pro){
        // Returns the property id of the earliest selected pair, or "-1" when nothing is selected.
        return mIds.size() > 0 ? mIds.get(0).propertiesId : "-1";
    }

    /**
     * 清空
     */
    public void clear(){
        // Empties all four stores; instance still refers to this object.
        mSelectionMap.clear();
        mAllAttrIds.clear();
        mIds.clear();
        mAttachmentList.clear();
    }
}
