/*
 * Full product detail, nesting pay types, inventory, info, category links and resources. Prices,
 * shipping charge and weight are ints, so no fractional values fit.
 */
package com.paytm.merchants.models.response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductDetailResponse {

    public String sku;
    public String name;
    public String url_key;
    public String description;
    public String brand;
    public String image;
    public String thumbnail;
    public String vertical_attributes;
    public PayTypeSupported pay_type_supported;
    public int price;
    public int mrp;
    public int shipping_charge; // shipping rate
    public String dimensions;
    public int visibility;
    public int fulfillment_service;
    public int vertical_id;
    public int max_dispatch_time;
    public int merchant_id;
    public int status;
    public int id;
    public int parent_id;
    public int category_id;
    public int cancellable;
    public int value;
    public int weight;
    public String type;
    public String return_policy_text;
    /**
     * Untyped; callers must check the runtime type before casting.
     */
    public Object tag;
    public boolean seller_extension;
    public boolean config_extension;
    public String paytm_sku;
    /**
     * Values are Objects, so each use needs a cast that matches the stored type.
     */
    public HashMap<String, Object> attributes;
    public String created_at;

    public String warranty;

    public Inventory inventory;
    public Info info;
    /**
     * Both lists start empty instead of null and stay so unless reassigned.
     */
    public List<CategoryInfo> category_info = new ArrayList<>();
    public List<Resource> resource = new ArrayList<>();
}
