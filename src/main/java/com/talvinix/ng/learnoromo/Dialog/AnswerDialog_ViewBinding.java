/*
 * Looks up the answer dialog's bini_english TextView in the window's decor view and stores it in
 * the dialog; unbind drops that reference and may be called only once.
 */
package com.talvinix.ng.learnoromo.Dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvinix.ng.learnoromo.R;

public class AnswerDialog_ViewBinding implements Unbinder {
  private AnswerDialog target;

  @UiThread
  public AnswerDialog_ViewBinding(AnswerDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnswerDialog_ViewBinding(AnswerDialog target, View source) {
    this.target = target;

    // Fails with an exception naming the field when the id is missing or the view is not a
    // TextView.
    target.bini_english = Utils.findRequiredViewAsType(source, R.id.bini_english, "field 'bini_english'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bini_english = null;
  }
}
