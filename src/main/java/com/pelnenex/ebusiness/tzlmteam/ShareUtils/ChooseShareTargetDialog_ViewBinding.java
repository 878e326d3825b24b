/*
 * ButterKnife binding for ChooseShareTargetDialog. The constructors look up the two share row
 * containers in the given view, by default the dialog window's decor view. They assign the
 * containers to the dialog's fields and fail if either is missing or has another type. unbind
 * clears those fields and throws if it is called a second time.
 */
package com.pelnenex.ebusiness.tzlmteam.ShareUtils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnenex.ebusiness.tzlmteam.R;

public class ChooseShareTargetDialog_ViewBinding implements Unbinder {
  private ChooseShareTargetDialog target;

  @UiThread
  public ChooseShareTargetDialog_ViewBinding(ChooseShareTargetDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseShareTargetDialog_ViewBinding(ChooseShareTargetDialog target, View source) {
    this.target = target;

    target.llcontainer_1 = Utils.findRequiredViewAsType(source, R.id.share_container_1, "field 'llcontainer_1'", LinearLayout.class);
    target.llcontainer_2 = Utils.findRequiredViewAsType(source, R.id.share_container_2, "field 'llcontainer_2'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseShareTargetDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llcontainer_1 = null;
    target.llcontainer_2 = null;
  }
}
