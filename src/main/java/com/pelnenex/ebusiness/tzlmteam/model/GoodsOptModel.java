/*
 * Stores one option's id, name, level and parent id with no logic; it doesn't extend BaseModel, so
 * it isn't Serializable.
 */
package com.pelnenex.ebusiness.tzlmteam.model;

public class GoodsOptModel {
    /**
     * The level and the two ids are primitive longs that default to 0, so an unset value reads the
     * same as an explicit 0.
     */
    private long level;
    private long opt_id;
    private String opt_name;
    private long parent_opt_id;


    public long getLevel() {
        return level;
    }

    public void setLevel(long level) {
        this.level = level;
    }

    public long getOpt_id() {
        return opt_id;
    }

    public void setOpt_id(long opt_id) {
        this.opt_id = opt_id;
    }

    public long getParent_opt_id() {
        return parent_opt_id;
    }

    public void setParent_opt_id(long parent_opt_id) {
        this.parent_opt_id = parent_opt_id;
    }

    public String getOpt_name() {
        return opt_name;
    }

    public void setOpt_name(String opt_name) {
        this.opt_name = opt_name;
    }
}
