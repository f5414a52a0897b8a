/*
 * Butter Knife binding that fills the biniHistory TextView of BeninDetails from a view tree and
 * clears it again on unbind.
 */
package com.talvinix.ng.learnoromo.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvinix.ng.learnoromo.R;

public class BeninDetails_ViewBinding implements Unbinder {
  private BeninDetails target;

  @UiThread
  public BeninDetails_ViewBinding(BeninDetails target) {
    // With no root given, the window's decor view is searched, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BeninDetails_ViewBinding(BeninDetails target, View source) {
    this.target = target;

    // Throws when the view tree has no R.id.biniHistory or the view is not a TextView.
    target.biniHistory = Utils.findRequiredViewAsType(source, R.id.biniHistory, "field 'biniHistory'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BeninDetails target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.biniHistory = null;
  }
}
