/*
 * Top-level deal type response, holding a product model under SGV_PRODUCT, a deal product model
 * and a status flag.
 */
package com.paytm.merchants.models.deals;

import java.io.Serializable;

public class ResponseDealType implements Serializable {

    public SvgProductModel SGV_PRODUCT ;
    public DealProductModel DEAL_PRODUCT;
    public boolean status;

    /**
     * Builds both sub-models eagerly, so their getters return non-null objects until a setter
     * passes null. The status flag stays false until it is set.
     */
    public ResponseDealType(){
        SGV_PRODUCT = new SvgProductModel();
        DEAL_PRODUCT = new DealProductModel();
    }


    public DealProductModel getDEAL_PRODUCT() {
        return DEAL_PRODUCT;
    }


    public SvgProductModel getSGV_PRODUCT() {
        return SGV_PRODUCT;
    }

    public boolean isStatus() {
        return status;
    }

    public void setDEAL_PRODUCT(DealProductModel deal_product) {
        this.DEAL_PRODUCT = deal_product;
    }

    public void setSGV_PRODUCT(SvgProductModel sgv_product) {
        this.SGV_PRODUCT = sgv_product;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
