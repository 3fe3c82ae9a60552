/*
 * Plain holder for a drawer row's data. Every field is public and also has a getter and a setter,
 * except name, which has only a getter.
 */
package com.paytm.merchants.models;

/**
 * One navigation drawer row: its name, icons and type ("menu" or "line"). status marks the
 * selected row. Unset ids and icons are 0.
 */
public class DrawerItem {

    public String name;
    public int imageId;
    public String type;
    public int pressedIcon;
    public int unPressedIcon;
    public int id;
    public boolean status;

    /**
     * Sets only name and imageId; type stays null, the icon ids and id stay 0, and status stays
     * false until their setters run.
     */
    public DrawerItem(String name, int imageId) {
        this.name = name;
        this.imageId = imageId;
    }

    public String getName() {
        return name;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getPressedIcon() {
        return pressedIcon;
    }

    public void setPressedIcon(int pressedIcon) {
        this.pressedIcon = pressedIcon;
    }

    public int getUnPressedIcon() {
        return unPressedIcon;
    }

    public void setUnPressedIcon(int unPressedIcon) {
        this.unPressedIcon = unPressedIcon;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
