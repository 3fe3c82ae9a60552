/*
 * A count plus a list of listDetail entries, each describing one entity by path, key, status and
 * timestamps.
 */
package com.paytm.merchants.models.brandstore;

import java.util.List;

public class ProductList {

    public int count;

    public List<listDetail> result;

    /**
     * listDetail is an inner class, not a static one, so each instance is tied to an enclosing
     * ProductList.
     */
    public class listDetail {
        public String path;
        public int id;
        public String entity_type;
        public String url_key;
        public int status;
        public int entity_associated_with;
        public String updated_at;
        public String name;
        public String image;
        public int count;
        public String created_at;


    }


}
