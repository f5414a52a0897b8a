package com.talvinix.ng.learnoromo.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvinix.ng.learnoromo.R;

/**
 * Binds LearnDetails' word list and toolbar.
 */
public class LearnDetails_ViewBinding implements Unbinder {
  private LearnDetails target;

  @UiThread
  public LearnDetails_ViewBinding(LearnDetails target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LearnDetails_ViewBinding(LearnDetails target, View source) {
    this.target = target;

    target.expandableListView = Utils.findRequiredViewAsType(source, R.id.lvExp, "field 'expandableListView'", ExpandableListView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LearnDetails target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expandableListView = null;
    target.toolbar = null;
  }
}
