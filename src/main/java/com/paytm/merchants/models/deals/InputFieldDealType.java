/*
 * Describes one input field of a deal detail type: its key, title, type, whether it is mandatory,
 * and a validation pattern.
 */
package com.paytm.merchants.models.deals;

import java.io.Serializable;

public class InputFieldDealType implements Serializable {
    public String key_field;
    /**
     * Mandatory is a string rather than a boolean, so callers must compare its text.
     */
    public String mandatory;
    public String type;
    /**
     * Stored as text only; nothing here compiles or applies the pattern.
     */
    public String regex;
    public String title;

    public String getKey_field() {
        return key_field;
    }

    public String getMandatory() {
        return mandatory;
    }

    public String getRegex() {
        return regex;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setKey_field(String key_field) {
        this.key_field = key_field;
    }

    public void setMandatory(String mandatory) {
        this.mandatory = mandatory;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
