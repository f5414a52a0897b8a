package com.talvinix.ng.learnoromo.Dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvinix.ng.learnoromo.R;

/**
 * Binds the question field, its counter and the add button of AddDiscussion_Dialog.
 */
public class AddDiscussion_Dialog_ViewBinding implements Unbinder {
  private AddDiscussion_Dialog target;

  @UiThread
  public AddDiscussion_Dialog_ViewBinding(AddDiscussion_Dialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDiscussion_Dialog_ViewBinding(AddDiscussion_Dialog target, View source) {
    this.target = target;

    target.edtQuestion = Utils.findRequiredViewAsType(source, R.id.edtQuestion, "field 'edtQuestion'", EditText.class);
    target.addPostbtn = Utils.findRequiredViewAsType(source, R.id.addPostbtn, "field 'addPostbtn'", Button.class);
    target.counter = Utils.findRequiredViewAsType(source, R.id.counter, "field 'counter'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDiscussion_Dialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtQuestion = null;
    target.addPostbtn = null;
    target.counter = null;
  }
}
