package com.pelnenex.ebusiness.tzlmteam.model;

/**
 * One row of a DropPopMenu: itemId tells the click handler which row it was, itemTitle is the text
 * the menu shows.
 */
public class MenuItem {
    public int itemId;

    public String itemTitle;

    public MenuItem(int itemId, String itemTitle) {
        this.itemId = itemId;
        this.itemTitle = itemTitle;
    }
}
