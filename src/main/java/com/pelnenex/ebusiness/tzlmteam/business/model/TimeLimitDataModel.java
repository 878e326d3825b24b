/*
 * Holds one time-limited goods listing as a tree of mutable beans with no logic of their own: the
 * outer object carries an int time value, a list of items and a list of Integer times; each item
 * pairs an int type with a DataBean; each DataBean holds one goods record of ints, Strings and a
 * long id, plus a reference to a PRecBean whose fields are all Strings. Each level is read and
 * written only through public get/set pairs on private fields, so the tree is built top-down and
 * no call order is enforced. Nothing is validated, copied or synchronized.
 */
package com.pelnenex.ebusiness.tzlmteam.business.model;

import java.util.List;

/**
 * 限时购物 数据模型
 *
 */

public class TimeLimitDataModel {


    /**
     * Kept as a 32-bit int with no unit or range check; any value set, including 0 or a negative
     * number, comes back unchanged. An instance that was never filled reads 0, which cannot be
     * told apart from an explicit 0.
     */
    private int server_time;
    /**
     * Null until setItems is called, because no constructor or initializer creates a list; code
     * that iterates getItems() must guard against null as well as an empty list, and each element
     * may itself be null.
     */
    private List<ItemsBean> items;
    /**
     * Elements are boxed Integer values, so a null element passes through the list unnoticed but
     * throws NullPointerException when unboxed into an int, as in int t = getTimes().get(0). The
     * list itself is also null until set.
     */
    private List<Integer> times;

    /**
     * Accessor named after the field exactly as written; by the JavaBeans decapitalize rule
     * getServer_time yields the property name server_time, so field, getter and setter have to be
     * renamed together if anything maps this class by name.
     */
    public int getServer_time() {
        return server_time;
    }

    /**
     * Plain assignment with no check, so the last call wins and any earlier value is lost.
     */
    public void setServer_time(int server_time) {
        this.server_time = server_time;
    }

    /**
     * Returns the stored list reference itself, so adding or removing elements through the result
     * changes this object's contents directly.
     */
    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * Keeps the caller's list rather than a copy; later changes the caller makes to that list show
     * up through getItems, and passing null puts the field back into its unset state.
     */
    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * Returns the live list; sorting or clearing it in place alters what every other holder of
     * this object sees.
     */
    public List<Integer> getTimes() {
        return times;
    }

    /**
     * Stores the reference as given; no sorting, deduplication or null filtering is applied, so
     * duplicate or unordered times stay exactly as supplied.
     */
    public void setTimes(List<Integer> times) {
        this.times = times;
    }

    /**
     * Declared static so it can be created without an enclosing TimeLimitDataModel instance, which
     * no-argument reflective construction needs; it declares no constructor, so Java supplies the
     * public no-arg default.
     */
    public static class ItemsBean {

        /**
         * An int tag stored beside data; nothing in this class ties a particular type value to the
         * content of data, so a reader that switches on it has to handle unknown values itself.
         */
        private int type;
        /**
         * May be null even when type has been set, since the two fields are assigned
         * independently.
         */
        private DataBean data;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Returns the nested bean by reference; calling its setters edits this item in place.
         */
        public DataBean getData() {
            return data;
        }

        /**
         * Replacing data leaves type untouched, so a caller that changes what kind of record an
         * item holds must update both.
         */
        public void setData(DataBean data) {
            this.data = data;
        }

        /**
         * One goods record; prices and counts are plain ints and goods_id alone is a long. Like
         * the other beans here it inherits equals and hashCode from Object, so two records with
         * identical values compare unequal and a HashSet keeps both.
         */
        public static class DataBean {

            /**
             * The only long in the record; narrowing it into an int needs an explicit cast that
             * silently drops the high 32 bits, for example (int) 4294967297L evaluates to 1.
             */
            private long goods_id;
            /**
             * Stored as an int with no scaling; dividing it by another int field truncates, for
             * example 80 / 100 evaluates to 0, so a ratio against market_price or normal_price
             * needs a double step first.
             */
            private int price;
            /**
             * Independent of price; no rule here keeps market_price at or above price, so a
             * computed difference between them can be negative.
             */
            private int market_price;
            /**
             * Held as an int, while PRecBean keeps a separate String s_time; nothing copies one
             * into the other or keeps them consistent.
             */
            private int start_time;
            /**
             * Multiplying this by price in int arithmetic can pass 2147483647 and wrap negative,
             * for example 50000 * 50000 = 2500000000 wraps to -1794967296, so widen to long before
             * such products.
             */
            private int quantity;
            /**
             * Kept as the raw string; no URL parsing or scheme check happens here, so a malformed
             * value only surfaces when something tries to load it.
             */
            private String thumb_url;
            /**
             * An int rather than a boolean, so any int value is accepted; getIs_onsale maps to the
             * bean property is_onsale because the JavaBeans is-prefix rule applies only to boolean
             * getters.
             */
            private int is_onsale;
            /**
             * quantity, sold_quantity and all_quantity are set separately and never cross-checked,
             * so sold_quantity may exceed all_quantity; a remaining figure computed as
             * all_quantity - sold_quantity can then come out negative, for example 100 - 120 =
             * -20.
             */
            private int sold_quantity;
            private int all_quantity;
            /**
             * Separate from thumb_url with no fallback between them; if this one is null its
             * getter returns null even when thumb_url is set.
             */
            private String hd_thumb_url;
            /**
             * A third price beside price and market_price; the three are unrelated ints here and
             * none is derived from another.
             */
            private int normal_price;
            /**
             * Like the other counts, reads 0 when never set and is never incremented or
             * recalculated by this class.
             */
            private int customer_num;
            /**
             * goods_name and short_name are independent; nothing derives one from the other, so
             * either may be null while the other is set.
             */
            private String goods_name;
            private String short_name;
            /**
             * A String, not a number or nested bean, so any structure inside it is left for the
             * caller to parse.
             */
            private String coupon;
            /**
             * Another is_-prefixed int, stored and returned unchanged with no range check.
             */
            private int is_app;
            /**
             * Shares its name with the String subscribe_status in PRecBean, but they are distinct
             * fields of different types; setting one leaves the other untouched, and comparing
             * them needs a conversion such as String.valueOf on this int.
             */
            private int subscribe_status;
            private String link_url;

            /**
             * reserve_only and app_new are plain ints like the is_ fields; no logic in this class
             * reads any of them.
             */
            private int reserve_only;
            private int app_new;
            /**
             * The only DataBean field that holds a further bean rather than a scalar; it stays
             * null until setP_rec is called, so a chained call such as getP_rec().getScore() must
             * check for null first.
             */
            private PRecBean p_rec;

            /**
             * Returns the primitive by value, so the caller gets a copy and cannot alter this
             * field through it.
             */
            public long getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(long goods_id) {
                this.goods_id = goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            /**
             * Returns 0, not null, when nothing was set, so a zero here does not by itself show
             * the source carried a zero price.
             */
            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public int getMarket_price() {
                return market_price;
            }

            public void setMarket_price(int market_price) {
                this.market_price = market_price;
            }

            /**
             * Returns the raw int with no conversion to a date or clock type; interpreting it is
             * left to the caller.
             */
            public int getStart_time() {
                return start_time;
            }

            public void setStart_time(int start_time) {
                this.start_time = start_time;
            }

            public int getQuantity() {
                return quantity;
            }

            public void setQuantity(int quantity) {
                this.quantity = quantity;
            }

            public String getThumb_url() {
                return thumb_url;
            }

            public void setThumb_url(String thumb_url) {
                this.thumb_url = thumb_url;
            }

            public String getHd_thumb_url() {
                return hd_thumb_url;
            }

            public void setHd_thumb_url(String hd_thumb_url) {
                this.hd_thumb_url = hd_thumb_url;
            }

            public int getIs_onsale() {
                return is_onsale;
            }

            public void setIs_onsale(int is_onsale) {
                this.is_onsale = is_onsale;
            }

            public int getSold_quantity() {
                return sold_quantity;
            }

            public void setSold_quantity(int sold_quantity) {
                this.sold_quantity = sold_quantity;
            }

            /**
             * Returns the stored total exactly; it is not recomputed from quantity or
             * sold_quantity.
             */
            public int getAll_quantity() {
                return all_quantity;
            }

            public void setAll_quantity(int all_quantity) {
                this.all_quantity = all_quantity;
            }

            public int getNormal_price() {
                return normal_price;
            }

            public void setNormal_price(int normal_price) {
                this.normal_price = normal_price;
            }

            public int getCustomer_num() {
                return customer_num;
            }

            public void setCustomer_num(int customer_num) {
                this.customer_num = customer_num;
            }

            public String getShort_name() {
                return short_name;
            }

            public void setShort_name(String short_name) {
                this.short_name = short_name;
            }

            public int getIs_app() {
                return is_app;
            }

            public void setIs_app(int is_app) {
                this.is_app = is_app;
            }

            public int getApp_new() {
                return app_new;
            }

            public void setApp_new(int app_new) {
                this.app_new = app_new;
            }

            /**
             * Returns the nested bean itself; changes made through it are visible to every holder
             * of this DataBean.
             */
            public PRecBean getP_rec() {
                return p_rec;
            }

            /**
             * Replaces the whole nested bean at once; fields of the previous PRecBean are not
             * merged into the new one.
             */
            public void setP_rec(PRecBean p_rec) {
                this.p_rec = p_rec;
            }

            public String getCoupon() {
                return coupon;
            }

            public void setCoupon(String coupon) {
                this.coupon = coupon;
            }

            /**
             * Int-typed; its PRecBean namesake returns a String, so the two getters cannot be
             * swapped without a type change.
             */
            public int getSubscribe_status() {
                return subscribe_status;
            }

            public void setSubscribe_status(int subscribe_status) {
                this.subscribe_status = subscribe_status;
            }

            public int getReserve_only() {
                return reserve_only;
            }

            public void setReserve_only(int reserve_only) {
                this.reserve_only = reserve_only;
            }

            /**
             * Returns the string exactly as set, with no encoding or validation applied.
             */
            public String getLink_url() {
                return link_url;
            }

            public void setLink_url(String link_url) {
                this.link_url = link_url;
            }

            /**
             * Every field in this bean is a String, including those whose comments describe
             * counts, rates, ranks and similarities, so nothing here parses, compares or orders
             * them. Sorting them as text gives text order, not numeric order: "10".compareTo("9")
             * is negative, so rank 10 would land before rank 9. Parsing with Integer.parseInt or
             * Double.parseDouble first throws on null or on non-numeric text such as "abc".
             */
            public static class PRecBean {


                /**
                 * Like every field here, null until set; no default text is supplied.
                 */
                private String app_name;

                /**
                 * An identifier kept as a String, so leading zeros or non-digit characters are
                 * preserved rather than lost to numeric parsing.
                 */
                private String act_detail_id;


                private String bk;
                /**
                 * is_vi and is_im are Strings despite the is_ prefix; Boolean.parseBoolean returns
                 * true only for the text true ignoring case, so any other encoding would read as
                 * false.
                 */
                private String is_vi;
                private String is_im;

                /**
                 * price_buy_dif_rk and price_view_dif_rk are separate Strings with no shared
                 * computation; each getter returns only what its own setter stored.
                 */
                private String price_buy_dif_rk;
                private String ut;
                private String price_view_dif_rk;
                /**
                 * A String while DataBean.start_time is an int; comparing the two requires parsing
                 * this one, and nothing keeps them in step.
                 */
                private String s_time;
                private String p_bdif;
                private String p_vdif;
                private String r_cnt;
                /**
                 * The five u_vec_simN_rk fields and the five u_vec_simN fields are ten independent
                 * Strings; no rank is derived from its value inside this class, so a pair can
                 * disagree.
                 */
                private String u_vec_sim5_rk;
                private String u_vec_sim4_rk;
                private String u_vec_sim3_rk;
                private String u_vec_sim2_rk;
                private String u_vec_sim1_rk;
                /**
                 * cat_prefer_score and cat_prefer_score_rk are stored separately; the rank is not
                 * computed from the score here.
                 */
                private String cat_prefer_score;

                /**
                 * cvr, ctr and the three *_m_sco fields are Strings as well; any arithmetic on
                 * them needs parsing first.
                 */
                private String cvr;
                private String b2b_m_sco;
                private String c2i_m_sco;
                private String i2i_m_sco;
                private String m_idx;
                private String m_sco;
                private String spike_sales;
                private String high_sales_clk_cnt;//当前访问用户高销售点击商品数
                private String high_sales_cat_clk_cnt;//当前访问用户高销售同类目商品点击数
                private String higher_sales_cat_click_cnt_rk;//商品销售同类目下点击量在高销售里的rank，名次越高效果更好(高销售里同类目商品里面的点击量排名)
                private String higher_sales_click_cnt_rk;//点击量在高销售量里的rank，名次越高效果越好(高销售量里面的点击量排名)
                private String sales_v_rank;//商品销量rank，效果越好（全部商品销售量排名）
                /**
                 * The vec_sim_vXY fields come in value and _rk pairs for X from 2 to 4 and Y from
                 * 1 to 2, twelve Strings in all, each set separately.
                 */
                private String vec_sim_v42_rk;
                private String vec_sim_v41_rk;
                private String vec_sim_v42;
                private String vec_sim_v41;
                private String vec_sim_v32_rk;
                private String vec_sim_v31_rk;
                private String vec_sim_v32;
                private String vec_sim_v31;
                private String vec_sim_v22_rk;
                private String vec_sim_v21_rk;
                private String vec_sim_v22;
                private String vec_sim_v21;
                /**
                 * Each of seven time windows has four Strings, with suffixes _s, _s_rk, _sr and
                 * _sr_rk, 28 fields in all. None is computed here; the formulas in the field
                 * comments describe values that arrive through the setters, not work this class
                 * does.
                 */
                private String five_mins_sr_rk;//5分钟是该商品访问量在全部商品访问量前百分之多少，即(该商品5min销量/总商品5min销量排名)
                private String three_mins_sr_rk;//3分钟是该商品访问量在全部商品访问量前百分之多少，即(该商品3min销量/总商品3min销量排名)
                private String one_min_sr_rk;//1分钟是该商品访问量在全部商品访问量前百分之多少，即(该商品1min销量/总商品1min销量排名）
                private String five_mins_s_rk;//5分钟销量rank，效果越好
                private String three_mins_s_rk;//3分钟销量rank，效果越好
                private String one_min_s_rk;//1分钟销量rank，效果越好
                private String fift_mins_s_rk;//15分钟销量rank，效果越好
                private String thirty_mins_s_rk;//30分钟销量rank，效果越好
                private String one_hour_s_rk;//一小时销量rank，效果越好
                private String two_hours_s_rk;//两小时销量rank，效果越好
                private String sales_velo;
                private String thirty_mins_sr_rk;//30分钟是该商品访问量在全部商品访问量前百分之多少，即(该商品30min销量/总商品30min销量排名)
                private String two_hours_sr_rk;//两小时是该商品访问量在全部商品访问量前百分之多少，即(该商品两小时销量/总商品两小时销量排名）
                private String one_hour_sr_rk;//一小时是该商品访问量在全部商品访问量前百分之多少，即(该商品一小时销量/总商品一小时销量排名)
                private String five_mins_sr;//5分钟销量rate，即该商品5min销量/总商品5min销量
                private String three_mins_sr;//3分钟销量rate，即该商品3min销量/总商品3min销量
                private String one_min_sr;//1分钟销量rate，即该商品1min销量/总商品1min销量
                private String fift_mins_sr;//15分钟销量rate，即该商品15min销量/总商品15min销量
                private String thirty_mins_sr;//30分钟销量rate，即该商品30min销量/总商品30min销量
                private String one_hour_sr;//一小时销量rate，即该商品1hour销量/总商品1hour销量
                private String two_hours_sr;//两小时销量rate，即该商品2hour销量/总商品2hour销量
                private String five_mins_s;//5分钟销量 　　效果越好
                private String three_mins_s;//3分钟销量　效果越好
                private String one_min_s;//1分钟销量 效果越好
                private String fift_mins_s;//15分钟销量　　效果越好
                private String thirty_mins_s;//30分钟销量　　效果越好
                private String one_hour_s;//1小时销量　　效果越好
                private String two_hours_s;//两小时销量　　效果越好
                /**
                 * Arrives as text, so the true/false its comment describes is never converted to a
                 * boolean here, and null reads the same as never set.
                 */
                private String over_hour;//close时间小于商品结束时间为true，否则为false
                private String lower_price_cat_click_cnt_rk;//商品的同类目下点击量在低价格里的rank，名次越高效果越好（低价量里同类目商品的点击量排名）
                private String lower_price_click_cnt_rk;//商品的点击量在低价格里的rank，名次越高效果越好（低价量里的点击量排名）
                private String u_vec_sim5;//该商品和用户购物车最后添加最新商品的第五个的向量夹角余弦相似度
                private String u_vec_sim4;//该商品和用户购物车最后添加最新商品的第四个的向量夹角余弦相似度
                private String u_vec_sim3;//该商品和用户购物车最后添加最新商品的第三个的向量夹角余弦相似度
                private String u_vec_sim2;//该商品和用户购物车最后添加最新商品的第二个的向量夹角余弦相似度
                private String u_vec_sim1;//该商品和用户购物车最后添加最新商品的第一个的向量夹角余弦相似度
                /**
                 * u_min_vec, u_max_vec and u_avg_vec are not recomputed from u_vec_sim1 through
                 * u_vec_sim5; each is stored as given, so u_min_vec need not equal the smallest of
                 * them.
                 */
                private String u_min_vec;//该商品和用户购物车最后添加最新三个商品的向量最小的那个的夹角余弦相似度
                private String u_max_vec;//该商品和用户购物车最后添加最新三个商品的向量最大的那个的夹角余弦相似度
                private String u_avg_vec;//该商品和用户购物车最后添加最新三个商品的向量平均的夹角余弦相似度
                private String u_avg_vec_rk;//用户向量平均值的rank（全部用户的u_avg_vec排名），效果越好
                private String u_max_vec_rk;//用户向量最大值的rank（全部用户的u_max_vec排名），效果越好
                private String u_min_vec_rk;//用户向量最小值的rank（全部用户的u_min_vec排名），效果越好
                /**
                 * Although its comment describes a fixed set of outcomes, the field accepts any
                 * String; nothing here restricts it to those outcomes.
                 */
                private String new_u;//对于某一商品  是否来过此店铺(都不是新用户、了解店铺-新用户、未了解店铺-新用户)  新用户指最后一个有点击时间段距离今天在14以内的  判断是老用户判断是否为收藏用户，根据最后一个有点击时间段距离今天大于90天标记为不收藏店铺,小于等于90天标记为收藏店铺，若为不收藏店铺再判断之后是否有观看过商品收藏详情,觉得之前是未了解店铺，若观看过则为了解店铺
                private String g;
                private String m;//交互行为对商品效果影响的预测模型
                private String cat_prefer_score_rk;//偏好分数的rank，分数越小偏好越大
                /**
                 * An index kept as a String; using it to pick from a list needs Integer.parseInt
                 * first, which throws NumberFormatException on non-digit text.
                 */
                private String vec_idx;//计算评分的向量的index
                /**
                 * Ordering items by it needs numeric parsing first; plain text comparison puts
                 * "10.2" before "9.5" because '1' sorts before '9'.
                 */
                private String score;
                private String t;//转化率模型
                private String vec_sim_rk;//用户向量与商品向量的余弦相似度的rank,效果越好
                private String i_cat;//商品的类目id
                /**
                 * A String, while DataBean.quantity is an int; the two are not linked, so updating
                 * one leaves the other as it was.
                 */
                private String l_quantity;//该商品当前的抢购库存
                private String pvid;//批次ID
                private String low_p_cat_clk_cnt;
                private String low_p_clk_cnt;
                private String fift_mins_sr_rk;//15分钟是该商品访问量在全部商品访问量前百分之多少，即(该商品15min销量/总商品15min销量排名)
                private String ctr;
                private String dacu;//每日销量变化率
                private String sales_v_rk;//商品销量rate是否大于某一高运营的产品，用户表里面的销量rate也值去大于或等于该商品的>=rk，此时表现为高运营效果更好(商品销量排名占全部商品销量排名的比例rank)

                /**
                 * Independent of the int subscribe_status on the enclosing DataBean; the two can
                 * hold different values at the same time.
                 */
                private String subscribe_status;

                private String vec_sim;//商品的向量表示与用户向量表示的向量夹角余弦相似度,包括1,2,3,4,5最大，最小，平均(是获取该商品的向量和 用户向量的余弦相似度)


                /**
                 * Getters in this bean return the stored String reference; since String is
                 * immutable, callers cannot change the bean through the result.
                 */
                public String getU_vec_sim1_rk() {
                    return u_vec_sim1_rk;
                }

                /**
                 * Setters in this bean store the argument unchanged, with no trimming, parsing or
                 * null check.
                 */
                public void setU_vec_sim1_rk(String u_vec_sim1_rk) {
                    this.u_vec_sim1_rk = u_vec_sim1_rk;
                }

                /**
                 * Returns a String, where DataBean.getSubscribe_status returns an int.
                 */
                public String getSubscribe_status() {
                    return subscribe_status;
                }

                public void setSubscribe_status(String subscribe_status) {
                    this.subscribe_status = subscribe_status;
                }

                public String getFive_mins_sr() {
                    return five_mins_sr;
                }

                public void setFive_mins_sr(String five_mins_sr) {
                    this.five_mins_sr = five_mins_sr;
                }

                public String getCat_prefer_score_rk() {
                    return cat_prefer_score_rk;
                }

                public void setCat_prefer_score_rk(String cat_prefer_score_rk) {
                    this.cat_prefer_score_rk = cat_prefer_score_rk;
                }

                public String getLow_p_clk_cnt() {
                    return low_p_clk_cnt;
                }

                public void setLow_p_clk_cnt(String low_p_clk_cnt) {
                    this.low_p_clk_cnt = low_p_clk_cnt;
                }

                public String getScore() {
                    return score;
                }

                public void setScore(String score) {
                    this.score = score;
                }

                public String getVec_sim_v22() {
                    return vec_sim_v22;
                }

                public void setVec_sim_v22(String vec_sim_v22) {
                    this.vec_sim_v22 = vec_sim_v22;
                }

                public String getSpike_sales() {
                    return spike_sales;
                }

                public void setSpike_sales(String spike_sales) {
                    this.spike_sales = spike_sales;
                }

                public String getVec_sim_v21() {
                    return vec_sim_v21;
                }

                public void setVec_sim_v21(String vec_sim_v21) {
                    this.vec_sim_v21 = vec_sim_v21;
                }

                public String getIs_vi() {
                    return is_vi;
                }

                public void setIs_vi(String is_vi) {
                    this.is_vi = is_vi;
                }

                public String getOne_min_s_rk() {
                    return one_min_s_rk;
                }

                public void setOne_min_s_rk(String one_min_s_rk) {
                    this.one_min_s_rk = one_min_s_rk;
                }

                public String getU_min_vec() {
                    return u_min_vec;
                }

                public void setU_min_vec(String u_min_vec) {
                    this.u_min_vec = u_min_vec;
                }

                public String getCat_prefer_score() {
                    return cat_prefer_score;
                }

                public void setCat_prefer_score(String cat_prefer_score) {
                    this.cat_prefer_score = cat_prefer_score;
                }

                public String getOne_hour_sr() {
                    return one_hour_sr;
                }

                public void setOne_hour_sr(String one_hour_sr) {
                    this.one_hour_sr = one_hour_sr;
                }

                public String getCtr() {
                    return ctr;
                }

                public void setCtr(String ctr) {
                    this.ctr = ctr;
                }

                public String getOne_hour_s_rk() {
                    return one_hour_s_rk;
                }

                public void setOne_hour_s_rk(String one_hour_s_rk) {
                    this.one_hour_s_rk = one_hour_s_rk;
                }

                public String getP_vdif() {
                    return p_vdif;
                }

                public void setP_vdif(String p_vdif) {
                    this.p_vdif = p_vdif;
                }

                public String getThree_mins_sr_rk() {
                    return three_mins_sr_rk;
                }

                public void setThree_mins_sr_rk(String three_mins_sr_rk) {
                    this.three_mins_sr_rk = three_mins_sr_rk;
                }

                /**
                 * By the JavaBeans decapitalize rule getI2i_m_sco maps to the property i2i_m_sco,
                 * because only the first letter is lowered when the second is not upper case.
                 */
                public String getI2i_m_sco() {
                    return i2i_m_sco;
                }

                public void setI2i_m_sco(String i2i_m_sco) {
                    this.i2i_m_sco = i2i_m_sco;
                }

                /**
                 * Returns the raw text; "true".equals(getOver_hour()) is simply false for null,
                 * while getOver_hour().equals("true") would throw NullPointerException on null.
                 */
                public String getOver_hour() {
                    return over_hour;
                }

                public void setOver_hour(String over_hour) {
                    this.over_hour = over_hour;
                }

                /**
                 * Returns text, not an int; arithmetic against DataBean quantities needs
                 * Integer.parseInt first.
                 */
                public String getL_quantity() {
                    return l_quantity;
                }

                public void setL_quantity(String l_quantity) {
                    this.l_quantity = l_quantity;
                }

                public String getVec_sim_rk() {
                    return vec_sim_rk;
                }

                public void setVec_sim_rk(String vec_sim_rk) {
                    this.vec_sim_rk = vec_sim_rk;
                }

                public String getSales_v_rank() {
                    return sales_v_rank;
                }

                public void setSales_v_rank(String sales_v_rank) {
                    this.sales_v_rank = sales_v_rank;
                }

                public String getOne_min_s() {
                    return one_min_s;
                }

                public void setOne_min_s(String one_min_s) {
                    this.one_min_s = one_min_s;
                }

                public String getThree_mins_sr() {
                    return three_mins_sr;
                }

                public void setThree_mins_sr(String three_mins_sr) {
                    this.three_mins_sr = three_mins_sr;
                }

                public String getU_max_vec() {
                    return u_max_vec;
                }

                public void setU_max_vec(String u_max_vec) {
                    this.u_max_vec = u_max_vec;
                }

                public String getVec_sim_v32_rk() {
                    return vec_sim_v32_rk;
                }

                public void setVec_sim_v32_rk(String vec_sim_v32_rk) {
                    this.vec_sim_v32_rk = vec_sim_v32_rk;
                }

                public String getBk() {
                    return bk;
                }

                public void setBk(String bk) {
                    this.bk = bk;
                }

                public String getU_avg_vec_rk() {
                    return u_avg_vec_rk;
                }

                public void setU_avg_vec_rk(String u_avg_vec_rk) {
                    this.u_avg_vec_rk = u_avg_vec_rk;
                }

                public String getU_vec_sim3_rk() {
                    return u_vec_sim3_rk;
                }

                public void setU_vec_sim3_rk(String u_vec_sim3_rk) {
                    this.u_vec_sim3_rk = u_vec_sim3_rk;
                }

                public String getLower_price_cat_click_cnt_rk() {
                    return lower_price_cat_click_cnt_rk;
                }

                public void setLower_price_cat_click_cnt_rk(String lower_price_cat_click_cnt_rk) {
                    this.lower_price_cat_click_cnt_rk = lower_price_cat_click_cnt_rk;
                }

                public String getFive_mins_s() {
                    return five_mins_s;
                }

                public void setFive_mins_s(String five_mins_s) {
                    this.five_mins_s = five_mins_s;
                }

                public String getVec_sim_v42() {
                    return vec_sim_v42;
                }

                public void setVec_sim_v42(String vec_sim_v42) {
                    this.vec_sim_v42 = vec_sim_v42;
                }

                public String getVec_sim_v41() {
                    return vec_sim_v41;
                }

                public void setVec_sim_v41(String vec_sim_v41) {
                    this.vec_sim_v41 = vec_sim_v41;
                }

                public String getU_max_vec_rk() {
                    return u_max_vec_rk;
                }

                public void setU_max_vec_rk(String u_max_vec_rk) {
                    this.u_max_vec_rk = u_max_vec_rk;
                }

                public String getVec_sim_v41_rk() {
                    return vec_sim_v41_rk;
                }

                public void setVec_sim_v41_rk(String vec_sim_v41_rk) {
                    this.vec_sim_v41_rk = vec_sim_v41_rk;
                }

                public String getCvr() {
                    return cvr;
                }

                public void setCvr(String cvr) {
                    this.cvr = cvr;
                }

                public String getTwo_hours_sr() {
                    return two_hours_sr;
                }

                public void setTwo_hours_sr(String two_hours_sr) {
                    this.two_hours_sr = two_hours_sr;
                }

                public String getLower_price_click_cnt_rk() {
                    return lower_price_click_cnt_rk;
                }

                public void setLower_price_click_cnt_rk(String lower_price_click_cnt_rk) {
                    this.lower_price_click_cnt_rk = lower_price_click_cnt_rk;
                }

                public String getM_sco() {
                    return m_sco;
                }

                public void setM_sco(String m_sco) {
                    this.m_sco = m_sco;
                }

                public String getHigh_sales_cat_clk_cnt() {
                    return high_sales_cat_clk_cnt;
                }

                public void setHigh_sales_cat_clk_cnt(String high_sales_cat_clk_cnt) {
                    this.high_sales_cat_clk_cnt = high_sales_cat_clk_cnt;
                }

                public String getU_vec_sim4() {
                    return u_vec_sim4;
                }

                public void setU_vec_sim4(String u_vec_sim4) {
                    this.u_vec_sim4 = u_vec_sim4;
                }

                public String getThirty_mins_sr_rk() {
                    return thirty_mins_sr_rk;
                }

                public void setThirty_mins_sr_rk(String thirty_mins_sr_rk) {
                    this.thirty_mins_sr_rk = thirty_mins_sr_rk;
                }

                public String getTwo_hours_s_rk() {
                    return two_hours_s_rk;
                }

                public void setTwo_hours_s_rk(String two_hours_s_rk) {
                    this.two_hours_s_rk = two_hours_s_rk;
                }

                public String getU_vec_sim5() {
                    return u_vec_sim5;
                }

                public void setU_vec_sim5(String u_vec_sim5) {
                    this.u_vec_sim5 = u_vec_sim5;
                }

                public String getU_vec_sim2() {
                    return u_vec_sim2;
                }

                public void setU_vec_sim2(String u_vec_sim2) {
                    this.u_vec_sim2 = u_vec_sim2;
                }

                public String getU_vec_sim3() {
                    return u_vec_sim3;
                }

                public void setU_vec_sim3(String u_vec_sim3) {
                    this.u_vec_sim3 = u_vec_sim3;
                }

                public String getVec_sim_v21_rk() {
                    return vec_sim_v21_rk;
                }

                public void setVec_sim_v21_rk(String vec_sim_v21_rk) {
                    this.vec_sim_v21_rk = vec_sim_v21_rk;
                }

                /**
                 * getG and setG map to the one-letter property g; renaming the field without the
                 * accessors breaks any name-based match.
                 */
                public String getG() {
                    return g;
                }

                public void setG(String g) {
                    this.g = g;
                }

                public String getFift_mins_s_rk() {
                    return fift_mins_s_rk;
                }

                public void setFift_mins_s_rk(String fift_mins_s_rk) {
                    this.fift_mins_s_rk = fift_mins_s_rk;
                }

                public String getM() {
                    return m;
                }

                public void setM(String m) {
                    this.m = m;
                }

                public String getFift_mins_sr() {
                    return fift_mins_sr;
                }

                public void setFift_mins_sr(String fift_mins_sr) {
                    this.fift_mins_sr = fift_mins_sr;
                }

                public String getR_cnt() {
                    return r_cnt;
                }

                public void setR_cnt(String r_cnt) {
                    this.r_cnt = r_cnt;
                }

                public String getVec_sim_v31() {
                    return vec_sim_v31;
                }

                public void setVec_sim_v31(String vec_sim_v31) {
                    this.vec_sim_v31 = vec_sim_v31;
                }

                public String getApp_name() {
                    return app_name;
                }

                public void setApp_name(String app_name) {
                    this.app_name = app_name;
                }

                public String getVec_sim_v32() {
                    return vec_sim_v32;
                }

                public void setVec_sim_v32(String vec_sim_v32) {
                    this.vec_sim_v32 = vec_sim_v32;
                }

                public String getPrice_view_dif_rk() {
                    return price_view_dif_rk;
                }

                public void setPrice_view_dif_rk(String price_view_dif_rk) {
                    this.price_view_dif_rk = price_view_dif_rk;
                }

                public String getT() {
                    return t;
                }

                public void setT(String t) {
                    this.t = t;
                }

                public String getOne_hour_sr_rk() {
                    return one_hour_sr_rk;
                }

                public void setOne_hour_sr_rk(String one_hour_sr_rk) {
                    this.one_hour_sr_rk = one_hour_sr_rk;
                }

                public String getU_vec_sim1() {
                    return u_vec_sim1;
                }

                public void setU_vec_sim1(String u_vec_sim1) {
                    this.u_vec_sim1 = u_vec_sim1;
                }

                public String getOne_hour_s() {
                    return one_hour_s;
                }

                public void setOne_hour_s(String one_hour_s) {
                    this.one_hour_s = one_hour_s;
                }

                public String getFive_mins_sr_rk() {
                    return five_mins_sr_rk;
                }

                public void setFive_mins_sr_rk(String five_mins_sr_rk) {
                    this.five_mins_sr_rk = five_mins_sr_rk;
                }

                public String getDacu() {
                    return dacu;
                }

                public void setDacu(String dacu) {
                    this.dacu = dacu;
                }

                public String getThree_mins_s() {
                    return three_mins_s;
                }

                public void setThree_mins_s(String three_mins_s) {
                    this.three_mins_s = three_mins_s;
                }

                /**
                 * Returns the index text as stored; no bounds check against any list happens here.
                 */
                public String getVec_idx() {
                    return vec_idx;
                }

                public void setVec_idx(String vec_idx) {
                    this.vec_idx = vec_idx;
                }

                public String getU_vec_sim5_rk() {
                    return u_vec_sim5_rk;
                }

                public void setU_vec_sim5_rk(String u_vec_sim5_rk) {
                    this.u_vec_sim5_rk = u_vec_sim5_rk;
                }

                public String getPvid() {
                    return pvid;
                }

                public void setPvid(String pvid) {
                    this.pvid = pvid;
                }

                public String getU_avg_vec() {
                    return u_avg_vec;
                }

                public void setU_avg_vec(String u_avg_vec) {
                    this.u_avg_vec = u_avg_vec;
                }

                public String getSales_v_rk() {
                    return sales_v_rk;
                }

                public void setSales_v_rk(String sales_v_rk) {
                    this.sales_v_rk = sales_v_rk;
                }

                public String getUt() {
                    return ut;
                }

                public void setUt(String ut) {
                    this.ut = ut;
                }

                public String getU_vec_sim2_rk() {
                    return u_vec_sim2_rk;
                }

                public void setU_vec_sim2_rk(String u_vec_sim2_rk) {
                    this.u_vec_sim2_rk = u_vec_sim2_rk;
                }

                public String getIs_im() {
                    return is_im;
                }

                public void setIs_im(String is_im) {
                    this.is_im = is_im;
                }

                public String getSales_velo() {
                    return sales_velo;
                }

                public void setSales_velo(String sales_velo) {
                    this.sales_velo = sales_velo;
                }

                /**
                 * Returns whatever text was set, so callers comparing it must handle null and
                 * values they do not expect.
                 */
                public String getNew_u() {
                    return new_u;
                }

                public void setNew_u(String new_u) {
                    this.new_u = new_u;
                }

                public String getVec_sim() {
                    return vec_sim;
                }

                public void setVec_sim(String vec_sim) {
                    this.vec_sim = vec_sim;
                }

                public String getFift_mins_s() {
                    return fift_mins_s;
                }

                public void setFift_mins_s(String fift_mins_s) {
                    this.fift_mins_s = fift_mins_s;
                }

                public String getThirty_mins_sr() {
                    return thirty_mins_sr;
                }

                public void setThirty_mins_sr(String thirty_mins_sr) {
                    this.thirty_mins_sr = thirty_mins_sr;
                }

                public String getS_time() {
                    return s_time;
                }

                public void setS_time(String s_time) {
                    this.s_time = s_time;
                }

                public String getB2b_m_sco() {
                    return b2b_m_sco;
                }

                public void setB2b_m_sco(String b2b_m_sco) {
                    this.b2b_m_sco = b2b_m_sco;
                }

                public String getPrice_buy_dif_rk() {
                    return price_buy_dif_rk;
                }

                public void setPrice_buy_dif_rk(String price_buy_dif_rk) {
                    this.price_buy_dif_rk = price_buy_dif_rk;
                }

                /**
                 * Maps to property c2i_m_sco under the JavaBeans naming rule, matching the field
                 * name exactly.
                 */
                public String getC2i_m_sco() {
                    return c2i_m_sco;
                }

                public void setC2i_m_sco(String c2i_m_sco) {
                    this.c2i_m_sco = c2i_m_sco;
                }

                public String getAct_detail_id() {
                    return act_detail_id;
                }

                public void setAct_detail_id(String act_detail_id) {
                    this.act_detail_id = act_detail_id;
                }

                public String getVec_sim_v22_rk() {
                    return vec_sim_v22_rk;
                }

                public void setVec_sim_v22_rk(String vec_sim_v22_rk) {
                    this.vec_sim_v22_rk = vec_sim_v22_rk;
                }

                public String getFive_mins_s_rk() {
                    return five_mins_s_rk;
                }

                public void setFive_mins_s_rk(String five_mins_s_rk) {
                    this.five_mins_s_rk = five_mins_s_rk;
                }

                public String getM_idx() {
                    return m_idx;
                }

                public void setM_idx(String m_idx) {
                    this.m_idx = m_idx;
                }

                public String getTwo_hours_s() {
                    return two_hours_s;
                }

                public void setTwo_hours_s(String two_hours_s) {
                    this.two_hours_s = two_hours_s;
                }

                public String getThree_mins_s_rk() {
                    return three_mins_s_rk;
                }

                public void setThree_mins_s_rk(String three_mins_s_rk) {
                    this.three_mins_s_rk = three_mins_s_rk;
                }

                public String getP_bdif() {
                    return p_bdif;
                }

                public void setP_bdif(String p_bdif) {
                    this.p_bdif = p_bdif;
                }

                /**
                 * Like the other _sr_rk getters, returns the stored text without comparing it to
                 * the matching _sr value.
                 */
                public String getFift_mins_sr_rk() {
                    return fift_mins_sr_rk;
                }

                public void setFift_mins_sr_rk(String fift_mins_sr_rk) {
                    this.fift_mins_sr_rk = fift_mins_sr_rk;
                }

                public String getTwo_hours_sr_rk() {
                    return two_hours_sr_rk;
                }

                public void setTwo_hours_sr_rk(String two_hours_sr_rk) {
                    this.two_hours_sr_rk = two_hours_sr_rk;
                }

                public String getHigh_sales_clk_cnt() {
                    return high_sales_clk_cnt;
                }

                public void setHigh_sales_clk_cnt(String high_sales_clk_cnt) {
                    this.high_sales_clk_cnt = high_sales_clk_cnt;
                }

                public String getLow_p_cat_clk_cnt() {
                    return low_p_cat_clk_cnt;
                }

                public void setLow_p_cat_clk_cnt(String low_p_cat_clk_cnt) {
                    this.low_p_cat_clk_cnt = low_p_cat_clk_cnt;
                }

                public String getHigher_sales_click_cnt_rk() {
                    return higher_sales_click_cnt_rk;
                }

                public void setHigher_sales_click_cnt_rk(String higher_sales_click_cnt_rk) {
                    this.higher_sales_click_cnt_rk = higher_sales_click_cnt_rk;
                }

                public String getOne_min_sr_rk() {
                    return one_min_sr_rk;
                }

                public void setOne_min_sr_rk(String one_min_sr_rk) {
                    this.one_min_sr_rk = one_min_sr_rk;
                }

                public String getOne_min_sr() {
                    return one_min_sr;
                }

                public void setOne_min_sr(String one_min_sr) {
                    this.one_min_sr = one_min_sr;
                }

                public String getVec_sim_v31_rk() {
                    return vec_sim_v31_rk;
                }

                public void setVec_sim_v31_rk(String vec_sim_v31_rk) {
                    this.vec_sim_v31_rk = vec_sim_v31_rk;
                }

                public String getU_min_vec_rk() {
                    return u_min_vec_rk;
                }

                /**
                 * The rank is stored apart from u_min_vec, so setting one does not update the
                 * other.
                 */
                public void setU_min_vec_rk(String u_min_vec_rk) {
                    this.u_min_vec_rk = u_min_vec_rk;
                }

                public String getU_vec_sim4_rk() {
                    return u_vec_sim4_rk;
                }

                public void setU_vec_sim4_rk(String u_vec_sim4_rk) {
                    this.u_vec_sim4_rk = u_vec_sim4_rk;
                }

                public String getI_cat() {
                    return i_cat;
                }

                public void setI_cat(String i_cat) {
                    this.i_cat = i_cat;
                }

                public String getThirty_mins_s() {
                    return thirty_mins_s;
                }

                public void setThirty_mins_s(String thirty_mins_s) {
                    this.thirty_mins_s = thirty_mins_s;
                }

                public String getThirty_mins_s_rk() {
                    return thirty_mins_s_rk;
                }

                public void setThirty_mins_s_rk(String thirty_mins_s_rk) {
                    this.thirty_mins_s_rk = thirty_mins_s_rk;
                }

                public String getHigher_sales_cat_click_cnt_rk() {
                    return higher_sales_cat_click_cnt_rk;
                }

                public void setHigher_sales_cat_click_cnt_rk(String higher_sales_cat_click_cnt_rk) {
                    this.higher_sales_cat_click_cnt_rk = higher_sales_cat_click_cnt_rk;
                }

                public String getVec_sim_v42_rk() {
                    return vec_sim_v42_rk;
                }

                /**
                 * Last setter of the bean; like the rest it overwrites the field and returns
                 * nothing, so chained calls are not possible.
                 */
                public void setVec_sim_v42_rk(String vec_sim_v42_rk) {
                    this.vec_sim_v42_rk = vec_sim_v42_rk;
                }
            }
        }
    }
}
