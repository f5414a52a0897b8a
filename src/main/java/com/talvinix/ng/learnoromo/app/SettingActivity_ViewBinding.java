package com.talvinix.ng.learnoromo.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Spinner;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvinix.ng.learnoromo.R;

/**
 * Binds SettingActivity's toolbar, spinners and switches.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.nightModeSwitch = Utils.findRequiredViewAsType(source, R.id.nightModeSwitch, "field 'nightModeSwitch'", Switch.class);
    target.fontSizeSpinner = Utils.findRequiredViewAsType(source, R.id.fontSizeSpinner, "field 'fontSizeSpinner'", Spinner.class);
    target.fontTypeSpinner = Utils.findRequiredViewAsType(source, R.id.fontTypeSpinner, "field 'fontTypeSpinner'", Spinner.class);
    target.themeSpinner = Utils.findRequiredViewAsType(source, R.id.themeSpinner, "field 'themeSpinner'", Spinner.class);
    target.wordOfDayNotificationSwitch = Utils.findRequiredViewAsType(source, R.id.wordOfDayNotificationSwitch, "field 'wordOfDayNotificationSwitch'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.nightModeSwitch = null;
    target.fontSizeSpinner = null;
    target.fontTypeSpinner = null;
    target.themeSpinner = null;
    target.wordOfDayNotificationSwitch = null;
  }
}
