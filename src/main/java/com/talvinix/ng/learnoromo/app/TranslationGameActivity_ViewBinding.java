/*
 * Connects TranslationGameActivity's view fields to the views in its layout, then later
 * disconnects them. A constructor looks up each view under a root view and stores it straight into
 * the activity's field. The activity's layout must therefore already be in place when the binding
 * is made. unbind later sets the same nine fields back to null, and it may run only once per
 * binding.
 */
package com.talvinix.ng.learnoromo.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvinix.ng.learnoromo.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Binds TranslationGameActivity's status, answers, timer bar and toolbar.
 */
public class TranslationGameActivity_ViewBinding implements Unbinder {
  /**
   * Kept so that unbind knows which activity to clear. It is set to null on the first unbind,
   * which is how a second call is detected.
   */
  private TranslationGameActivity target;

  @UiThread
  public TranslationGameActivity_ViewBinding(TranslationGameActivity target) {
    // Searches the whole window through its decor view, so setContentView must already have run or
    // every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TranslationGameActivity_ViewBinding(TranslationGameActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing from the layout or its view is of another
    // type. The quoted field name only labels that error message.
    target.points = Utils.findRequiredViewAsType(source, R.id.points, "field 'points'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", TextView.class);
    target.ansBtn1 = Utils.findRequiredViewAsType(source, R.id.ansBtn1, "field 'ansBtn1'", TextView.class);
    target.ansBtn2 = Utils.findRequiredViewAsType(source, R.id.ansBtn2, "field 'ansBtn2'", TextView.class);
    target.ansBtn3 = Utils.findRequiredViewAsType(source, R.id.ansBtn3, "field 'ansBtn3'", TextView.class);
    target.ansBtn4 = Utils.findRequiredViewAsType(source, R.id.ansBtn4, "field 'ansBtn4'", TextView.class);
    target.timer = Utils.findRequiredViewAsType(source, R.id.timer, "field 'timer'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.translationProgressBar = Utils.findRequiredViewAsType(source, R.id.translationProgressBar, "field 'translationProgressBar'", MaterialProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TranslationGameActivity target = this.target;
    // Clearing this.target before the fields means a repeated unbind throws instead of silently
    // nulling fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views after it no longer needs
    // them.
    target.points = null;
    target.progress = null;
    target.ansBtn1 = null;
    target.ansBtn2 = null;
    target.ansBtn3 = null;
    target.ansBtn4 = null;
    target.timer = null;
    target.toolbar = null;
    target.translationProgressBar = null;
  }
}
