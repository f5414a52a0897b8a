package com.talvinix.ng.learnoromo.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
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
import com.talvinix.ng.learnoromo.app.LoginActivity;
import com.talvinix.ng.learnoromo.app.MainActivity;
import com.talvinix.ng.learnoromo.app.Splash;
import com.talvinix.ng.learnoromo.model.Post;
import com.talvinix.ng.learnoromo.model.User;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter class that extends the RecyclerView Adapter class.
 * Adapter for binding {@link Post} objects to a {@link RecyclerView}.
 */
public class DiscussionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Post> postList;
    private Context context;
    private FirebaseDatabase mFirebaseDatabase;
    private FirebaseAuth mAuth;
    private DatabaseReference mDatabaseReferencePosts;
    private int previousPosition = 0;
    private DecimalFormat precision;

    // Constructor
    public DiscussionAdapter(Context context, List<Post> postList) {
        this.context = context;
        this.postList = postList;
        mAuth = FirebaseAuth.getInstance();
        // Formats an integer with at least two digits, so 5 becomes "05" and 12 stays "12".
        precision = new DecimalFormat("00");
        mFirebaseDatabase = FirebaseDatabase.getInstance();
        // All vote updates and deletions go through children of the "posts" node, keyed by each
        // Post's id.
        mDatabaseReferencePosts = mFirebaseDatabase.getReference().child("posts");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to itself.
        View itemview = LayoutInflater.from(context).inflate(R.layout.single_item_post, parent, false);
        MyViewHolder holder = new MyViewHolder(itemview);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Every holder comes from onCreateViewHolder, which only creates MyViewHolder, so this
        // cast holds.
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        // This is a one-element array so the anonymous listener below can fill it in after this
        // method returns. Until the snapshot arrives it is a freshly constructed User, and
        // that is what a comment tap passes on if it comes earlier.
        final User[] userData = {new User()};
        // The path is users/ followed by the userID of the post's author.
        DatabaseReference mDatabaseReference = mFirebaseDatabase.getReference().child("users/"
                + postList.get(position).getUserID());
        // Read once per bind, so a recycled row that now shows another post is not written over
        // with this author's name and avatar.
        mDatabaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                User user = dataSnapshot.getValue(User.class);
                // A deleted account has no user node; its posts show no name or avatar.
                if (user == null) {
                    user = new User();
                }
                Picasso.with(context).load(user.getProfileImg()).fit()
                        .into(myViewHolder.userImg);
                myViewHolder.userName.setText(user.getName());

                userData[0].setName(user.getName());
                userData[0].setProfileImg(user.getProfileImg());
                // The key is the post's userID, taken from the path rather than from the stored
                // fields.
                userData[0].setId(dataSnapshot.getKey());
                userData[0].setEmail(user.getEmail());
                userData[0].setNotificationToken(user.getNotificationToken());
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // Breaking down the date so I can format it the way I want it to be shown
        String[] fullTime = postList.get(position).getTime().split(":");
        // The time is expected as hour:minute, then a space and a suffix. For example "9:5 PM"
        // gives fullTime {"9", "5 PM"} and minutes {"5", "PM"}. A missing colon or space throws
        // ArrayIndexOutOfBoundsException.
        String[] minutes = fullTime[1].split(" ");
        // This pads the minute to two digits, so 5 becomes "05".
        String minute = precision.format(Integer.valueOf(minutes[0]));
        // The date is expected as day:month with a zero-based month, because theMonth indexes its
        // array directly. With the time above, "14:2" renders as "14 Mar at 9:05 PM".
        String[] fullDate = postList.get(position).getDate().split(":");
        myViewHolder.time.setText(fullDate[0] + " " + theMonth(Integer.valueOf(fullDate[1])) + " at " +
                fullTime[0] + ":" + minute + " " + minutes[1]);
        myViewHolder.postTxt.setText(postList.get(position).getTitle());
        // getPlusVotes, getDownVotes and getCommentList must be non-null here. An empty list shows
        // 0.
        myViewHolder.plusVoteCount.setText(String.valueOf(postList.get(position).getPlusVotes().size()));
        myViewHolder.downVoteCount.setText(String.valueOf(postList.get(position).getDownVotes().size()));
        myViewHolder.commentsCount.setText(String.valueOf(postList.get(position).getCommentList().size()));

        // A value other than 0, 1 or 2 leaves the size this recycled view already had.
        switch (Splash.fontSizeChoice) {
            case 0:
                // setTextSize(float) reads these values as sp.
                myViewHolder.postTxt.setTextSize(15);
                break;

            case 1:
                myViewHolder.postTxt.setTextSize(20);
                break;

            case 2:
                myViewHolder.postTxt.setTextSize(25);
                break;
        }


        // Only the post text and the three counters get the typeface; the name and time keep the
        // layout's font. Other values leave the previous typeface in place.
        switch (Splash.fontTypeChoice) {
            case 0:
                myViewHolder.postTxt.setTypeface(Typeface.create("serif", Typeface.NORMAL));
                myViewHolder.plusVoteCount.setTypeface(Typeface.create("serif", Typeface.NORMAL));
                myViewHolder.downVoteCount.setTypeface(Typeface.create("serif", Typeface.NORMAL));
                myViewHolder.commentsCount.setTypeface(Typeface.create("serif", Typeface.NORMAL));
                break;
            case 1:
                myViewHolder.postTxt.setTypeface(Typeface.create("monospace", Typeface.NORMAL));
                myViewHolder.plusVoteCount.setTypeface(Typeface.create("monospace", Typeface.NORMAL));
                myViewHolder.downVoteCount.setTypeface(Typeface.create("monospace", Typeface.NORMAL));
                myViewHolder.commentsCount.setTypeface(Typeface.create("monospace", Typeface.NORMAL));
                break;
            case 2:
                myViewHolder.postTxt.setTypeface(Typeface.create("cursive", Typeface.NORMAL));
                myViewHolder.plusVoteCount.setTypeface(Typeface.create("cursive", Typeface.NORMAL));
                myViewHolder.downVoteCount.setTypeface(Typeface.create("cursive", Typeface.NORMAL));
                myViewHolder.commentsCount.setTypeface(Typeface.create("cursive", Typeface.NORMAL));
                break;
            case 3:
                myViewHolder.postTxt.setTypeface(Typeface.create("casual", Typeface.NORMAL));
                myViewHolder.plusVoteCount.setTypeface(Typeface.create("casual", Typeface.NORMAL));
                myViewHolder.downVoteCount.setTypeface(Typeface.create("casual", Typeface.NORMAL));
                myViewHolder.commentsCount.setTypeface(Typeface.create("casual", Typeface.NORMAL));
                break;
        }

        // Retrieving the theme color from the attr resource, used to highlight the user's votes
        int primaryColor;
        TypedValue typedValue = new TypedValue();
        // With resolveRefs true, references are followed, so data holds the final colour behind
        // Levels_Background.
        context.getTheme().resolveAttribute(R.attr.Levels_Background, typedValue, true);
        primaryColor = typedValue.data;

        // These are reset to defaults first because holders are recycled. Without the reset, a row
        // could keep the delete icon or vote highlights of the post previously bound to it.
        myViewHolder.removeIcon.setVisibility(View.GONE);
        myViewHolder.plusVoteIcon.setColorFilter(context.getResources().getColor(R.color.black), PorterDuff.Mode.SRC_IN);
        myViewHolder.downVoteIcon.setColorFilter(context.getResources().getColor(R.color.black), PorterDuff.Mode.SRC_IN);

        // Checking if the user is not null
        if (mAuth.getCurrentUser() != null) {
            // The delete icon is shown only when the signed-in user wrote this post.
            if (mAuth.getCurrentUser().getUid().equals(postList.get(position).getUserID())) {
                myViewHolder.removeIcon.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.removeIcon.setVisibility(View.GONE);
            }

            // Checking if any of the Plus Vote List matches the Uid of the user
            for (String userID : postList.get(position).getPlusVotes()) {
                // Each list is checked on its own, so a uid present in both lists highlights both
                // icons.
                if (userID.equals(mAuth.getCurrentUser().getUid())) {
                    myViewHolder.plusVoteIcon.setColorFilter(primaryColor, PorterDuff.Mode.SRC_IN);

                }
            }

            // checking if any of the down vote list matches the Uid of the user
            for (String userID : postList.get(position).getDownVotes()) {
                if (userID.equals(mAuth.getCurrentUser().getUid())) {
                    myViewHolder.downVoteIcon.setColorFilter(primaryColor, PorterDuff.Mode.SRC_IN);
                }
            }
        }

        //Setting the on click listener for myViewHolder.plusVoteIcon
        myViewHolder.plusVoteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signed-out users are sent to the login page instead of voting.
                if (mAuth.getCurrentUser() == null) {
                    openLoginPage();
                } else {
                    // Setting a boolean set of false just incase the user must have voted before, to
                    // change his previous choice
                    boolean toggle = false;
                    // If the vote list is not null
                    if (postList.get(position).getPlusVotes() != null) {
                        // Looping through retrieving the Uids from the plusVote List
                        for (int index = 0;
                             index < postList.get(position).getPlusVotes().size(); index++) {
                            // If the Uid we retrieve matches the Uid of the current user
                            if (postList.get(position).getPlusVotes().get(index)
                                    .equals(mAuth.getCurrentUser().getUid())) {
                                // Set the boolean to true as to prevent the user from voting twice
                                toggle = true;
                                // Remove the Uid
                                postList.get(position).getPlusVotes().remove(index);
                                // Getting the specific post we're looking at by its ID, and updating the list
                                mDatabaseReferencePosts.child(postList.get(position).getId()).addListenerForSingleValueEvent(
                                        new ValueEventListener() {
                                            @Override
                                            public void onDataChange(DataSnapshot dataSnapshot) {
                                                // This copies every child of the post as fetched,
                                                // then overwrites plusVotes with the local list.
                                                // updateChildren therefore writes the local vote
                                                // list and rewrites the other fields with their
                                                // fetched values.
                                                Map<String, Object> postValues = new HashMap<>();
                                                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                                                    // looping through ds and putting all respective keys and their appropriate values in a map
                                                    postValues.put(ds.getKey(), ds.getValue());
                                                }

                                                // Assigning new values to the appropriate map child
                                                postValues.put("plusVotes", postList.get(position).getPlusVotes());

                                                // Will patch the DB with the updated post
                                                mDatabaseReferencePosts.child(postList.get(position).getId()).updateChildren(postValues);
                                            }

                                            @Override
                                            public void onCancelled(DatabaseError databaseError) {

                                            }
                                        });
                            }
                        }
                    }
                    // If toggle is false we know that the user hasn't voted, so proceed with voting
                    if (!toggle) {
                        // This is reached only when the uid was not in the list, so tapping an
                        // existing plus vote removes it instead of adding a duplicate.
                        plusVote(position);
                    }
                }
            }
        });

        //Setting the on click listener for myViewHolder.downVoteIcon
        myViewHolder.downVoteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAuth.getCurrentUser() == null) {
                    openLoginPage();
                } else {
                    // Setting a boolean set of false just incase the user must have voted before, to
                    // change his previous choice
                    boolean toggle = false;
                    // If the vote list is not null
                    if (postList.get(position).getDownVotes() != null) {
                        // Looping through retrieving the Uids from the downVote List
                        for (int index = 0;
                             index < postList.get(position).getDownVotes().size(); index++) {
                            // If the Uid we retrieve matches the Uid of the current user
                            if (postList.get(position).getDownVotes().get(index)
                                    .equals(mAuth.getCurrentUser().getUid())) {
                                // Set the boolean to true as to prevent the user from voting twice
                                toggle = true;
                                // Remove the Uid
                                postList.get(position).getDownVotes().remove(index);
                                // Getting the specific post we're looking at by its ID, and updating the list
                                mDatabaseReferencePosts.child(postList.get(position).getId()).addListenerForSingleValueEvent(
                                        new ValueEventListener() {
                                            @Override
                                            public void onDataChange(DataSnapshot dataSnapshot) {
                                                // As with plus votes, the fetched fields are copied
                                                // and only downVotes is replaced by the local list.
                                                Map<String, Object> postValues = new HashMap<>();
                                                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                                                    // looping through ds and putting all respective keys and their appropriate values in a map
                                                    postValues.put(ds.getKey(), ds.getValue());
                                                }

                                                // Assigning new values to the appropriate map child
                                                postValues.put("downVotes", postList.get(position).getDownVotes());

                                                // Will patch the DB with the updated post
                                                mDatabaseReferencePosts.child(postList.get(position).getId()).updateChildren(postValues);
                                            }

                                            @Override
                                            public void onCancelled(DatabaseError databaseError) {

                                            }
                                        });
                            }
                        }
                    }
                    // If toggle is false we know that the user hasn't voted, so proceed with voting
                    if (!toggle) {
                        // This is reached only when the uid was not found, so a second tap
                        // withdraws the down vote.
                        downVote(position);
                    }
                }
            }
        });

        myViewHolder.removeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion waits for confirmation in a dialog.
                removePost(position);
            }
        });

        myViewHolder.commentIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAuth.getCurrentUser() == null) {
                    openLoginPage();
                } else {
                    //put the current post object to that intent for transfer
                    Intent intent = new Intent(context, CommentsActivity.class);
                    intent.putExtra("postData", postList.get(position));
                    // Passing the UserData to be used by the adapter for adding comments.
                    intent.putExtra("userData", userData[0]);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * This shows a message, opens LoginActivity and finishes the host. context must be a
     * MainActivity, or the cast throws ClassCastException.
     */
    private void openLoginPage() {
        Toast.makeText(context, "You need to sign in first to join the discussion", Toast.LENGTH_SHORT).show();
        context.startActivity(new Intent(context, LoginActivity.class));
        ((MainActivity) context).finish();
    }

    @Override
    public int getItemCount() {
        return postList.size();
    }

    // Private method for casting up the vote
    private void plusVote(final int position) {

        // Adding the current user's Uid to that post's plusVote list then save it to the
        // database
        postList.get(position).getPlusVotes().add(mAuth.getCurrentUser().getUid());
        // getting the specific post we're looking at by its ID and updating the plusvote list to reflect the
        // Uid being added
        mDatabaseReferencePosts.child(postList.get(position).getId()).addListenerForSingleValueEvent(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // The whole post is read once so the update below carries its current
                        // fields along with the new vote lists.
                        Map<String, Object> postValues = new HashMap<>();
                        for (DataSnapshot ds : dataSnapshot.getChildren()) {
                            // looping through ds and putting all respective keys and their appropriate values in a map
                            postValues.put(ds.getKey(), ds.getValue());
                        }

                        // Looping thru the down vote list if it contains the current user's Uid, we
                        // remove it.
                        for (int i = 0; i < postList.get(position).getDownVotes().size(); i++) {
                            // If the Uid we retrieve matches the Uid of the current user
                            if (postList.get(position).getDownVotes().get(i).equals(mAuth.getCurrentUser().getUid())) {
                                // Removing the Uid
                                postList.get(position).getDownVotes().remove(i);
                            }
                        }

                        // Assigning new values to the appropriate map child
                        postValues.put("plusVotes", postList.get(position).getPlusVotes());
                        // Both lists are written in the same update, so moving from a down vote to
                        // a plus vote lands in one write.
                        postValues.put("downVotes", postList.get(position).getDownVotes());

                        // Will patch the DB with the updated post
                        mDatabaseReferencePosts.child(postList.get(position).getId()).updateChildren(postValues);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
    }

    // Private method for casting down the vote
    private void downVote(final int position) {

        // Adding the current user's Uid to that post's downVote list then save it to the
        // database
        postList.get(position).getDownVotes().add(mAuth.getCurrentUser().getUid());

        // Once the list reaches five, counting this vote, the whole post node is deleted instead
        // of updated. For example, four existing down votes plus this tap gives five, and the post
        // is removed.
        if (postList.get(position).getDownVotes().size() >= 5) {
            mDatabaseReferencePosts.child(postList.get(position).getId()).removeValue();
        } else {
            // getting the specific post we're looking at by its ID and updating the downVote list to reflect the
            // Uid being added
            mDatabaseReferencePosts.child(postList.get(position).getId()).addListenerForSingleValueEvent(
                    new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            Map<String, Object> postValues = new HashMap<>();
                            for (DataSnapshot ds : dataSnapshot.getChildren()) {
                                // looping through ds and putting all respective keys and their appropriate values in a map
                                postValues.put(ds.getKey(), ds.getValue());
                            }

                            // Looping thru the plusVotes list. If it contains the current user's
                            // Uid we remove it
                            for (int i = 0; i < postList.get(position).getPlusVotes().size(); i++) {
                                // If the Uid we retrieve matches the Uid of the current user
                                if (postList.get(position).getPlusVotes().get(i).equals(mAuth.getCurrentUser().getUid())) {
                                    // Removing the Uid
                                    postList.get(position).getPlusVotes().remove(i);
                                }
                            }

                            // Assigning new values to the appropriate map child
                            postValues.put("plusVotes", postList.get(position).getPlusVotes());
                            // Both lists go out together, so switching from a plus vote to a down
                            // vote is a single write.
                            postValues.put("downVotes", postList.get(position).getDownVotes());

                            // Will patch the DB with the updated post
                            mDatabaseReferencePosts.child(postList.get(position).getId()).updateChildren(postValues);
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });
        }
    }

    private void removePost(final int position) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("Alert!");
        alertDialog.setMessage("Are you sure you want to delete this post?");
        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // This deletes the post's whole node under "posts", not just its fields.
                mDatabaseReferencePosts.child(postList.get(position).getId()).removeValue();
                dialog.dismiss();
                Toast.makeText(context, "Deleted", Toast.LENGTH_SHORT).show();
            }
        });
        alertDialog.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.show();
    }

    /**
     * month is a zero-based index, so 0 gives "Jan" and 11 gives "Dec". Anything outside 0 to 11
     * throws ArrayIndexOutOfBoundsException.
     */
    public String theMonth(int month) {
        String[] monthNames = {"Jan", "Feb", "Mar", "Apr", "May",
                "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
        return monthNames[month];
    }

    /**
     * This holds the views of one post row. The annotated fields are filled from the inflated
     * layout in the constructor.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {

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

        public MyViewHolder(View itemView) {
            super(itemView);

            // Binding must happen here, before onBindViewHolder reads any field. After this call
            // every field points at a view inside itemView.
            ButterKnife.bind(this, itemView);
        }
    }
}
