/*
 * Binds InputInviteCodeActivity's annotated view fields and click handlers, and undoes both in
 * unbind. The constructor looks each view up by id under a source view, the window's decor view in
 * the one-argument form. It throws if a required view is missing or of the wrong type, and
 * attaches debouncing listeners that forward clicks to the activity's handler methods. Views that
 * carry listeners are kept here so unbind can detach them.
 */
package com.pelnenex.ebusiness.tzlmteam.InviteFriend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenex.ebusiness.tzlmteam.R;
import com.pelnenex.ebusiness.tzlmteam.common.widget.RoundconerImageView;

public class InputInviteCodeActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private InputInviteCodeActivity target;

  /**
   * The five views with listeners, kept so unbind can remove them; tv_notbeinvited, tv_confirm and
   * input_systeminvitecode_next have no matching field in the activity.
   */
  private View inputSystemCodeView;
  private View backView;
  private View notBeInvitedView;
  private View confirmView;
  private View nextView;
  @UiThread
  public InputInviteCodeActivity_ViewBinding(InputInviteCodeActivity target) {
    // The decor view as root lets any id in the content layout be found, so setContentView must
    // run first, as it does before ButterKnife.bind in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputInviteCodeActivity_ViewBinding(final InputInviteCodeActivity target, View source) {
    this.target = target;

    View view;
    target.llInviteInfoContainer = Utils.findRequiredViewAsType(source, R.id.invite_info_container, "field 'llInviteInfoContainer'", LinearLayout.class);
    target.rlInviterInfoContainer = Utils.findRequiredViewAsType(source, R.id.inviter_info_container, "field 'rlInviterInfoContainer'", RelativeLayout.class);
    target.tvNotBeInvitedTips = Utils.findRequiredViewAsType(source, R.id.tv_notbeinvited_tips, "field 'tvNotBeInvitedTips'", TextView.class);
    // The view is found once, cast for the field, and reused for the click listener.
    view = Utils.findRequiredView(source, R.id.input_systeminvitecode, "field 'ivSystemInvitedCode' and method 'onClick_InputsystemCode'");
    target.ivSystemInvitedCode = Utils.castView(view, R.id.input_systeminvitecode, "field 'ivSystemInvitedCode'", ImageView.class);
    inputSystemCodeView = view;
    // The debouncing listener ignores further clicks until a reset is posted to the main thread,
    // so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_InputsystemCode();
      }
    });
    target.etInvitecode = Utils.findRequiredViewAsType(source, R.id.et_invitecode, "field 'etInvitecode'", EditText.class);
    target.rvInviterAvatar = Utils.findRequiredViewAsType(source, R.id.inviter_avatar, "field 'rvInviterAvatar'", RoundconerImageView.class);
    target.tvInviterName = Utils.findRequiredViewAsType(source, R.id.inviter_name, "field 'tvInviterName'", TextView.class);
    target.tvInfotips = Utils.findRequiredViewAsType(source, R.id.invite_info_tips, "field 'tvInfotips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'ivBack' and method 'onVlick_Back'");
    target.ivBack = Utils.castView(view, R.id.btnBack, "field 'ivBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVlick_Back();
      }
    });
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.btnmore, "field 'ivMore'", ImageView.class);
    // Only a listener is bound here; the activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.tv_notbeinvited, "method 'onClick_notbeinvited'");
    notBeInvitedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_notbeinvited();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick_Confirm'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_Confirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.input_systeminvitecode_next, "method 'onClick_Next'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_Next();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InputInviteCodeActivity target = this.target;
    // A second unbind throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's view fields so it no longer holds the views after unbinding.
    target.llInviteInfoContainer = null;
    target.rlInviterInfoContainer = null;
    target.tvNotBeInvitedTips = null;
    target.ivSystemInvitedCode = null;
    target.etInvitecode = null;
    target.rvInviterAvatar = null;
    target.tvInviterName = null;
    target.tvInfotips = null;
    target.ivBack = null;
    target.ivMore = null;

    // Each listener is detached before its field is nulled, since the field is the only handle to
    // that view here.
    inputSystemCodeView.setOnClickListener(null);
    inputSystemCodeView = null;
    backView.setOnClickListener(null);
    backView = null;
    notBeInvitedView.setOnClickListener(null);
    notBeInvitedView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
