/*
 * Binds the Home fragment's fields to views found under the root view the caller passes. These
 * include the card views and text fields for a phrase and its translation, the sound icon and
 * three image buttons. Unlike the activity bindings there is no window-based constructor, so the
 * caller must hand in the inflated view. unbind nulls the same eight fields and fails if it is
 * called twice.
 */
package com.talvinix.ng.learnoromo.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvinix.ng.learnoromo.R;

/**
 * Binds Home's word-of-the-day card, history card and social buttons.
 */
public class Home_ViewBinding implements Unbinder {
  private Home target;

  /**
   * The source must be the view that holds all eight ids, otherwise the first missing one throws.
   */
  @UiThread
  public Home_ViewBinding(Home target, View source) {
    this.target = target;

    // Several field names differ from their layout ids (history, nativePhrase, translation), so a
    // layout rename must be matched on these lines.
    target.history = Utils.findRequiredViewAsType(source, R.id.card_view2, "field 'history'", CardView.class);
    target.timez = Utils.findRequiredViewAsType(source, R.id.time, "field 'timez'", TextView.class);
    target.nativePhrase = Utils.findRequiredViewAsType(source, R.id.englishtrans, "field 'nativePhrase'", TextView.class);
    target.translation = Utils.findRequiredViewAsType(source, R.id.binipharse, "field 'translation'", TextView.class);
    target.playSoundIcon = Utils.findRequiredViewAsType(source, R.id.playSound, "field 'playSoundIcon'", ImageView.class);
    target.ibAflang = Utils.findRequiredViewAsType(source, R.id.ib_aflang, "field 'ibAflang'", ImageButton.class);
    target.ibFacebook = Utils.findRequiredViewAsType(source, R.id.ib_fb, "field 'ibFacebook'", ImageButton.class);
    target.ibTwitter = Utils.findRequiredViewAsType(source, R.id.ib_twitter, "field 'ibTwitter'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Home target = this.target;
    // Throws on a second unbind, since this.target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.history = null;
    target.timez = null;
    target.nativePhrase = null;
    target.translation = null;
    target.playSoundIcon = null;
    target.ibAflang = null;
    target.ibFacebook = null;
    target.ibTwitter = null;
  }
}
