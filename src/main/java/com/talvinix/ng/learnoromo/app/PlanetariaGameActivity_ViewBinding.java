/*
 * Connects PlanetariaGameActivity's annotated fields to the views of its inflated layout, and
 * later clears them. The constructor looks up each id under a root view and assigns the typed
 * result straight to the activity's package-visible fields. When only the activity is given, that
 * root is the window's decor view. unbind sets those same fields to null and drops the target.
 */
package com.talvinix.ng.learnoromo.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvinix.ng.learnoromo.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class PlanetariaGameActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets this to null, which marks the binding as cleared.
   */
  private PlanetariaGameActivity target;

  @UiThread
  public PlanetariaGameActivity_ViewBinding(PlanetariaGameActivity target) {
    // The decor view is the top of the activity's window, so every id in its content layout can be
    // found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlanetariaGameActivity_ViewBinding(PlanetariaGameActivity target, View source) {
    this.target = target;

    // Each lookup is required; the string names the field in the error reported if the lookup
    // fails.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.first = Utils.findRequiredViewAsType(source, R.id.first, "field 'first'", Button.class);
    target.second = Utils.findRequiredViewAsType(source, R.id.second, "field 'second'", Button.class);
    target.third = Utils.findRequiredViewAsType(source, R.id.third, "field 'third'", Button.class);
    target.fourth = Utils.findRequiredViewAsType(source, R.id.fourth, "field 'fourth'", Button.class);
    target.fifth = Utils.findRequiredViewAsType(source, R.id.fifth, "field 'fifth'", Button.class);
    target.sixth = Utils.findRequiredViewAsType(source, R.id.sixth, "field 'sixth'", Button.class);
    target.seventh = Utils.findRequiredViewAsType(source, R.id.seventh, "field 'seventh'", Button.class);
    target.eighth = Utils.findRequiredViewAsType(source, R.id.eighth, "field 'eighth'", Button.class);
    target.nineth = Utils.findRequiredViewAsType(source, R.id.nineth, "field 'nineth'", Button.class);
    target.tenth = Utils.findRequiredViewAsType(source, R.id.tenth, "field 'tenth'", Button.class);
    target.eleven = Utils.findRequiredViewAsType(source, R.id.eleven, "field 'eleven'", Button.class);
    target.twelve = Utils.findRequiredViewAsType(source, R.id.twelve, "field 'twelve'", Button.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", TextView.class);
    target.timer = Utils.findRequiredViewAsType(source, R.id.timer, "field 'timer'", TextView.class);
    target.points = Utils.findRequiredViewAsType(source, R.id.points, "field 'points'", TextView.class);
    target.planetariaGameProgressBar = Utils.findRequiredViewAsType(source, R.id.planetariaGameProgressBar, "field 'planetariaGameProgressBar'", MaterialProgressBar.class);
    target.planetariaLinearLayout = Utils.findRequiredViewAsType(source, R.id.planetariaLinearLayout, "field 'planetariaLinearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlanetariaGameActivity target = this.target;
    // A second unbind fails at once instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the binding holds no reference to the activity.
    this.target = null;

    // Setting the views to null lets them be released with the layout. The activity must not use
    // these fields after unbind.
    target.toolbar = null;
    target.first = null;
    target.second = null;
    target.third = null;
    target.fourth = null;
    target.fifth = null;
    target.sixth = null;
    target.seventh = null;
    target.eighth = null;
    target.nineth = null;
    target.tenth = null;
    target.eleven = null;
    target.twelve = null;
    target.progress = null;
    target.timer = null;
    target.points = null;
    target.planetariaGameProgressBar = null;
    target.planetariaLinearLayout = null;
  }
}
