/*
 * Connects one post row's views to the holder's fields and later releases them. The constructor
 * finds each view by id in the row and stores it in the matching holder field. unbind clears those
 * fields again. A binding can be cleared only once, because unbind nulls its own target first.
 */
package com.talvinix.ng.learnoromo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvinix.ng.learnoromo.R;
import com.mikhaellopez.circularimageview.CircularImageView;

public class DiscussionAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; it is set to null once unbind has run.
   */
  private DiscussionAdapter.MyViewHolder target;

  @UiThread
  public DiscussionAdapter$MyViewHolder_ViewBinding(DiscussionAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if source lacks the id or the view has another type,
    // so the row layout must hold all eleven views.
    target.userImg = Utils.findRequiredViewAsType(source, R.id.posterImg, "field 'userImg'", CircularImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.nameOfPoster, "field 'userName'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.timeOfPoster, "field 'time'", TextView.class);
    target.postTxt = Utils.findRequiredViewAsType(source, R.id.postTxt, "field 'postTxt'", TextView.class);
    target.plusVoteCount = Utils.findRequiredViewAsType(source, R.id.plusVoteCount, "field 'plusVoteCount'", TextView.class);
    target.downVoteCount = Utils.findRequiredViewAsType(source, R.id.downVoteCount, "field 'downVoteCount'", TextView.class);
    target.commentsCount = Utils.findRequiredViewAsType(source, R.id.commentsCount, "field 'commentsCount'", TextView.class);
    target.removeIcon = Utils.findRequiredViewAsType(source, R.id.removeIcon, "field 'removeIcon'", ImageView.class);
    target.plusVoteIcon = Utils.findRequiredViewAsType(source, R.id.plusVoteIcon, "field 'plusVoteIcon'", ImageView.class);
    target.downVoteIcon = Utils.findRequiredViewAsType(source, R.id.downVoteIcon, "field 'downVoteIcon'", ImageView.class);
    target.commentIcon = Utils.findRequiredViewAsType(source, R.id.commentIcon, "field 'commentIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Kept in a local so the field can be cleared first; a second call sees null and throws.
    DiscussionAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the holder from keeping these views alive after unbinding.
    target.userImg = null;
    target.userName = null;
    target.time = null;
    target.postTxt = null;
    target.plusVoteCount = null;
    target.downVoteCount = null;
    target.commentsCount = null;
    target.removeIcon = null;
    target.plusVoteIcon = null;
    target.downVoteIcon = null;
    target.commentIcon = null;
  }
}
