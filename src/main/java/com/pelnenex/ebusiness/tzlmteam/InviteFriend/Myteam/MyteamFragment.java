/*
 * Shows the user's team members as a paged list with the refresh layout inherited from
 * LinearListFragment. Once the view exists it starts a refresh, which asks the presenter for the
 * first page; loadMore asks for the page after mLastID. The presenter answers through
 * showMyteamInfo, which ends the refresh, keeps the cursor and hands the members to setDataList,
 * and through showTopText, which writes into a label owned by the host activity. A button opens
 * the invite screen for logged-in users.
 */
package com.pelnenex.ebusiness.tzlmteam.InviteFriend.Myteam;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelnenex.ebusiness.tzlmteam.BaseComponents.LinearListFragment;
import com.pelnenex.ebusiness.tzlmteam.R;
import com.pelnenex.ebusiness.tzlmteam.common.util.AppDataKeeper;
import com.pelnenex.ebusiness.tzlmteam.common.util.IntentBuilder;
import com.pelnenex.ebusiness.tzlmteam.common.widget.AvatarView;
import com.pelnenex.ebusiness.tzlmteam.model.MyteamMemberModel;

import java.util.List;

public class MyteamFragment extends LinearListFragment implements IMyteamContract.View{
    /**
     * Returns a new instance on each call; the caller must set outTextView and the presenter.
     */
    public static MyteamFragment getMyteamInstance() {
        return new MyteamFragment();
    }
    /**
     * Id of the last member received; null until a non-empty page arrives, so an early loadMore
     * passes null.
     */
    private String mLastID;
    IMyteamContract.Presenter mMyteamContractPresenter;
    /**
     * Label in the host activity's layout, assigned by the activity; may be null.
     */
    TextView outTextView;

    @Override
    public void refresh() {
        // The presenter is null until its constructor calls setPresenter, and then refresh does
        // nothing.
        if ( mMyteamContractPresenter!=null) {
            mMyteamContractPresenter.start();
        }
    }

    @Override
    public void loadMore() {
        if ( mMyteamContractPresenter != null) {
            mMyteamContractPresenter.getMyteamInfo(mLastID);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_myteam,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Posting defers the work until the refresh layout is attached, so the spinner shows and
        // the first-page request starts together.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
                refresh();
            }
        });
    }

    @Override
    public ViewHolder getViewHolder(ViewGroup parent) {
        return new TeamMemberViewHolder(parent);
    }

    @OnClick(R.id.myteam_invitefriend)
    void inviteFriend(){
        // Users who are not logged in get no feedback; the tap does nothing.
        if (getContext() != null && AppDataKeeper.getInstance().checkLogin()){
            startActivity(IntentBuilder.toInviteFriend(getContext()));
        }
    }
    @Override
    public void showTopText(String topTextString) {
        if (outTextView !=null) {
            outTextView.setText(topTextString);
        }
    }

    @Override
    public void showMyteamInfo(List<MyteamMemberModel> members, String last_id) {
        // Only a response that ends a refresh can clear the old rows, and only when it brings
        // members, so an empty or failed refresh keeps the current list.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
            if (members !=null && members.size() > 0 ) {
                clearDataList();
            }
        }
        // A null cursor keeps the previous one, so an empty or failed page does not reset paging.
        if ( last_id!= null) {
            mLastID = last_id;
        }
        Log.e("myteam","mLastID :" + mLastID);
        if (members !=null) {
        Log.e("myteam","members size :" + members.size());
        } else {
            Log.e("myteam","members size : null");
        }
        setDataList(members);
    }



    @Override
    public void setPresenter(IMyteamContract.Presenter presenter) {
        this.mMyteamContractPresenter = presenter;
    }

    @Override
    public void clearCommentEditer() {

    }

    class TeamMemberViewHolder extends ViewHolder<MyteamMemberModel> {
        private MyteamMemberModel data;
        @BindView(R.id.member_name)
        TextView tvMemberName;
        @BindView(R.id.commisionorder_money)
        TextView tvCommissionMoney;
        @BindView(R.id.commisionorder_lable)
        TextView tvCommissionLable;
        @BindView(R.id.member_avatar)
        AvatarView memberAvatar;

        private TeamMemberViewHolder(ViewGroup parent) {
            // The row is inflated without being attached to parent; the list attaches it itself.
            this(LayoutInflater.from(getActivity()).inflate(R.layout.item_myteam_member,parent,false));
        }

        private TeamMemberViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
        @Override
        public void bind(MyteamMemberModel member, int position) {
            this.data = member;
            this.tvMemberName.setText(data.getTitle());
            this.tvCommissionLable.setText(data.getSub_title());
            memberAvatar.setType(AvatarView.SMALL).setSource(data.getIcon(),data.getTitle());

        }
    }
}
