/*
 * Binds the seven views of the level screen to the activity's fields and clears them again on
 * unbind. Each lookup uses findRequiredViewAsType, which fails when an id is missing or its view
 * is not of the given class.
 */
package com.talvinix.ng.learnoromo.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvinix.ng.learnoromo.R;

public class LevelsActivity_ViewBinding implements Unbinder {
  private LevelsActivity target;

  @UiThread
  public LevelsActivity_ViewBinding(LevelsActivity target) {
    // Uses the window's decor view as the root, so every view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LevelsActivity_ViewBinding(LevelsActivity target, View source) {
    this.target = target;

    target.gameName = Utils.findRequiredViewAsType(source, R.id.gameName, "field 'gameName'", TextView.class);
    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", ImageView.class);
    target.level1Lock = Utils.findRequiredViewAsType(source, R.id.level1Lock, "field 'level1Lock'", ImageView.class);
    target.level2Lock = Utils.findRequiredViewAsType(source, R.id.level2Lock, "field 'level2Lock'", ImageView.class);
    target.level3Lock = Utils.findRequiredViewAsType(source, R.id.level3Lock, "field 'level3Lock'", ImageView.class);
    target.level4Lock = Utils.findRequiredViewAsType(source, R.id.level4Lock, "field 'level4Lock'", ImageView.class);
    target.level5Lock = Utils.findRequiredViewAsType(source, R.id.level5Lock, "field 'level5Lock'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LevelsActivity target = this.target;
    // Clearing target below makes a second unbind throw instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gameName = null;
    target.cover = null;
    target.level1Lock = null;
    target.level2Lock = null;
    target.level3Lock = null;
    target.level4Lock = null;
    target.level5Lock = null;
  }
}
