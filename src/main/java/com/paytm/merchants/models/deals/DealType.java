/*
 * Serializable so that a DealType can travel in an intent or bundle. That only works if the
 * ResponseDealDetailType held in detail is itself serializable; otherwise writing it throws
 * NotSerializableException.
 */
package com.paytm.merchants.models.deals;

import java.io.Serializable;

/**
 * One entry of deal_types. name is the label shown in the deal type spinner (through toString)
 * and detail holds the name template and input fields. The constructor fills detail so the
 * getter is non-null until a setter passes null.
 */
public class DealType implements Serializable {

    public String name;
    public ResponseDealDetailType detail;

    public DealType() {
        detail = new ResponseDealDetailType();
    }

    public String getName() {
        return name;
    }

    public ResponseDealDetailType getDetail() {
        return detail;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDetail(ResponseDealDetailType detail) {
        this.detail = detail;
    }

    @Override
    public String toString() {
        return name;
    }
}
