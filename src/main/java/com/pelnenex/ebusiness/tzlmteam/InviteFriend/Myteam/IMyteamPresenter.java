/*
 * Loads the logged-in user's team members page by page and passes them to the attached view. The
 * constructor registers itself with the view through setPresenter, so the view can call start for
 * the first page and getMyteamInfo with the last cursor it received for later pages. Each request
 * runs on the IO scheduler and reports on the main thread.
 */
package com.pelnenex.ebusiness.tzlmteam.InviteFriend.Myteam;

import android.util.Log;

import com.pelnenex.ebusiness.tzlmteam.CoreNetWork_zhilu.ApiManager;
import com.pelnenex.ebusiness.tzlmteam.CoreNetWork_zhilu.RequestListener;
import com.pelnenex.ebusiness.tzlmteam.common.util.AppDataKeeper;
import com.pelnenex.ebusiness.tzlmteam.model.DataModel;
import com.pelnenex.ebusiness.tzlmteam.model.ResultModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class IMyteamPresenter implements IMyteamContract.Presenter {
    private IMyteamContract.View mMyteamContractView;

    /**
     * The view is stored before setPresenter is called, so the view may call back into this
     * presenter immediately.
     */
    public IMyteamPresenter(IMyteamContract.View myteamContractView) {
        this.mMyteamContractView = myteamContractView;
        this.mMyteamContractView.setPresenter(this);
    }


    @Override
    public void start() {
        // 从第一页获取我的下级
        getMyteamInfo("");
    }

    @Override
    public void destory() {

    }

    @Override
    public void getMyteamInfo(String last_id) {
        // Requests 20 members per page after the given cursor, authorized by the stored token; an
        // empty cursor means the first page.
        ApiManager.getInstance().getMyteam("invitelist",AppDataKeeper.getInstance().getAuthorizedToken(),"20",last_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestListener<DataModel>() {
                    @Override
                    public void onSuccess(ResultModel<DataModel> resultModel) {
                        // Stays null for an empty or missing list, so the view keeps its previous
                        // cursor; members with ids a, b, c give cursor c.
                        String cursor = null;
                        if (resultModel.getData().getInvite_list() != null && resultModel.getData().getInvite_list().size() > 0) {
                            // 最后一个成员的id作为下一页的游标
                        cursor = resultModel.getData().getInvite_list().get(resultModel.getData().getInvite_list().size() -1).getId();
                        }
                        if (resultModel.getData().getInvite_list() !=null) {
                            Log.e("myteam", "origin members :" + resultModel.getData().getInvite_list().size());
                        } else {
                            Log.e("myteam","origin members : null");
                        }
                        // A null list is passed on unchanged; the view decides how to show it.
                        mMyteamContractView.showMyteamInfo(resultModel.getData().getInvite_list(),cursor);
                        // The header text changes only when the server sends one.
                        if (resultModel.getData().getHint_textA() != null) {
                            mMyteamContractView.showTopText(resultModel.getData().getHint_textA());
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        super.onFailed(msg);
                        // Null members and a null cursor let the view stop its refresh indicator
                        // while keeping its list and cursor.
                        mMyteamContractView.showMyteamInfo(null,null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Errors are only logged; the view is not told, so a running refresh
                        // indicator stays on.
                        Log.e("myteam",e.toString());
                    }
                });
    }
}
