/*
 * Binds and releases the eleven views of the post header row. The constructor looks each view up
 * by id inside the given view and assigns it to the holder, and unbind nulls the same eleven
 * fields. Beside the fields it shares with the comment row, it fills the post text, the comments
 * count and the comment icon, and it finds the image, name and time under header-specific ids.
 * unbind clears the kept target first, so calling it twice throws IllegalStateException.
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

public class CommentsAdapter$PostViewHolder_ViewBinding implements Unbinder {
  private CommentsAdapter.PostViewHolder target;

  @UiThread
  public CommentsAdapter$PostViewHolder_ViewBinding(CommentsAdapter.PostViewHolder target,
      View source) {
    this.target = target;

    target.userImg = Utils.findRequiredViewAsType(source, R.id.posterImg, "field 'userImg'", CircularImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.nameOfPoster, "field 'userName'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.timeOfPoster, "field 'time'", TextView.class);
    target.postTxt = Utils.findRequiredViewAsType(source, R.id.postTxt, "field 'postTxt'", TextView.class);
    // The count and icon ids here are also used by the comment row. Each lookup searches only
    // inside source, so the two layouts can reuse them.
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
    CommentsAdapter.PostViewHolder target = this.target;
    // Checked before anything is cleared, so a repeated call changes no field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
