/*
 * Binds the sign ImageView of the answer-mark dialog from its window and clears it on unbind.
 */
package com.talvinix.ng.learnoromo.Dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvinix.ng.learnoromo.R;

public class AnswerSignDialog_ViewBinding implements Unbinder {
  private AnswerSignDialog target;

  @UiThread
  public AnswerSignDialog_ViewBinding(AnswerSignDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnswerSignDialog_ViewBinding(AnswerSignDialog target, View source) {
    this.target = target;

    // Throws if the layout lacks R.id.sign or that view is not an ImageView, so the constructor's
    // setImageDrawable never sees a null field.
    target.sign = Utils.findRequiredViewAsType(source, R.id.sign, "field 'sign'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerSignDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sign = null;
  }
}
