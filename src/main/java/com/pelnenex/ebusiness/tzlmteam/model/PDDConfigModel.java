/*
 * Holds six String settings, two app_ values and four js_ strings split by store or detail and
 * installed or uninstalled, with plain accessors and no validation. It doesn't extend BaseModel
 * and so isn't Serializable.
 */
package com.pelnenex.ebusiness.tzlmteam.model;

public class PDDConfigModel {
    /**
     * Text, not a boolean; no conversion happens here, so callers must compare the string
     * themselves.
     */
    private String app_needHttpHome;
    private String app_shareURL;
    /**
     * The installed and uninstalled pairs are stored side by side; choosing which one applies is
     * left to the caller, and an unset entry reads as null.
     */
    private String js_store_uninstalled;
    private String js_store_installed;
    private String js_detail_installed;
    private String js_detail_uninstalled;

    public String getApp_needHttpHome() {
        return app_needHttpHome;
    }

    public void setApp_needHttpHome(String app_needHttpHome) {
        this.app_needHttpHome = app_needHttpHome;
    }

    public String getApp_shareURL() {
        return app_shareURL;
    }

    public void setApp_shareURL(String app_shareURL) {
        this.app_shareURL = app_shareURL;
    }

    public String getJs_store_uninstalled() {
        return js_store_uninstalled;
    }

    public void setJs_store_uninstalled(String js_store_uninstalled) {
        this.js_store_uninstalled = js_store_uninstalled;
    }

    public String getJs_store_installed() {
        return js_store_installed;
    }

    public void setJs_store_installed(String js_store_installed) {
        this.js_store_installed = js_store_installed;
    }

    public String getJs_detail_installed() {
        return js_detail_installed;
    }

    public void setJs_detail_installed(String js_detail_installed) {
        this.js_detail_installed = js_detail_installed;
    }

    public String getJs_detail_uninstalled() {
        return js_detail_uninstalled;
    }

    public void setJs_detail_uninstalled(String js_detail_uninstalled) {
        this.js_detail_uninstalled = js_detail_uninstalled;
    }
}
