/*
 * Connects a Discussion's views to its fields: the constructor finds the recycler and the spinner
 * by id, stores them in the fragment, and wires the add button to writePost. unbind reverses this
 * and can succeed only once, because it nulls target before clearing the fields.
 */
package com.talvinix.ng.learnoromo.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvinix.ng.learnoromo.R;

public class Discussion_ViewBinding implements Unbinder {
  private Discussion target;

  private View viewBtnAdd;

  @UiThread
  public Discussion_ViewBinding(final Discussion target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rvForum, "field 'recyclerView'", RecyclerView.class);
    target.postFilterSpinner = Utils.findRequiredViewAsType(source, R.id.postFilterSpinner, "field 'postFilterSpinner'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.btnAdd, "method 'writePost'");
    viewBtnAdd = view;
    // The debouncing listener drops clicks that come too close together before they reach
    // writePost.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.writePost();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Discussion target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.postFilterSpinner = null;

    viewBtnAdd.setOnClickListener(null);
    viewBtnAdd = null;
  }
}
