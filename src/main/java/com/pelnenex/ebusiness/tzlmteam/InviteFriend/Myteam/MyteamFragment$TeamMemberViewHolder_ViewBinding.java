/*
 * Binds the four views of a team-member row to the holder's fields on construction and clears
 * those fields in unbind, which may run only once.
 */
package com.pelnenex.ebusiness.tzlmteam.InviteFriend.Myteam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnenex.ebusiness.tzlmteam.R;
import com.pelnenex.ebusiness.tzlmteam.common.widget.AvatarView;

public class MyteamFragment$TeamMemberViewHolder_ViewBinding implements Unbinder {
  private MyteamFragment.TeamMemberViewHolder target;

  @UiThread
  public MyteamFragment$TeamMemberViewHolder_ViewBinding(MyteamFragment.TeamMemberViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, naming the field in
    // the message.
    target.tvMemberName = Utils.findRequiredViewAsType(source, R.id.member_name, "field 'tvMemberName'", TextView.class);
    target.tvCommissionMoney = Utils.findRequiredViewAsType(source, R.id.commisionorder_money, "field 'tvCommissionMoney'", TextView.class);
    target.tvCommissionLable = Utils.findRequiredViewAsType(source, R.id.commisionorder_lable, "field 'tvCommissionLable'", TextView.class);
    target.memberAvatar = Utils.findRequiredViewAsType(source, R.id.member_avatar, "field 'memberAvatar'", AvatarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyteamFragment.TeamMemberViewHolder target = this.target;
    // Target is cleared before the fields, so a second unbind call throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMemberName = null;
    target.tvCommissionMoney = null;
    target.tvCommissionLable = null;
    target.memberAvatar = null;
  }
}
