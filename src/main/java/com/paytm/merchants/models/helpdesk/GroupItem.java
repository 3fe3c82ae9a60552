/*
 * Holds an id and a display name for one child entry; the fields are public and can also be read
 * through the getters.
 */
package com.paytm.merchants.models.helpdesk;

/**
 * Model for single child item of a group in the expandable list view adapter
 */
public class GroupItem {

    public String id;
    public String name;

    public GroupItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
