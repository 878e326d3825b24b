/*
 * Wires the fragment's invite button to inviteFriend through a debouncing listener on
 * construction, and removes that listener in unbind.
 */
package com.pelnenex.ebusiness.tzlmteam.InviteFriend.Myteam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenex.ebusiness.tzlmteam.R;

public class MyteamFragment_ViewBinding implements Unbinder {
  private MyteamFragment target;

  private View inviteFriendView;

  @UiThread
  public MyteamFragment_ViewBinding(final MyteamFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no myteam_invitefriend view.
    view = Utils.findRequiredView(source, R.id.myteam_invitefriend, "method 'inviteFriend'");
    inviteFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inviteFriend();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyteamFragment target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    inviteFriendView.setOnClickListener(null);
    inviteFriendView = null;
  }
}
