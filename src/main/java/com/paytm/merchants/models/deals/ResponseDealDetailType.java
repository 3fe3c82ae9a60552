/*
 * Pairs a deal name format string with the list of input fields a deal detail type requires.
 */
package com.paytm.merchants.models.deals;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResponseDealDetailType implements Serializable {
    public String deal_name_format;

    /**
     * Starts empty, so iterating it right after construction is safe from null.
     */
    public List<InputFieldDealType> input_field = new ArrayList<InputFieldDealType>();

    public String getDeal_name_format() {
        return deal_name_format;
    }

    public List<InputFieldDealType> getInput_field() {
        return input_field;
    }

    public void setDeal_name_format(String deal_name_format) {
        this.deal_name_format = deal_name_format;
    }

    public void setInput_field(List<InputFieldDealType> input_field) {
        this.input_field = input_field;
    }
}
