/*
 * Category id, path and return policy id, with a vertical_dimension list that starts empty.
 */
package com.paytm.merchants.models.category;

import java.util.ArrayList;

public class CategoryDetails {
    public int id;
    public String path;
    public int return_policy_id;
    public ArrayList<VerticalDimension> vertical_dimension = new ArrayList<>();
}
