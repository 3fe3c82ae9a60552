/*
 * Describes one product field: its key, title, type, mandatory marker, and input type and field.
 * DealProductModel and SvgProductModel both list it, so a change here affects both.
 */
package com.paytm.merchants.models.deals;

import java.io.Serializable;

public class ProductFieldsModel implements Serializable {
    public String key_field;

    /**
     * A string, not a boolean, so callers decide which text counts as required.
     */
    public String mandatory;

    public String title;

    public String type;

    /**
     * The input_type and input_field values are free strings, and this class does not check them
     * against each other.
     */
    public String input_type;

    public String input_field;

    public String getInput_field() {
        return input_field;
    }

    public String getInput_type() {
        return input_type;
    }

    public String getKey_field() {
        return key_field;
    }

    public String getMandatory() {
        return mandatory;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setInput_field(String input_field) {
        this.input_field = input_field;
    }

    public void setInput_type(String input_type) {
        this.input_type = input_type;
    }

    public void setKey_field(String key_field) {
        this.key_field = key_field;
    }

    public void setMandatory(String mandatory) {
        this.mandatory = mandatory;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
