/*
 * Fills the dialog's welcomeTxt field from its window, which ButterKnife.bind(dialog) sets up
 * through this class, and clears it again on unbind.
 */
package com.talvinix.ng.learnoromo.Dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvinix.ng.learnoromo.R;

public class All_LevelsCompleted_Dialog_ViewBinding implements Unbinder {
  private All_LevelsCompleted_Dialog target;

  @UiThread
  public All_LevelsCompleted_Dialog_ViewBinding(All_LevelsCompleted_Dialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public All_LevelsCompleted_Dialog_ViewBinding(All_LevelsCompleted_Dialog target, View source) {
    this.target = target;

    // Throws if the welcome_txt view is absent from the layout or is not a TextView, naming the
    // field in the message.
    target.welcomeTxt = Utils.findRequiredViewAsType(source, R.id.welcome_txt, "field 'welcomeTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    All_LevelsCompleted_Dialog target = this.target;
    // A second unbind fails here because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.welcomeTxt = null;
  }
}
