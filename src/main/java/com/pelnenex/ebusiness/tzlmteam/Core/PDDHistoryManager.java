package com.pelnenex.ebusiness.tzlmteam.Core;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnenex.ebusiness.tzlmteam.MyApplication.MyApplication;
import com.pelnenex.ebusiness.tzlmteam.model.GoodsModel;

import java.util.ArrayList;

/**
 * 足迹: the goods the user opened, newest first, one entry per goods id, kept across launches as
 * Gson JSON in SharedPreferences. PDDLikeManager keeps its list with this same class under its
 * own key.
 */
public class PDDHistoryManager {
    private static final String SP_GOODS_LIST = "SP_GOODS_LIST";
    private static final String KEY_HISTORY = "KEY_HISTORY";
    private static PDDHistoryManager instance;

    private final String key;
    private final ArrayList<GoodsModel> goodsList;

    public static synchronized PDDHistoryManager getInstance() {
        if (instance == null) {
            instance = new PDDHistoryManager(KEY_HISTORY);
        }
        return instance;
    }

    PDDHistoryManager(String key) {
        this.key = key;
        String json = preferences().getString(key, null);
        ArrayList<GoodsModel> saved = null;
        if (json != null) {
            saved = new Gson().fromJson(json, new TypeToken<ArrayList<GoodsModel>>() {
            }.getType());
        }
        goodsList = saved != null ? saved : new ArrayList<GoodsModel>();
    }

    /**
     * Puts the goods first; an entry with the same goods id is moved rather than repeated.
     */
    public void addGoodsModel(GoodsModel model) {
        int index = indexOf(model.getGoods_id());
        if (index >= 0) {
            goodsList.remove(index);
        }
        goodsList.add(0, model);
        save();
    }

    /**
     * A copy, so a screen showing it is not changed under it by later adds and deletes.
     */
    public ArrayList<GoodsModel> getHistoryList() {
        return new ArrayList<>(goodsList);
    }

    int indexOf(long goodsId) {
        for (int i = 0; i < goodsList.size(); i++) {
            if (goodsList.get(i).getGoods_id() == goodsId) {
                return i;
            }
        }
        return -1;
    }

    void delete(long goodsId) {
        int index = indexOf(goodsId);
        if (index >= 0) {
            goodsList.remove(index);
            save();
        }
    }

    private void save() {
        preferences().edit().putString(key, new Gson().toJson(goodsList)).apply();
    }

    private static SharedPreferences preferences() {
        return MyApplication.getContext().getSharedPreferences(SP_GOODS_LIST, Context.MODE_PRIVATE);
    }
}
