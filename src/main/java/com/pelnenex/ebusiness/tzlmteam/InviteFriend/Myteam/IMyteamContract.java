/*
 * Contract between the team list and its presenter: the presenter loads pages by a last-id cursor,
 * and the view receives each page's members, the next cursor and a header text.
 */
package com.pelnenex.ebusiness.tzlmteam.InviteFriend.Myteam;

import com.pelnenex.ebusiness.tzlmteam.BaseComponents.IBasePresenter;
import com.pelnenex.ebusiness.tzlmteam.BaseComponents.IBaseView;
import com.pelnenex.ebusiness.tzlmteam.model.MyteamMemberModel;

import java.util.List;

public interface IMyteamContract {
   interface  Presenter extends IBasePresenter{
      void getMyteamInfo(String last_id);
   }
   interface View extends IBaseView<Presenter >{
      void showMyteamInfo(List<MyteamMemberModel> members , String last_id);

       void showTopText(String topText);
   }
}
