/*
 * Fills WritingGameActivity's six view fields from its layout and clears them again on unbind. The
 * one-argument constructor searches under the window's decor view, so the layout must be set
 * first. The two-argument constructor searches under any root view the caller passes. unbind
 * throws if the binding was already cleared.
 */
package com.talvinix.ng.learnoromo.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvinix.ng.learnoromo.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Binds WritingGameActivity's toolbar, status, answer field and timer bar.
 */
public class WritingGameActivity_ViewBinding implements Unbinder {
  private WritingGameActivity target;

  @UiThread
  public WritingGameActivity_ViewBinding(WritingGameActivity target) {
    // Uses the decor view as the search root, which finds nothing until the activity has set its
    // content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WritingGameActivity_ViewBinding(WritingGameActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.timer = Utils.findRequiredViewAsType(source, R.id.timer, "field 'timer'", TextView.class);
    // The field name and the layout id differ here, so renaming either one means editing this
    // line.
    target.ansText = Utils.findRequiredViewAsType(source, R.id.write, "field 'ansText'", EditText.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", TextView.class);
    target.points = Utils.findRequiredViewAsType(source, R.id.points, "field 'points'", TextView.class);
    target.writinGameProgressBar = Utils.findRequiredViewAsType(source, R.id.writinGameProgressBar, "field 'writinGameProgressBar'", MaterialProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WritingGameActivity target = this.target;
    // A second unbind throws, because this.target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.timer = null;
    target.ansText = null;
    target.progress = null;
    target.points = null;
    target.writinGameProgressBar = null;
  }
}
