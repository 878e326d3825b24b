/*
 * Carries a single option name, read and written through one getter and setter.
 */
package com.pelnenex.ebusiness.tzlmteam.business.model;

public class CouponCategory {

    private String opt_name;

    public String getOpt_name() {
        return opt_name;
    }

    public void setOpt_name(String opt_name) {
        this.opt_name = opt_name;
    }
}
