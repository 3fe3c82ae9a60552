/*
 * Title, description and an attribute map whose values are untyped Objects.
 */
package com.paytm.merchants.models.response;

import java.util.HashMap;

public class ProductDetailDescription {

    public HashMap<String, Object> attributes;
    public String title;
    public String description;
}
