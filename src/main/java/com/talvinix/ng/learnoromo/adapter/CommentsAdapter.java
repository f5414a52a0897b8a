/*
 * Shows a post and then its comments in a RecyclerView and turns taps into writes to a Firebase
 * Realtime Database. Position 0 is the post header, and every other position is a comment row
 * filled from commentList at that index, so that list's entry 0 is never shown as a comment.
 * onBindViewHolder fills rows, applies Splash's font choices, tints vote icons for the signed-in
 * user and attaches listeners that call the vote and delete helpers. The vote helpers change local
 * lists before writing to the post node or its commentList child. The color field is set when the
 * header binds and read when a post vote completes.
 */
package com.talvinix.ng.learnoromo.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.support.annotation.ColorInt;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvinix.ng.learnoromo.R;
import com.talvinix.ng.learnoromo.app.CommentsActivity;
import com.talvinix.ng.learnoromo.app.Splash;
import com.talvinix.ng.learnoromo.model.Comment;
import com.talvinix.ng.learnoromo.model.Post;
import com.talvinix.ng.learnoromo.model.User;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row type codes returned by getItemViewType. onCreateViewHolder tests only for
     * POST_VIEW_TYPE, so any other code, not just 2, yields a comment row.
     */
    private final int POST_VIEW_TYPE = 1;
    private final int COMMENT_VIEW_TYPE = 2;
    /**
     * Theme color for a vote the user has cast. It is written on each header bind and read by the
     * onComplete callbacks of plusVotePost and downVotePost, so a post vote relies on the header
     * having been bound. Comment rows use a local copy instead.
     */
    @ColorInt
    private int color;
    private Context context;
    /**
     * Backs getItemCount and the comment rows by index. Entry 0 shares the header's position and
     * so is never drawn as a comment. The vote helpers change the Comment objects in it directly.
     */
    private List<Comment> commentList;
    /**
     * Shown in the header. Its vote lists are replaced inside the post vote transactions, so after
     * a vote the header counts come from the stored data.
     */
    private Post post;
    String username;
    String posterImg;
    /**
     * Pattern "00" pads the minute to two digits, e.g. 7 is shown as "07" and 45 stays "45".
     */
    private DecimalFormat precision;
    private FirebaseAuth mAuth;
    private FirebaseDatabase mFirebaseDatabase;
    /**
     * Path posts/<post id>/commentList, fixed when the adapter is built. Comment votes read and
     * write its child keyed by the comment's id.
     */
    private DatabaseReference mDatabaseReferenceComment;

    /**
     * post must carry its id here, since the comment path is built from it once, at construction.
     */
    public CommentsAdapter(Context context, Post post, List<Comment> commentList, String username, String posterImg) {
        this.commentList = commentList;
        this.context = context;
        this.post = post;
        this.username = username;
        this.posterImg = posterImg;
        precision = new DecimalFormat("00");
        mAuth = FirebaseAuth.getInstance();
        mFirebaseDatabase = FirebaseDatabase.getInstance();
        mDatabaseReferenceComment = mFirebaseDatabase.getReference().child("posts/" + post.getId() + "/commentList");
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself.
     * POST_VIEW_TYPE gets the header layout and every other type gets the comment layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == POST_VIEW_TYPE) {
            View view = LayoutInflater.from(context).inflate(R.layout.single_item_post_comment_page, parent, false);
            return new PostViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.single_comment_item, parent, false);
            return new CommentViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position is the header, matching the position 0 test in onBindViewHolder.
        if (position == 0) {
            return POST_VIEW_TYPE;
        }
        return COMMENT_VIEW_TYPE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            // The cast holds because getItemViewType gave position 0 the header type, so
            // onCreateViewHolder built a PostViewHolder for it.
            final PostViewHolder postViewHolder = (PostViewHolder) holder;
            postViewHolder.userName.setText(username);
            postViewHolder.postTxt.setText(post.getDescription());
            Picasso.with(context).load(posterImg).fit().into(postViewHolder.userImg);
            // The post time is split on ":" and then on " ". For example, "9:5 PM" gives "9" and
            // "5 PM", then "5" and "PM", and is shown as 9:05 PM. A time lacking the colon, the
            // space or a numeric minute throws during this bind.
            String[] splitTime = post.getTime().split(":");
            String[] splitPm = splitTime[1].split(" ");
            String mins = precision.format(Integer.valueOf(splitPm[0]));

            // The date is split on ":" too. Field 0 is printed as is and field 1 goes through
            // theMonth, e.g. "14:2" is shown as "14 Mar" because theMonth counts from 0.
            String[] splitDay = post.getDate().split(":");
            postViewHolder.time.setText(splitDay[0] + " " + theMonth(Integer.valueOf(splitDay[1])) +  " at " + splitTime[0] + ":" + mins + " " + splitPm[1]);
            postViewHolder.plusVoteCount.setText(String.valueOf(post.getPlusVotes().size()));
            postViewHolder.downVoteCount.setText(String.valueOf(post.getDownVotes().size()));
            // Entry 0 of commentList sits under the header, so the shown comment count is its size
            // minus one; a list of 5 shows 4.
            postViewHolder.commentsCount.setText(String.valueOf(commentList.size()-1));

            // fontSizeChoice 0, 1 or 2 selects 15, 20 or 25 sp for the post text. Other values
            // leave the size unchanged.
            switch (Splash.fontSizeChoice){
                case 0:
                    postViewHolder.postTxt.setTextSize(15);
                    break;
                case 1:
                    postViewHolder.postTxt.setTextSize(20);
                    break;
                case 2:
                    postViewHolder.postTxt.setTextSize(25);
                    break;
            }
            // fontTypeChoice 0 to 3 selects the serif, monospace, cursive or casual family for the
            // text and all three counts. Other values leave their typefaces as they were.
            switch (Splash.fontTypeChoice){
                case 0:
                    postViewHolder.postTxt.setTypeface(Typeface.create("serif", Typeface.NORMAL));
                    postViewHolder.plusVoteCount.setTypeface(Typeface.create("serif", Typeface.NORMAL));
                    postViewHolder.downVoteCount.setTypeface(Typeface.create("serif", Typeface.NORMAL));
                    postViewHolder.commentsCount.setTypeface(Typeface.create("serif", Typeface.NORMAL));
                    break;
                case 1:
                    postViewHolder.postTxt.setTypeface(Typeface.create("monospace", Typeface.NORMAL));
                    postViewHolder.plusVoteCount.setTypeface(Typeface.create("monospace", Typeface.NORMAL));
                    postViewHolder.downVoteCount.setTypeface(Typeface.create("monospace", Typeface.NORMAL));
                    postViewHolder.commentsCount.setTypeface(Typeface.create("monospace", Typeface.NORMAL));
                    break;
                case 2:
                    postViewHolder.postTxt.setTypeface(Typeface.create("cursive", Typeface.NORMAL));
                    postViewHolder.plusVoteCount.setTypeface(Typeface.create("cursive", Typeface.NORMAL));
                    postViewHolder.downVoteCount.setTypeface(Typeface.create("cursive", Typeface.NORMAL));
                    postViewHolder.commentsCount.setTypeface(Typeface.create("cursive", Typeface.NORMAL));
                    break;
                case 3:
                    postViewHolder.postTxt.setTypeface(Typeface.create("casual", Typeface.NORMAL));
                    postViewHolder.plusVoteCount.setTypeface(Typeface.create("casual", Typeface.NORMAL));
                    postViewHolder.downVoteCount.setTypeface(Typeface.create("casual", Typeface.NORMAL));
                    postViewHolder.commentsCount.setTypeface(Typeface.create("casual", Typeface.NORMAL));
                    break;
            }

            TypedValue typedValue = new TypedValue();
            // resolveRefs true follows a reference to its final value, so data holds the color int
            // itself. Storing it in the field lets the post vote callbacks reuse it.
            context.getTheme().resolveAttribute(R.attr.Levels_Background, typedValue, true);
            color = typedValue.data;
            // Icons are reset to hidden and black before the per-user checks, so a previous bind's
            // tint or visibility does not carry into this one.
            postViewHolder.removeIcon.setVisibility(View.GONE);
            postViewHolder.plusVoteIcon.setColorFilter(context.getResources().getColor(R.color.black), PorterDuff.Mode.SRC_IN);
            postViewHolder.downVoteIcon.setColorFilter(context.getResources().getColor(R.color.black), PorterDuff.Mode.SRC_IN);
            if (mAuth.getCurrentUser() != null) {
                // Only the post's author sees the delete icon.
                if (mAuth.getCurrentUser().getUid().equals(post.getUserID())) {
                    postViewHolder.removeIcon.setVisibility(View.VISIBLE);
                } else {
                    postViewHolder.removeIcon.setVisibility(View.GONE);
                }
                // The up icon is tinted if the user's id appears anywhere in plusVotes, and the
                // down icon likewise for downVotes. A signed-out reader keeps both icons black.
                for (String userID : post.getPlusVotes()) {
                    if (userID.equals(mAuth.getCurrentUser().getUid())) {
                        postViewHolder.plusVoteIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                    }
                }
                for (String userID : post.getDownVotes()) {
                    if (userID.equals(mAuth.getCurrentUser().getUid())) {
                        postViewHolder.downVoteIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                    }
                }
            }
            // A signed-out reader is asked to sign in. A vote is sent only if the user is not
            // already in plusVotes, so a second tap on the post does nothing.
            postViewHolder.plusVoteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mAuth.getCurrentUser() == null) {
                        Toast.makeText(context, "You need to sign in first to join the discussion", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    boolean state = false;
                    // A null list is treated as no vote cast, so the vote goes through.
                    if (post.getPlusVotes() != null) {
                        for (String userID : post.getPlusVotes()) {
                            if (userID.equals(mAuth.getCurrentUser().getUid())) {
                                state = true;
                            }
                        }
                    }
                    if (!state) {
                        plusVotePost(postViewHolder);
                    }
                }
            });
            // Same guard with downVotes: a second down tap is ignored. A tap on the opposite icon
            // goes through, and the transaction moves the vote.
            postViewHolder.downVoteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mAuth.getCurrentUser() == null) {
                        Toast.makeText(context, "You need to sign in first to join the discussion", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    boolean state = false;
                    if (post.getDownVotes() != null) {
                        for (String userID : post.getDownVotes()) {
                            if (userID.equals(mAuth.getCurrentUser().getUid())) {
                                state = true;
                            }
                        }
                    }
                    if (!state) {
                        downVotePost(postViewHolder);
                    }
                }
            });
            // Reachable only by the author, since the icon is visible only then. removePost asks
            // for confirmation before deleting.
            postViewHolder.removeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    removePost();
                }
            });
        }
        else {
            final CommentViewHolder commentHolder = (CommentViewHolder) holder;
            // Read once per bind, so a row that is later bound to another comment is not written
            // over with this commenter's name and image.
            DatabaseReference mDatabaseReference = mFirebaseDatabase.getReference().child("users/" + commentList.get(position).getUserID());
            // The read is asynchronous, so the name and image arrive after the rest of the row. A
            // cancelled read leaves them as they were.
            mDatabaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    User user = dataSnapshot.getValue(User.class);
                    // A deleted account has no user node; its comments show no name or image.
                    if (user == null) {
                        user = new User();
                    }
                    Picasso.with(context).load(user.getProfileImg()).fit().into(commentHolder.userImg);
                    commentHolder.userName.setText(user.getName());
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });

            // Same time format and minute padding as the header, e.g. "11:30 AM" shows as 11:30
            // AM. Unlike the post's date, the comment's date is printed unsplit.
            String[] splitTime = commentList.get(position).getTime().split(":");
            String[] splitPm = splitTime[1].split(" ");
            String mins = precision.format(Integer.valueOf(splitPm[0]));

            commentHolder.time.setText(commentList.get(position).getDate() + " at " + splitTime[0] + ":" + mins + " " + splitPm[1]);
            commentHolder.comment.setText(commentList.get(position).getComment_txt());
            // size is called without a check, so both vote lists of a comment must be non-null
            // when it is bound.
            commentHolder.plusVoteCount.setText(String.valueOf(commentList.get(position).getPlusVotes().size()));
            commentHolder.downVoteCount.setText(String.valueOf(commentList.get(position).getDownVotes().size()));

            // Same font size mapping as the header, applied to the comment text only.
            switch (Splash.fontSizeChoice){
                case 0:
                    commentHolder.comment.setTextSize(15);
                    break;
                case 1:
                    commentHolder.comment.setTextSize(20);
                    break;
                case 2:
                    commentHolder.comment.setTextSize(25);
                    break;
            }
            // Same family mapping as the header, but only the comment text changes; the counts
            // keep their typeface.
            switch (Splash.fontTypeChoice){
                case 0:
                    commentHolder.comment.setTypeface(Typeface.create("serif", Typeface.NORMAL));
                    break;
                case 1:
                    commentHolder.comment.setTypeface(Typeface.create("monospace", Typeface.NORMAL));
                    break;
                case 2:
                    commentHolder.comment.setTypeface(Typeface.create("cursive", Typeface.NORMAL));
                    break;
                case 3:
                    commentHolder.comment.setTypeface(Typeface.create("casual", Typeface.NORMAL));
                    break;
            }
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.Levels_Background,typedValue,true);
            // A local variable shadows the field, so binding a comment row leaves the value read
            // by the post vote callbacks untouched.
            int color = typedValue.data;
            // Reset before the per-user checks, as in the header, because a recycled row may carry
            // another comment's tint or delete icon.
            commentHolder.removeIcon.setVisibility(View.GONE);
            commentHolder.plusVoteIcon.setColorFilter(context.getResources().getColor(R.color.black), PorterDuff.Mode.SRC_IN);
            commentHolder.downVoteIcon.setColorFilter(context.getResources().getColor(R.color.black), PorterDuff.Mode.SRC_IN);
            if (mAuth.getCurrentUser()!=null){
                // Only the comment's author sees its delete icon.
                if (mAuth.getCurrentUser().getUid().equals(commentList.get(position).getUserID())){
                    commentHolder.removeIcon.setVisibility(View.VISIBLE);
                } else {
                    commentHolder.removeIcon.setVisibility(View.GONE);
                }

                for (String userID : commentList.get(position).getPlusVotes()) {
                    if (userID.equals(mAuth.getCurrentUser().getUid())) {
                        commentHolder.plusVoteIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                    }
                }
                for (String userID : commentList.get(position).getDownVotes()) {
                    if (userID.equals(mAuth.getCurrentUser().getUid())) {
                        commentHolder.downVoteIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                    }
                }
            }

            // A tap toggles the up vote. If the user's id is already listed, it is removed from
            // the local list and the comment node is rewritten; otherwise plusVoteComment adds it.
            // position is the value captured when this row was bound.
            commentHolder.plusVoteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mAuth.getCurrentUser() == null) {
                        Toast.makeText(context, "You need to sign in first to join the discussion", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    boolean state = false;
                    if (commentList.get(position).getPlusVotes() != null) {
                        for (int counter = 0; counter < commentList.get(position).getPlusVotes().size(); counter++) {
                            if (commentList.get(position).getPlusVotes().get(counter).equals(mAuth.getCurrentUser().getUid())) {
                                state = true;
                                commentList.get(position).getPlusVotes().remove(counter);
                                // Reads every child of the comment into a map and overrides
                                // plusVotes with the shortened local list. updateChildren then
                                // writes back each field as read, except plusVotes.
                                mDatabaseReferenceComment.child(commentList.get(position).getId()).addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        Map<String, Object> postValues = new HashMap<String, Object>();
                                        for (DataSnapshot dsp : dataSnapshot.getChildren()) {
                                            postValues.put(dsp.getKey(), dsp.getValue());
                                        }
                                        postValues.put("plusVotes", commentList.get(position).getPlusVotes());
                                        mDatabaseReferenceComment.child(commentList.get(position).getId()).updateChildren(postValues);
                                    }

                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {

                                    }
                                });
                            }
                        }
                    }
                    if (!state) {
                        plusVoteComment(position);
                    }
                }
            });
            // Mirror of the up-vote toggle, using downVotes and downVoteComment. Removing a down
            // vote this way leaves plusVotes as it is.
            commentHolder.downVoteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mAuth.getCurrentUser() == null) {
                        Toast.makeText(context, "You need to sign in first to join the discussion", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    boolean state = false;
                    if (commentList.get(position).getDownVotes() != null) {
                        for (int counter = 0; counter < commentList.get(position).getDownVotes().size(); counter++) {
                            if (commentList.get(position).getDownVotes().get(counter).equals(mAuth.getCurrentUser().getUid())) {
                                state = true;
                                commentList.get(position).getDownVotes().remove(counter);
                                mDatabaseReferenceComment.child(commentList.get(position).getId()).addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        Map<String, Object> postValues = new HashMap<String, Object>();
                                        for (DataSnapshot dsp : dataSnapshot.getChildren()) {
                                            postValues.put(dsp.getKey(), dsp.getValue());
                                        }
                                        postValues.put("downVotes", commentList.get(position).getDownVotes());
                                        mDatabaseReferenceComment.child(commentList.get(position).getId()).updateChildren(postValues);
                                    }

                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {

                                    }
                                });
                            }
                        }
                    }
                    if (!state) {
                        downVoteComment(position);
                    }
                }
            });
            // Shown only on the user's own comments. removeComment asks for confirmation before
            // writing.
            commentHolder.removeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    removeComment(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The header uses the slot of entry 0, so the row count equals the list size.
        return commentList.size();
    }

    static class PostViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.posterImg)
        CircularImageView userImg;
        @BindView(R.id.nameOfPoster)
        TextView userName;
        @BindView(R.id.timeOfPoster)
        TextView time;
        @BindView(R.id.postTxt)
        TextView postTxt;
        @BindView(R.id.plusVoteCount)
        TextView plusVoteCount;
        @BindView(R.id.downVoteCount)
        TextView downVoteCount;
        @BindView(R.id.commentsCount)
        TextView commentsCount;
        @BindView(R.id.removeIcon)
        ImageView removeIcon;
        @BindView(R.id.plusVoteIcon)
        ImageView plusVoteIcon;
        @BindView(R.id.downVoteIcon)
        ImageView downVoteIcon;
        @BindView(R.id.commentIcon)
        ImageView commentIcon;

        public PostViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * Comment row holder, filled the same way through its generated binding. Its count and icon
     * ids match the header's but live in a different layout.
     */
    static class CommentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imageOfCommenter)
        CircularImageView userImg;
        @BindView(R.id.nameOfCommentr)
        TextView userName;
        @BindView(R.id.timeOfComments)
        TextView time;
        @BindView(R.id.comment)
        TextView comment;
        @BindView(R.id.plusVoteCount)
        TextView plusVoteCount;
        @BindView(R.id.downVoteCount)
        TextView downVoteCount;
        @BindView(R.id.removeIcon)
        ImageView removeIcon;
        @BindView(R.id.plusVoteIcon)
        ImageView plusVoteIcon;
        @BindView(R.id.downVoteIcon)
        ImageView downVoteIcon;

        public CommentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * Adds the user to the comment's plusVotes locally, then reads the comment node and drops the
     * user from the local downVotes. It then writes every read child back, with both local lists
     * in place of the stored ones. The stored lists are replaced, not merged, and a cancelled read
     * leaves the local add unsent.
     */
    private void plusVoteComment(final int position) {
        commentList.get(position).getPlusVotes().add(mAuth.getCurrentUser().getUid());
        mDatabaseReferenceComment.child(commentList.get(position).getId()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Map<String, Object> postValues = new HashMap<String, Object>();
                for (DataSnapshot dsp : dataSnapshot.getChildren()) {
                    postValues.put(dsp.getKey(), dsp.getValue());
                }
                // Dropping the down vote in the same update switches the vote from down to up in
                // one write. For example, with plusVotes [a] and downVotes [u], user u ends with
                // [a, u] and [].
                for (int i = 0; i < commentList.get(position).getDownVotes().size(); i++) {
                    if (commentList.get(position).getDownVotes().get(i).equals(mAuth.getCurrentUser().getUid())) {
                        commentList.get(position).getDownVotes().remove(i);
                    }
                }
                postValues.put("plusVotes", commentList.get(position).getPlusVotes());
                postValues.put("downVotes", commentList.get(position).getDownVotes());
                // updateChildren touches only the keys in the map, which here are every child read
                // plus the two lists.
                mDatabaseReferenceComment.child(commentList.get(position).getId()).updateChildren(postValues);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Mirror of plusVoteComment: adds the user to downVotes and, after the read, drops them from
     * plusVotes. It then writes both lists together with the comment's other children.
     */
    private void downVoteComment(final int position) {
        commentList.get(position).getDownVotes().add(mAuth.getCurrentUser().getUid());
        mDatabaseReferenceComment.child(commentList.get(position).getId()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Map<String, Object> postValues = new HashMap<String, Object>();
                for (DataSnapshot dsp : dataSnapshot.getChildren()) {
                    postValues.put(dsp.getKey(), dsp.getValue());
                }
                for (int i = 0; i < commentList.get(position).getPlusVotes().size(); i++) {
                    if (commentList.get(position).getPlusVotes().get(i).equals(mAuth.getCurrentUser().getUid())) {
                        commentList.get(position).getPlusVotes().remove(i);
                    }
                }
                postValues.put("plusVotes", commentList.get(position).getPlusVotes());
                postValues.put("downVotes", commentList.get(position).getDownVotes());
                mDatabaseReferenceComment.child(commentList.get(position).getId()).updateChildren(postValues);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Asks for confirmation, then stores a copy of commentList as the post's commentList, leaving
     * out the tapped entry and entry 0. Neither the local list nor the adapter is changed here, so
     * the shown rows are not altered by this method.
     */
    private void removeComment(final int position) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        // Setting Dialog Title
        alertDialog.setTitle("Alert!");

        // Setting Dialog Message
        alertDialog.setMessage("Are you sure you want to delete this comment?");

        // On pressing YES button
        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                final List<Comment> newComments = new ArrayList<>();
                newComments.addAll(commentList);
                // The tapped index is removed before index 0 so that it still points at the right
                // entry. For [h, a, b, c] and position 2, removing 2 gives [h, a, c], then
                // removing 0 gives [a, c]. In the opposite order, position 2 would hit c.
                newComments.remove(position);
                newComments.remove(0);
                DatabaseReference mDatabaseReference = mFirebaseDatabase.getReference().child("posts");
                // Reads the whole post node so that every child can be written back, with
                // commentList replaced by the shortened copy.
                mDatabaseReference.child(post.getId()).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        Map<String, Object> postValues = new HashMap<String, Object>();
                        for (DataSnapshot dsp : dataSnapshot.getChildren()) {
                            postValues.put(dsp.getKey(), dsp.getValue());
                        }
                        postValues.put("commentList", newComments);
                        mDatabaseReference.child(post.getId()).updateChildren(postValues);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
                // The dialog closes and the toast shows as soon as the read is requested, before
                // the write has happened.
                dialog.dismiss();
                Toast.makeText(context, "Deleted", Toast.LENGTH_SHORT).show();
            }
        });

        // on pressing cancel button
        alertDialog.setNegativeButton("CANCEL",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Adds the user to plusVotes locally. A transaction on the post node then takes both lists as
     * stored, adds the user to plusVotes, removes them from downVotes and writes both lists; the
     * header counts and tints are then redrawn. color must already hold the value from the post
     * bind.
     */
    private void plusVotePost(final PostViewHolder holder) {
        post.getPlusVotes().add(mAuth.getCurrentUser().getUid());
        final DatabaseReference mDatabaseReference = mFirebaseDatabase.getReference().child("posts");
        // doTransaction may run several times, possibly first with cached or empty data. Its
        // result commits only if the node was unchanged meanwhile, and onComplete runs once at the
        // end on the main thread.
        mDatabaseReference.child(post.getId()).runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData currentData) {
                // The lists are those stored at this moment, not those loaded with the page, so
                // votes that others cast meanwhile are kept.
                Post stored = currentData.getValue(Post.class);
                // A missing post node is committed unchanged. onComplete then redraws from the
                // local lists, which still hold the add made above.
                if (stored == null) {
                    return Transaction.success(currentData);
                }
                // post's lists are swapped for the stored ones, so the add at the top of the
                // method is discarded and redone below. Null lists become empty.
                post.setPlusVotes(stored.getPlusVotes() == null ? new ArrayList<String>() : stored.getPlusVotes());
                post.setDownVotes(stored.getDownVotes() == null ? new ArrayList<String>() : stored.getDownVotes());
                // If the stored list already holds the user, e.g. [a, u], it stays [a, u] rather
                // than gaining a second u.
                if (!post.getPlusVotes().contains(mAuth.getCurrentUser().getUid())) {
                    post.getPlusVotes().add(mAuth.getCurrentUser().getUid());
                }
                for (int i = 0; i < post.getDownVotes().size(); i++) {
                    if (post.getDownVotes().get(i).equals(mAuth.getCurrentUser().getUid())) {
                        post.getDownVotes().remove(i);
                    }
                }
                // Only plusVotes and downVotes are written; the other children of the post node
                // keep their stored values.
                currentData.child("plusVotes").setValue(post.getPlusVotes());
                currentData.child("downVotes").setValue(post.getDownVotes());
                return Transaction.success(currentData);
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {
                // Runs whether the transaction committed or failed. It redraws from the lists the
                // last doTransaction run left on post, tints the up icon with color and turns the
                // down icon black.
                holder.plusVoteCount.setText(String.valueOf(post.getPlusVotes().size()));
                holder.plusVoteIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                holder.downVoteCount.setText(String.valueOf(post.getDownVotes().size()));
                holder.downVoteIcon.setColorFilter(context.getResources().getColor(R.color.black), PorterDuff.Mode.SRC_IN);
            }
        });
    }

    /**
     * Mirror of plusVotePost. It adds the user to downVotes locally. In a transaction on the post
     * node it then adds them to the stored downVotes, removes them from plusVotes and writes both
     * lists, and finally redraws the header.
     */
    private void downVotePost(final PostViewHolder holder) {
        post.getDownVotes().add(mAuth.getCurrentUser().getUid());
        final DatabaseReference mDatabaseReference = mFirebaseDatabase.getReference().child("posts");
        mDatabaseReference.child(post.getId()).runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData currentData) {
                // The lists are those stored at this moment, not those loaded with the page, so
                // votes that others cast meanwhile are kept.
                Post stored = currentData.getValue(Post.class);
                if (stored == null) {
                    return Transaction.success(currentData);
                }
                post.setPlusVotes(stored.getPlusVotes() == null ? new ArrayList<String>() : stored.getPlusVotes());
                post.setDownVotes(stored.getDownVotes() == null ? new ArrayList<String>() : stored.getDownVotes());
                // Same duplicate guard as in plusVotePost, applied to downVotes.
                if (!post.getDownVotes().contains(mAuth.getCurrentUser().getUid())) {
                    post.getDownVotes().add(mAuth.getCurrentUser().getUid());
                }
                for (int i = 0; i < post.getPlusVotes().size(); i++) {
                    if (post.getPlusVotes().get(i).equals(mAuth.getCurrentUser().getUid())) {
                        post.getPlusVotes().remove(i);
                    }
                }
                currentData.child("plusVotes").setValue(post.getPlusVotes());
                currentData.child("downVotes").setValue(post.getDownVotes());
                return Transaction.success(currentData);
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {
                // Redraws whatever the outcome: the down icon gets color and the up icon turns
                // black.
                holder.downVoteCount.setText(String.valueOf(post.getDownVotes().size()));
                holder.downVoteIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                holder.plusVoteCount.setText(String.valueOf(post.getPlusVotes().size()));
                holder.plusVoteIcon.setColorFilter(context.getResources().getColor(R.color.black), PorterDuff.Mode.SRC_IN);
            }
        });
    }

    /**
     * Asks for confirmation. On YES it closes the dialog, finishes the hosting activity and
     * deletes the whole post node, its commentList child included. context must be a
     * CommentsActivity for the cast to succeed.
     */
    private void removePost() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        // Setting Dialog Title
        alertDialog.setTitle("Alert!");

        // Setting Dialog Message
        alertDialog.setMessage("Are you sure you want to delete this post?");

        // On pressing YES button
        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ((CommentsActivity) context).finish();
                DatabaseReference mDatabaseReference = mFirebaseDatabase.getReference().child("posts");
                // removeValue deletes the node and all its children. The toast follows without
                // waiting for the result.
                mDatabaseReference.child(post.getId()).removeValue();
                Toast.makeText(context, "Deleted", Toast.LENGTH_SHORT).show();
            }
        });

        // on pressing cancel button
        alertDialog.setNegativeButton("CANCEL",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Maps 0 to "Jan" through 11 to "Dec". Any other value throws ArrayIndexOutOfBoundsException.
     */
    public String theMonth (int month)
    {String[] monthNames = {"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};return monthNames[month];
    }
}
