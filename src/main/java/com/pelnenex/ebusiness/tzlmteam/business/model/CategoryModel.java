/*
 * Holds one category record: a name, description, image URLs, several id fields, two priority
 * values, an untyped property list and a list of nested ChildrenBean entries. The class only
 * stores values through getters and setters, with no checks, so unset ints read as 0 and unset
 * references as null. ChildrenBean repeats the parent's scalar fields but has no URL pair,
 * property list or children, so a tree built from these classes is at most two levels deep.
 */
package com.pelnenex.ebusiness.tzlmteam.business.model;

import java.util.List;

public class CategoryModel {

    /**
     * opt_id, opt_id_1, opt_id_2, opt_id_3 and id are kept separately; none is derived from
     * another, and any int, including 0 or a negative, is accepted.
     */
    private int opt_id_2;
    /**
     * Stored as an int rather than a boolean, so any value can be held; this class gives none a
     * meaning.
     */
    private int is_highlight;
    private int opt_id_3;
    private int opt_id_1;
    private String opt_desc;
    private String image_url;
    private int id;
    private String opt_name;
    /**
     * priority and man_priority are only stored; nothing here sorts or compares by them.
     */
    private int priority;
    private int opt_id;
    private int man_priority;
    /**
     * Null until set, like every reference field in this class.
     */
    private String unselected_url;
    private String selected_url;
    /**
     * The element type is unknown, so readers get elements only as Object and the setter takes a
     * list of any element type.
     */
    private List<?> property_list;
    private List<ChildrenBean> children;

    public int getOpt_id_2() {
        return opt_id_2;
    }

    public void setOpt_id_2(int opt_id_2) {
        this.opt_id_2 = opt_id_2;
    }

    public int getIs_highlight() {
        return is_highlight;
    }

    public void setIs_highlight(int is_highlight) {
        this.is_highlight = is_highlight;
    }

    public int getOpt_id_3() {
        return opt_id_3;
    }

    public void setOpt_id_3(int opt_id_3) {
        this.opt_id_3 = opt_id_3;
    }

    public int getOpt_id_1() {
        return opt_id_1;
    }

    public void setOpt_id_1(int opt_id_1) {
        this.opt_id_1 = opt_id_1;
    }

    public String getOpt_desc() {
        return opt_desc;
    }

    public void setOpt_desc(String opt_desc) {
        this.opt_desc = opt_desc;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getOpt_name() {
        return opt_name;
    }

    public void setOpt_name(String opt_name) {
        this.opt_name = opt_name;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getOpt_id() {
        return opt_id;
    }

    public void setOpt_id(int opt_id) {
        this.opt_id = opt_id;
    }

    public int getMan_priority() {
        return man_priority;
    }

    public void setMan_priority(int man_priority) {
        this.man_priority = man_priority;
    }

    public String getUnselected_url() {
        return unselected_url;
    }

    public void setUnselected_url(String unselected_url) {
        this.unselected_url = unselected_url;
    }

    public String getSelected_url() {
        return selected_url;
    }

    public void setSelected_url(String selected_url) {
        this.selected_url = selected_url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<?> getProperty_list() {
        return property_list;
    }

    public void setProperty_list(List<?> property_list) {
        this.property_list = property_list;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object; it is null
     * until setChildren is called.
     */
    public List<ChildrenBean> getChildren() {
        return children;
    }

    public void setChildren(List<ChildrenBean> children) {
        this.children = children;
    }

    /**
     * Static, so an entry can be created without a parent CategoryModel instance; its getters and
     * setters work like the parent's.
     */
    public static class ChildrenBean {

        private int opt_id_2;
        private int is_highlight;
        private int opt_id_3;
        private int opt_id_1;
        private String opt_desc;
        private String image_url;
        private int id;
        private String opt_name;
        private int priority;
        private int opt_id;
        private int man_priority;

        public int getOpt_id_2() {
            return opt_id_2;
        }

        public void setOpt_id_2(int opt_id_2) {
            this.opt_id_2 = opt_id_2;
        }

        public int getIs_highlight() {
            return is_highlight;
        }

        public void setIs_highlight(int is_highlight) {
            this.is_highlight = is_highlight;
        }

        public int getOpt_id_3() {
            return opt_id_3;
        }

        public void setOpt_id_3(int opt_id_3) {
            this.opt_id_3 = opt_id_3;
        }

        public int getOpt_id_1() {
            return opt_id_1;
        }

        public void setOpt_id_1(int opt_id_1) {
            this.opt_id_1 = opt_id_1;
        }

        public String getOpt_desc() {
            return opt_desc;
        }

        public void setOpt_desc(String opt_desc) {
            this.opt_desc = opt_desc;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getOpt_name() {
            return opt_name;
        }

        public void setOpt_name(String opt_name) {
            this.opt_name = opt_name;
        }

        public int getPriority() {
            return priority;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public int getOpt_id() {
            return opt_id;
        }

        public void setOpt_id(int opt_id) {
            this.opt_id = opt_id;
        }

        public int getMan_priority() {
            return man_priority;
        }

        public void setMan_priority(int man_priority) {
            this.man_priority = man_priority;
        }
    }
}
