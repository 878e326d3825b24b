package com.pelnenex.ebusiness.tzlmteam.Core;

import com.pelnenex.ebusiness.tzlmteam.model.GoodsModel;

import java.util.ArrayList;

/**
 * 收藏: the goods the user liked, newest first, one entry per goods id, kept across launches the
 * same way as the footprints (PDDHistoryManager) under its own key.
 */
public class PDDLikeManager {
    private static final String KEY_LIKE = "KEY_LIKE";
    private static PDDLikeManager instance;

    private final PDDHistoryManager likeList = new PDDHistoryManager(KEY_LIKE);

    public static synchronized PDDLikeManager getInstance() {
        if (instance == null) {
            instance = new PDDLikeManager();
        }
        return instance;
    }

    public void addGoodsModel(GoodsModel model) {
        likeList.addGoodsModel(model);
    }

    public ArrayList<GoodsModel> getLikeList() {
        return likeList.getHistoryList();
    }

    public boolean isInLike(long goodsId) {
        return likeList.indexOf(goodsId) >= 0;
    }

    public void deleteInLike(long goodsId) {
        likeList.delete(goodsId);
    }
}
