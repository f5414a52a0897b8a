/*
 * Binds WritePostActivity's views for ButterKnife. The constructor finds each required view under
 * the root, assigns it to the activity's field and wires the submit button to submitPost. unbind
 * clears those fields and the click listener, and it may run only once.
 */
package com.talvinix.ng.learnoromo.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvinix.ng.learnoromo.R;

public class WritePostActivity_ViewBinding implements Unbinder {
  private WritePostActivity target;

  /**
   * Keeps the submit button so unbind can remove its listener.
   */
  private View view2131296578;

  @UiThread
  public WritePostActivity_ViewBinding(WritePostActivity target) {
    // Without an explicit root, the activity's window decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WritePostActivity_ViewBinding(final WritePostActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with a message naming the field if the view is missing or has
    // the wrong type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etPostTitle = Utils.findRequiredViewAsType(source, R.id.edtPostTitle, "field 'etPostTitle'", EditText.class);
    target.etPostDescription = Utils.findRequiredViewAsType(source, R.id.edtPostDescription, "field 'etPostDescription'", EditText.class);
    target.titleWatcher = Utils.findRequiredViewAsType(source, R.id.titleWatcher, "field 'titleWatcher'", TextView.class);
    target.descWatcher = Utils.findRequiredViewAsType(source, R.id.descWatcher, "field 'descWatcher'", TextView.class);
    view = Utils.findRequiredView(source, R.id.submitPost, "method 'submitPost'");
    view2131296578 = view;
    // The debouncing listener ignores taps that come in quick succession, so rapid taps do not
    // call submitPost several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitPost();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WritePostActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etPostTitle = null;
    target.etPostDescription = null;
    target.titleWatcher = null;
    target.descWatcher = null;

    // Removing the listener drops the button's reference to the activity.
    view2131296578.setOnClickListener(null);
    view2131296578 = null;
  }
}
