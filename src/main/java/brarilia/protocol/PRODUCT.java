/*
 * Parses a product record from a JSONObject into public fields and nested protocol objects, and
 * serializes it back. fromJson reads the scalars directly and builds a BRAND from "brand". It
 * turns the "tags", "promos", "photos", "properties" and "stock" arrays into lists of PRODUCT_TAG,
 * PRODUCT_PROMO, PHOTO, PRODUCT_PROPERTY and PRODUCT_STOCK by calling each element's own fromJson.
 * toJson reverses this by calling each nested object's toJson. The five lists are created with the
 * object and only ever appended to, so callers should parse into a new instance.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PRODUCT implements Serializable {
	public String 			id;                  //        ID
	public String 			category;            //        分类
	public String 			goods_desc;          //        商品描述
	public BRAND  			brand;               //        品牌
	public String 			shop;                //        店铺
	/**
	 * Created empty with the object rather than left null, so fromJson can append and toJson can
	 * loop without null checks; the same holds for promos, photos, properties and stock.
	 */
	public ArrayList<PRODUCT_TAG> tags = new ArrayList<PRODUCT_TAG>(); //        [{'id': 'tag_id', 'name': 'tag_name', 'created_at': 'time', 'updated_at': 'time'},]
	public String 			sku;                 //        SKU
	public String 			name;                //        商品名
	public String 			price;               //        原价
	public int 				good_stock;          //        库存数
	public String 			current_price;       //        现价
	public int 				score;               //        商品返足积分
	public ArrayList<PRODUCT_PROMO> promos = new ArrayList<PRODUCT_PROMO>();; //        商品促销 [{'name': 'promo_name', 'promo': 'promo_price'},]
	public int 				is_liked;            //        本人是否喜欢商品
	public int				sales_count;         //        销量
	public int 				comment_count;       //        评论数
	public ArrayList<PHOTO> photos = new ArrayList<PHOTO>();          //        商品图片[{"width": width ,"height": height ,"thumb": thumb, "large": large},]
	public ArrayList<PRODUCT_PROPERTY> properties = new ArrayList<PRODUCT_PROPERTY>();   //        商品属性选择 [{'id':'propertie_id', 'is_multiselect': 'is_multiselect', 'name': 'propertie_name', 'attrs': [{'id':'attribute_id', 'attr_name': 'value', 'attr_price': 'price','is_multiselect':'is_multiselect'}]},]
	public ArrayList<PRODUCT_STOCK> stock = new ArrayList<PRODUCT_STOCK>();               //        属性库存 [{'id': 'stock_id', 'goods_attr': 'attribute1,attribute2', 'goods_attr_price': '', 'stock_number': 'number'},]
	public String 			review_rate;         //        好评率
	public String 			intro_url;           //        介绍页面url
	public String 			created_at;          //        创建时间
	public String 			updated_at;          //        更新时间
	/**
	 * Read and written as a plain string under the key "propertie_info", spelled as it stands.
	 */
	public String 			propertie_info;
	public String 			share_url;           //        分享
	
     
    /**
     * A null json returns before anything is set. Otherwise every scalar field is overwritten,
     * while each list keeps any entries it already had and gains the parsed ones after them;
     * parsing the same input twice into one instance doubles every list.
     */
    public void fromJson(JSONObject json)  throws JSONException {
		if (json==null)
			return;
		JSONArray jsonArray = new JSONArray();
        id = Utils.getString(json, "id");
        category = Utils.getString(json, "category");
        goods_desc = Utils.getString(json, "goods_desc");
        
        // A new BRAND is made and assigned even when "brand" is absent, and optJSONObject then
        // hands null to BRAND.fromJson. After any call that gets past the null check, brand is
        // non-null, so toJson will write it.
        BRAND brandItem = new BRAND();
        brandItem.fromJson(json.optJSONObject("brand"));
        brand = brandItem;
        
        shop = Utils.getString(json, "shop");
        propertie_info = Utils.getString(json, "propertie_info");
        
        // 解析tags
        jsonArray = json.optJSONArray("tags");
        // optJSONArray returns null when the key is missing or is not an array, so an absent
        // "tags" leaves the list unchanged rather than failing.
        if (jsonArray!=null) {
	        for (int i=0;i<jsonArray.length();i++) {
	            // getJSONObject throws JSONException if an element is not an object. Parsing then
	            // stops: fields read so far are already set and the rest stay untouched.
	            JSONObject item = jsonArray.getJSONObject(i);
	            PRODUCT_TAG tag = new PRODUCT_TAG();
	            tag.fromJson(item);
	            tags.add(tag);
	        }
        }
        
        sku = Utils.getString(json, "sku");
        name = Utils.getString(json, "name");

        
        price = Utils.getString(json, "price");
        // optInt yields 0 for a missing or non-numeric value and truncates decimals, so
        // "good_stock":"12.7" gives 12.
        good_stock = json.optInt("good_stock");
        current_price = Utils.getString(json, "current_price");
        score = json.optInt("score");
        
        
        // 解析promos
        jsonArray = json.optJSONArray("promos");
        // Same pattern as tags: a missing "promos" is skipped, and each object element becomes one
        // PRODUCT_PROMO appended in array order.
        if (jsonArray!=null) {
	        for (int i=0;i<jsonArray.length();i++) {
	            JSONObject item = jsonArray.getJSONObject(i);
	            PRODUCT_PROMO promo = new PRODUCT_PROMO();
	            promo.fromJson(item);
	            promos.add(promo);
	        }
        }  
        
        
        // Read with optInt, so a JSON true or false here reads as 0, unlike PRODUCT_ATTRIBUTE,
        // whose flag is read with optBoolean.
        is_liked = json.optInt("is_liked");
        
        sales_count = json.optInt("sales_count");
        comment_count = json.optInt("comment_count");
        
        
        
        // 解析photos
        jsonArray = json.optJSONArray("photos");
        if (jsonArray!=null) {
	        for (int i=0;i<jsonArray.length();i++) {
	            JSONObject item = jsonArray.getJSONObject(i);
	            PHOTO photo = new PHOTO();
	            photo.fromJson(item);
	            photos.add(photo);
	        }
        }        
        
        
        // 解析properties
        jsonArray = json.optJSONArray("properties");
        if (jsonArray!=null) {
	        for (int i=0;i<jsonArray.length();i++) {
	            JSONObject item = jsonArray.getJSONObject(i);
	            PRODUCT_PROPERTY property = new PRODUCT_PROPERTY();
	            property.fromJson(item);
	            properties.add(property);
	        }
        }          
        
        // 解析stock
        jsonArray = json.optJSONArray("stock");
        // Each "stock" element becomes a PRODUCT_STOCK; for example
        // [{"id":"s1","stock_number":"5"}] adds one entry whose stock_number is 5.
        if (jsonArray!=null) {
	        for (int i=0;i<jsonArray.length();i++) {
	            JSONObject item = jsonArray.getJSONObject(i);
	            PRODUCT_STOCK stockItem = new PRODUCT_STOCK();
	            stockItem.fromJson(item);
	            stock.add(stockItem);
	        }
        }          
        
        review_rate = Utils.getString(json, "review_rate");
        intro_url = Utils.getString(json, "intro_url");
        
        created_at = Utils.getString(json, "created_at");
        updated_at = Utils.getString(json, "updated_at");
        
        share_url = Utils.getString(json, "share_url");
    }
	
    /**
     * Builds a new object on each call. Ints are always written, null strings are left out by put,
     * and brand is written only when set.
     */
    public JSONObject toJson()  throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        json.put("id", id);
        json.put("category", category);
        json.put("goods_desc", goods_desc);
        if (brand!=null)
        	json.put("brand", brand.toJson());
        json.put("shop", shop);
        json.put("propertie_info", propertie_info);
        
        // 序列化tags
        jsonArray = new JSONArray();
        // A new array is made for each list so the five outputs are independent, and an empty list
        // still writes an empty array, e.g. "tags":[].
        for(int i=0; i<tags.size(); i++){
			jsonArray.put(tags.get(i).toJson());
		}
        json.put("tags", jsonArray);
        
        json.put("sku", sku);
        json.put("name", name);
        json.put("price", price);
        json.put("good_stock", good_stock);
        json.put("current_price", current_price);
        json.put("score", score);
        
        // 序列化promos
        jsonArray = new JSONArray();
        for(int i=0; i<promos.size(); i++){
			jsonArray.put(promos.get(i).toJson());
		}
        json.put("promos", jsonArray);
        
        json.put("is_liked", is_liked);        
        json.put("sales_count", sales_count);
        json.put("comment_count", comment_count);
        
        // 序列化photos
        jsonArray = new JSONArray();
        for(int i=0; i<photos.size(); i++){
			jsonArray.put(photos.get(i).toJson());
		}
        json.put("photos", jsonArray); 
        
        // 序列化properties
        jsonArray = new JSONArray();
        for(int i=0; i<properties.size(); i++){
			jsonArray.put(properties.get(i).toJson());
		}
        json.put("properties", jsonArray); 
        
        
        // 序列化stock
        jsonArray = new JSONArray();
        for(int i=0; i<stock.size(); i++){
			jsonArray.put(stock.get(i).toJson());
		}
        json.put("stock", jsonArray); 
        
        json.put("review_rate", review_rate);
        json.put("intro_url", intro_url);
        json.put("created_at", created_at);
        json.put("updated_at", updated_at);
        json.put("share_url", share_url);
        return json;
    }

};
