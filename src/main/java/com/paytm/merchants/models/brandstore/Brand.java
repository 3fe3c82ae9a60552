/*
 * Brand id and name; toString returns just the name, which is null if the name is unset.
 */
package com.paytm.merchants.models.brandstore;

public class Brand {
    public String id;
    public String name;

    public String toString() {
        return name;
    }
}
