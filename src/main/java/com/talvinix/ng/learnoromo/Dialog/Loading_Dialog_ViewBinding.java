/*
 * Binds the loading dialog's four dot TextViews and its caption from the window, and clears all
 * five on unbind.
 */
package com.talvinix.ng.learnoromo.Dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvinix.ng.learnoromo.R;

public class Loading_Dialog_ViewBinding implements Unbinder {
  private Loading_Dialog target;

  @UiThread
  public Loading_Dialog_ViewBinding(Loading_Dialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Loading_Dialog_ViewBinding(Loading_Dialog target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when its id is missing or not a TextView, so the
    // dialog's constructor can set animator targets and the caption without null checks.
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.txt1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.txt2, "field 'tv2'", TextView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.txt3, "field 'tv3'", TextView.class);
    target.tv4 = Utils.findRequiredViewAsType(source, R.id.txt4, "field 'tv4'", TextView.class);
    target.loading_txt = Utils.findRequiredViewAsType(source, R.id.loading_txt, "field 'loading_txt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Loading_Dialog target = this.target;
    // unbind works once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.tv4 = null;
    target.loading_txt = null;
  }
}
