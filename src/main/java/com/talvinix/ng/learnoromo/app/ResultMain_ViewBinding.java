/*
 * Looks up the four views of a ResultMain by id and assigns them to its fields, stopping with an
 * error that names the field if a view is missing or has another type. unbind clears those fields
 * and may run only once.
 */
package com.talvinix.ng.learnoromo.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvinix.ng.learnoromo.R;

public class ResultMain_ViewBinding implements Unbinder {
  private ResultMain target;

  @UiThread
  public ResultMain_ViewBinding(ResultMain target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResultMain_ViewBinding(ResultMain target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.resultLabel = Utils.findRequiredViewAsType(source, R.id.scoreLabel, "field 'resultLabel'", TextView.class);
    target.highScoreLabel = Utils.findRequiredViewAsType(source, R.id.highScoreLabel, "field 'highScoreLabel'", TextView.class);
    target.nextLevel = Utils.findRequiredViewAsType(source, R.id.nextLevel, "field 'nextLevel'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResultMain target = this.target;
    // The first unbind clears target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.resultLabel = null;
    target.highScoreLabel = null;
    target.nextLevel = null;
  }
}
