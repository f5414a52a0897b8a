/*
 * Binds the guide dialog's checkbox and text views and routes taps on the close icon and the OK
 * button to cancelDialog and okDialog. It keeps those two views so that unbind can remove their
 * click listeners along with the field references.
 */
package com.talvinix.ng.learnoromo.Dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvinix.ng.learnoromo.R;

public class GamesGuideDialog_ViewBinding implements Unbinder {
  private GamesGuideDialog target;

  private View closeView;

  private View okBtnView;

  @UiThread
  public GamesGuideDialog_ViewBinding(GamesGuideDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GamesGuideDialog_ViewBinding(final GamesGuideDialog target, View source) {
    this.target = target;

    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
    target.guideTxt = Utils.findRequiredViewAsType(source, R.id.guideTxt, "field 'guideTxt'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.close, "method 'cancelDialog'");
    closeView = view;
    // DebouncingOnClickListener drops a further click that arrives before it re-enables on the
    // main thread, so a quick double tap runs saveSettings once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.okBtn, "method 'okDialog'");
    okBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.okDialog();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GamesGuideDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;
    target.guideTxt = null;

    // The listeners are cleared because each one holds the dialog as target; a later tap then does
    // nothing.
    closeView.setOnClickListener(null);
    closeView = null;
    okBtnView.setOnClickListener(null);
    okBtnView = null;
  }
}
