/*
 * Binds the welcome dialog's welcomeTxt from its window's decor view, which the dialog's
 * constructor relies on before setting the greeting, and clears it on unbind.
 */
package com.talvinix.ng.learnoromo.Dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvinix.ng.learnoromo.R;

public class Welcome_Dialog_ViewBinding implements Unbinder {
  private Welcome_Dialog target;

  @UiThread
  public Welcome_Dialog_ViewBinding(Welcome_Dialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Welcome_Dialog_ViewBinding(Welcome_Dialog target, View source) {
    this.target = target;

    target.welcomeTxt = Utils.findRequiredViewAsType(source, R.id.welcome_txt, "field 'welcomeTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Welcome_Dialog target = this.target;
    // Unbinding twice throws, since the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.welcomeTxt = null;
  }
}
