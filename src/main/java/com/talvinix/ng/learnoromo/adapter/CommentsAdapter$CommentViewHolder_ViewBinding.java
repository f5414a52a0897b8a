/*
 * Binds and releases the nine views of one comment row. The constructor finds each view by
 * resource id inside the given row view and stores it in the holder's matching field. unbind sets
 * the same nine fields back to null. unbind works once per instance: it clears the kept target, so
 * a second call throws IllegalStateException.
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

public class CommentsAdapter$CommentViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. The constructor sets it and unbind clears it, and unbind uses its null
   * value to detect a repeated call.
   */
  private CommentsAdapter.CommentViewHolder target;

  @UiThread
  public CommentsAdapter$CommentViewHolder_ViewBinding(CommentsAdapter.CommentViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error quoting the field description when the id is
    // missing under source or the view has another class, so the layout must contain all nine ids.
    target.userImg = Utils.findRequiredViewAsType(source, R.id.imageOfCommenter, "field 'userImg'", CircularImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.nameOfCommentr, "field 'userName'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.timeOfComments, "field 'time'", TextView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", TextView.class);
    target.plusVoteCount = Utils.findRequiredViewAsType(source, R.id.plusVoteCount, "field 'plusVoteCount'", TextView.class);
    target.downVoteCount = Utils.findRequiredViewAsType(source, R.id.downVoteCount, "field 'downVoteCount'", TextView.class);
    target.removeIcon = Utils.findRequiredViewAsType(source, R.id.removeIcon, "field 'removeIcon'", ImageView.class);
    target.plusVoteIcon = Utils.findRequiredViewAsType(source, R.id.plusVoteIcon, "field 'plusVoteIcon'", ImageView.class);
    target.downVoteIcon = Utils.findRequiredViewAsType(source, R.id.downVoteIcon, "field 'downVoteIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentsAdapter.CommentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userImg = null;
    target.userName = null;
    target.time = null;
    target.comment = null;
    target.plusVoteCount = null;
    target.downVoteCount = null;
    target.removeIcon = null;
    target.plusVoteIcon = null;
    target.downVoteIcon = null;
  }
}
