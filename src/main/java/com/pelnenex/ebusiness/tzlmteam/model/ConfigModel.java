/*
 * Carries one promotion_percent as a nullable Double: it is null until set, so unboxing it to a
 * double throws NullPointerException.
 */
package com.pelnenex.ebusiness.tzlmteam.model;

public class ConfigModel extends BaseModel {
    private Double promotion_percent;

    public Double getPromotion_percent() {
        return promotion_percent;
    }

    public void setPromotion_percent(Double promotion_percent) {
        this.promotion_percent = promotion_percent;
    }
}
