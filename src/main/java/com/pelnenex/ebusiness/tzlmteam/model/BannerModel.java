package com.pelnenex.ebusiness.tzlmteam.model;

/**
 * Only the type is used: the banner list comes in DataModel and nothing reads its items.
 */
public class BannerModel extends BaseModel {

}
