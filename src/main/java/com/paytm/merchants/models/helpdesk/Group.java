package com.paytm.merchants.models.helpdesk;

import java.util.ArrayList;
import java.util.List;

/**
 * Model for single group item for expandable list view adapter
 */
public class Group {
    /**
     * id and string are fixed by the constructor; isSelected may change later.
     */
    public String id;
    public String string;
    public boolean isSelected;

    public Group(String id,String string,boolean isSelected) {
        this.id = id;
        this.string = string;
        this.isSelected = isSelected;
    }

    /**
     * Starts empty and is never reassigned, but items may be added.
     */
    public final List<GroupItem> children = new ArrayList<GroupItem>();
}
