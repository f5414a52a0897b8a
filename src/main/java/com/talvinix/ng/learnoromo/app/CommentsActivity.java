/*
 * Applies the saved theme and font choices, then fills a RecyclerView with a post's comments from
 * the Firebase Realtime Database and lets a signed-in user add one. The post and its owner arrive
 * as Serializable intent extras; when the post is absent, both are read by post id before
 * getCommentsData runs. getCommentsData builds the adapter over commentList and attaches a child
 * listener whose callbacks add, replace or remove comments and refresh the adapter. sendComment
 * appends the comment in a transaction and, when the commenter is not the post's owner, starts a
 * notification task for that owner. onDestroy detaches the listener.
 */
package com.talvinix.ng.learnoromo.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvinix.ng.learnoromo.R;
import com.talvinix.ng.learnoromo.adapter.CommentsAdapter;
import com.talvinix.ng.learnoromo.fragment.Discussion;
import com.talvinix.ng.learnoromo.model.Comment;
import com.talvinix.ng.learnoromo.model.Post;
import com.talvinix.ng.learnoromo.model.User;
import com.talvinix.ng.learnoromo.tasks.Comment_Notification_Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Shows the comments of a post and lets the user add a new one.
 */

public class CommentsActivity extends AppCompatActivity {

    /**
     * Either taken from the intent or loaded by id; getCommentsData and sendComment both need its
     * id.
     */
    Post post;
    User postOwner;
    /**
     * Shared with the adapter, which sees every change made to it here.
     */
    List<Comment> commentList;

    @ColorInt
    int color;

    @BindView(R.id.rvComment)
    RecyclerView recyclerView;

    @BindView(R.id.edtComment)
    EditText edtComment;



    private DatabaseReference mDatabaseReference;
    private FirebaseAuth mAuth;
    private FirebaseDatabase mFirebaseDatabase;

    /**
     * Created in onCreate but attached only in getCommentsData, once the post's id is known.
     */
    private ChildEventListener mChildEventListener_Comment;

    /**
     * Two-digit minute format: 5 becomes "05".
     */
    private DecimalFormat precision;

    CommentsAdapter adapter;

    public final String TAG = Discussion.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This class extends AppCompatActivity, so it repeats the id-to-theme mapping of
        // BaseActivity: a missing preference gives 4, GREEN, and an id outside 1 to 10 gives RED;
        // the result goes into Splash.current_Theme before setTheme.
        SharedPreferences preferences = getSharedPreferences("Theme", Context.MODE_PRIVATE);
        int theme_id = preferences.getInt("id", 4);
        switch (theme_id) {
            case 1:
                Splash.current_Theme = BaseActivity.THEME.RED;
                break;
            case 2:
                Splash.current_Theme = BaseActivity.THEME.BLACK;
                break;
            case 3:
                Splash.current_Theme = BaseActivity.THEME.SKY_BLUE;
                break;
            case 4:
                Splash.current_Theme = BaseActivity.THEME.GREEN;
                break;
            case 5:
                Splash.current_Theme = BaseActivity.THEME.GRAY;
                break;

            case 6:
                Splash.current_Theme = BaseActivity.THEME.RED_NIGHTMODE;
                break;
            case 7:
                Splash.current_Theme = BaseActivity.THEME.BLACK_NIGHTMODE;
                break;
            case 8:
                Splash.current_Theme = BaseActivity.THEME.SKY_BLUE_NIGHTMODE;
                break;
            case 9:
                Splash.current_Theme = BaseActivity.THEME.GREEN_NIGHTMODE;
                break;
            case 10:
                Splash.current_Theme = BaseActivity.THEME.GRAY_NIGHTMODE;
                break;

            default:
                Splash.current_Theme = BaseActivity.THEME.RED;
                break;
        }
        setTheme(Splash.current_Theme.getTheme_ref());

        // Font size defaults to 0 and font type to 3 when nothing is stored; both are written to
        // Splash fields before the layout and adapter are built.
        SharedPreferences userdata_prefs = getSharedPreferences(getResources().getString(R.string.sharedPref_Name), MODE_PRIVATE);
        Splash.fontSizeChoice = userdata_prefs.getInt("fontSize", 0);
        Splash.fontTypeChoice = userdata_prefs.getInt("fontType", 3);

        setContentView(R.layout.activity_comments);
        // Binding must follow setContentView so that recyclerView and edtComment can be found.
        ButterKnife.bind(this);

        commentList = new ArrayList<Comment>();
        // Index 0 holds a blank Comment that never comes from the database; the id searches in
        // onChildChanged and onChildRemoved start at 1 to skip it.
        commentList.add(new Comment());

        Intent intent = getIntent();
        // Both extras are absent when the page is opened with only a postID extra, a case handled
        // below.
        post = (Post) intent.getSerializableExtra("postData");
        postOwner = (User) intent.getSerializableExtra("userData");

        precision = new DecimalFormat("00");

        mAuth = FirebaseAuth.getInstance();
        mFirebaseDatabase = FirebaseDatabase.getInstance();

        mChildEventListener_Comment = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                // Called once for each stored comment when the listener is attached, then for each
                // one added later.
                Comment comment = dataSnapshot.getValue(Comment.class);
                comment.setId(dataSnapshot.getKey());
                // Missing vote lists become empty lists, so later code can read them without null
                // checks.
                if (comment.getPlusVotes() == null) {
                    comment.setPlusVotes(new ArrayList<String>());
                }
                if (comment.getDownVotes() == null) {
                    comment.setDownVotes(new ArrayList<String>());
                }
                commentList.add(comment);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                Comment comment = dataSnapshot.getValue(Comment.class);
                comment.setId(dataSnapshot.getKey());
                if (comment.getPlusVotes() == null) {
                    comment.setPlusVotes(new ArrayList<String>());
                }
                if (comment.getDownVotes() == null) {
                    comment.setDownVotes(new ArrayList<String>());
                }
                // Replaces the entry whose id matches; with no match the list stays as it is,
                // though the adapter is still refreshed.
                for (int i = 1; i < commentList.size(); i++) {
                    if (commentList.get(i).getId().equals(comment.getId())) {
                        commentList.set(i, comment);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
                Log.d("firebaseTest", "onChildChanged");
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                Comment comment = dataSnapshot.getValue(Comment.class);
                comment.setId(dataSnapshot.getKey());
                // Removes the first entry with a matching id and breaks at once, so the removal
                // shifts no index the loop still needs.
                for (int i = 1; i < commentList.size(); i++) {
                    if (commentList.get(i).getId().equals(comment.getId())) {
                        commentList.remove(i);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
                Log.d("firebaseTest", "onChildRemoved");
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };


        // A null post means only a post id was passed; the post and then its owner are each read
        // once, and no comments show until both reads answer.
        if (post == null) {
            String postID = intent.getStringExtra("postID");
            DatabaseReference mDatabaseReferencePost = mFirebaseDatabase.getReference().child("posts/" + postID);
            mDatabaseReferencePost.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    post = dataSnapshot.getValue(Post.class);
                    // A post deleted since the link to it was made has nothing to show.
                    if (post == null) {
                        finish();
                        return;
                    }
                    // The key is the post id that getCommentsData and sendComment use to build
                    // their paths.
                    post.setId(dataSnapshot.getKey());
                    if (post.getPlusVotes() == null) {
                        post.setPlusVotes(new ArrayList<String>());
                    }
                    if (post.getDownVotes() == null) {
                        post.setDownVotes(new ArrayList<String>());
                    }
                    if (post.getCommentList() == null) {
                        post.setCommentList(new ArrayList<Comment>());
                    }
                    // The owner is read only after the post, since this path needs the post's
                    // userID.
                    DatabaseReference mDatabaseReferenceUser = mFirebaseDatabase.getReference().child("users/" + post.getUserID());
                    mDatabaseReferenceUser.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            postOwner = dataSnapshot.getValue(User.class);
                            // A deleted account has no user node; its post then shows no name or image.
                            if (postOwner == null) {
                                postOwner = new User();
                            }
                            // The id is set even on a blank User, so sendComment's owner check has
                            // one to compare.
                            postOwner.setId(dataSnapshot.getKey());
                            getCommentsData(postOwner.getName(), postOwner.getProfileImg());
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            // A failed read shows the database's message and leaves the list
                            // empty.
                            Toast.makeText(CommentsActivity.this, "Loading failed: " + databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    Toast.makeText(CommentsActivity.this, "Loading failed: " + databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });


        } else {
            // Needs the userData extra whenever postData was passed.
            getCommentsData(postOwner.getName(), postOwner.getProfileImg());
        }

    }

    private void getCommentsData(String username, String posterImg) {
        // Comments live in the post's commentList child, read here and written by sendComment.
        mDatabaseReference = mFirebaseDatabase.getReference().child("posts/" + post.getId() + "/commentList");


        // The adapter is built before the listener is attached, since each listener callback calls
        // notifyDataSetChanged on it.
        adapter = new CommentsAdapter(this, post, commentList, username, posterImg);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));


        recyclerView.setAdapter(adapter);

        // Attaching starts the onChildAdded calls; keeping the reference in a field lets onDestroy
        // detach the same listener.
        mDatabaseReference.addChildEventListener(mChildEventListener_Comment);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set once the post has loaded; a page left sooner has no listener to remove.
        if (mDatabaseReference != null) {
            mDatabaseReference.removeEventListener(mChildEventListener_Comment);
        }
    }


    public void sendComment(View view) {
        String commentTxt = edtComment.getText().toString();
        // A signed-out reader is asked to sign in. Opened by post id, the page has postOwner only
        // once the post and its owner have loaded; a comment sent sooner stays in the box.
        if (commentTxt.isEmpty()) {
            // An empty box is flagged and nothing is sent; text of spaces alone passes this check.
            edtComment.setError("Required");
        } else if (mAuth.getCurrentUser() == null) {
            Toast.makeText(this, "You need to sign in first to join the discussion", Toast.LENGTH_SHORT).show();
        } else if (postOwner != null) {
            closeKeyboard();

            Calendar current = Calendar.getInstance();
            String am_pm;
            // At 14:05 AM_PM reads PM, HOUR reads 2 and the minutes format as "05", giving "2:05
            // PM".
            if (current.get(Calendar.AM_PM) == Calendar.AM) {
                am_pm = " AM";
            } else {
                am_pm = " PM";
            }
            // Calendar.HOUR is 0 in the twelve o'clock hour, which a 12-hour clock shows as 12.
            final String time = (current.get(Calendar.HOUR) == 0 ? 12 : current.get(Calendar.HOUR)) + ":" + precision.format(current.get(Calendar.MINUTE)) + am_pm;
            // Calendar.MONTH counts from 0, so on the 3rd of January this gives "3 Jan".
            final String date = current.get(Calendar.DATE) + " " + theMonth(current.get(Calendar.MONTH));

            // The author is the signed-in user's uid; the text is read from the box again, which
            // is cleared only after the transaction starts.
            final Comment comment = new Comment(edtComment.getText().toString(), time, date, mAuth.getCurrentUser().getUid());
            final DatabaseReference mDatabaseReferencePosts = mFirebaseDatabase.getReference().child("posts");
            mDatabaseReferencePosts.child(post.getId() + "/commentList").runTransaction(new Transaction.Handler() {
                // doTransaction may run more than once when another client writes first; each run
                // recounts, so with keys 0, 1 and 2 stored the new comment goes under key 3.
                @Override
                public Transaction.Result doTransaction(MutableData currentData) {
                    // The comment goes after those stored at this moment, so one that another user
                    // sent meanwhile is kept.
                    currentData.child(String.valueOf(currentData.getChildrenCount())).setValue(comment);
                    return Transaction.success(currentData);
                }

                @Override
                public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {
                    // onComplete runs whether or not the write committed; a notification is sent
                    // only when the commenter is not the post's owner.
                    if (!postOwner.getId().equals(mAuth.getCurrentUser().getUid())) {
                        DatabaseReference mDatabaseReferenceUser = mFirebaseDatabase.getReference().child("users/" + mAuth.getCurrentUser().getUid());
                        mDatabaseReferenceUser.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                // The commenter's own user node supplies the name for the
                                // notification; the task also gets the post id and the owner's
                                // notification token.
                                User currentUserData = dataSnapshot.getValue(User.class);
                                Comment_Notification_Task task = new Comment_Notification_Task(CommentsActivity.this);
                                task.execute(currentUserData.getName(), post.getId(), postOwner.getNotificationToken());
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                            }
                        });
                    }
                }
            });
            // The box empties right away, before the transaction answers; the new comment then
            // appears through onChildAdded.
            edtComment.setText("");
        }

    }

    /**
     * Hides the soft keyboard for whichever view has focus; sendComment calls it before building
     * the comment.
     */
    public void closeKeyboard() {
        // this will give us the view
        // which is currently focus
        // in this layout
        View v = getCurrentFocus();

        // if nothing is currently
        // focus then this will protect
        // the app from crash
        if (v != null) {

            // now assign the system
            // service to InputMethodManager
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Maps the Calendar.MONTH values 0 to 11 to short English names; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    public String theMonth(int month) {
        String[] monthNames = {"Jan", "Feb", "Mar", "Apr", "May", "Jun",
                "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
        return monthNames[month];
    }
}
