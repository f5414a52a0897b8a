/*
 * Shows the discussion forum: posts under the "posts" node of the Firebase Realtime Database
 * stream into a RecyclerView, and a spinner sorts or filters them. A child listener keeps two
 * lists. postListBackup holds the posts that passed the 30-day check when they arrived. postList
 * holds what the adapter shows and is rebuilt from the backup when a filter is picked. The
 * listener is attached in onCreateView and detached in onDestroyView. Picking a filter or tapping
 * add needs a signed-in user; without one the user is sent to LoginActivity and the host activity
 * is finished.
 */
package com.talvinix.ng.learnoromo.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvinix.ng.learnoromo.Dialog.AddDiscussion_Dialog;
import com.talvinix.ng.learnoromo.R;
import com.talvinix.ng.learnoromo.adapter.DiscussionAdapter;
import com.talvinix.ng.learnoromo.app.LoginActivity;
import com.talvinix.ng.learnoromo.app.MainActivity;
import com.talvinix.ng.learnoromo.app.WritePostActivity;
import com.talvinix.ng.learnoromo.model.Comment;
import com.talvinix.ng.learnoromo.model.Post;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Discussion extends Fragment {
    public final String TAG = Discussion.class.getSimpleName();
    @BindView(R.id.rvForum)
    RecyclerView recyclerView;
    @BindView(R.id.postFilterSpinner)
    Spinner postFilterSpinner;
    AddDiscussion_Dialog discussion_dialog;
    /**
     * The list handed to the adapter; every change to it in this class is followed by a notify
     * call on the adapter so the rows match.
     */
    private List<Post> postList;
    DiscussionAdapter adapter;
    Query query;
    // Firebase stuff
    private FirebaseAuth mAuth;
    private FirebaseDatabase mFirebaseDatabase;
    private DatabaseReference mDatabaseReference_Post;
    private ChildEventListener mChildEventListener_Post;
    /**
     * Posts that passed the 30-day check on arrival, latest arrival first; filters rebuild
     * postList from it, so a narrowed view can be widened again.
     */
    private List<Post> postListBackup;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.discussion_fragment, container, false);
        ButterKnife.bind(this, view);

        // Initialize Firebase components
        mAuth = FirebaseAuth.getInstance();
        mFirebaseDatabase = FirebaseDatabase.getInstance();

        postList = new ArrayList<>();
        postListBackup = new ArrayList<>();
        // Each direct child of posts is one post, and its key becomes the post id.
        mDatabaseReference_Post = mFirebaseDatabase.getReference().child("posts");

        adapter = new DiscussionAdapter(getActivity(), postList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        // Child callbacks arrive on the main thread and change both lists and the adapter
        // directly. The update and remove paths look the post up in each list by id, because a
        // sort or filter gives the shown list another order than the backup.
        mChildEventListener_Post = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                Post post = dataSnapshot.getValue(Post.class);
                post.setId(dataSnapshot.getKey());
                // Null vote and comment lists are replaced with empty ones, so the vote sort and
                // the comment filter can call size() and iterate without null checks.
                if (post.getPlusVotes() == null) {
                    post.setPlusVotes(new ArrayList<String>());
                }
                if (post.getDownVotes() == null) {
                    post.setDownVotes(new ArrayList<String>());
                }
                if (post.getCommentList() == null) {
                    post.setCommentList(new ArrayList<Comment>());
                }
                Calendar todayDate = Calendar.getInstance();
                Calendar postDate = Calendar.getInstance();

                // post date is stored as day:month:year
                String[] parts = post.getDate().split(":");
                // Calendar.set takes year, month, day, so the three stored fields are passed in
                // reverse of their stored order.
                postDate.set(Integer.valueOf(parts[2]), Integer.valueOf(parts[1]), Integer.valueOf(parts[0]));
                // getDifferenceDays returns today minus the post date in whole days, truncated; a
                // post date in the future gives a negative count, which still passes the check
                // below.
                int difference = (int) getDifferenceDays(postDate, todayDate);

                // only show posts from the last 30 days
                if (difference <= 30) {
                    // Inserting at index 0 puts the latest arrival at the top; the same Post
                    // object goes into both lists, and the adapter is told of one new row at
                    // position 0.
                    postList.add(0, post);
                    postListBackup.add(0, post);
                    adapter.notifyItemInserted(0);
                }
            }


            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                Post post = dataSnapshot.getValue(Post.class);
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

                // A post that is not shown (an old one, or one the filter hides) changes no row.
                int counter = 0;

                // The new object replaces the old one in each list, so both lists hold the current
                // data; each loop stops at the first matching id.
                for (counter = 0; counter < postList.size(); counter++) {
                    if (postList.get(counter).getId().equals(post.getId())) {
                        postList.set(counter, post);
                        adapter.notifyItemChanged(counter);
                        break;
                    }
                }
                for (counter = 0; counter < postListBackup.size(); counter++) {
                    if (postListBackup.get(counter).getId().equals(post.getId())) {
                        postListBackup.set(counter, post);
                        break;
                    }
                }
            }


            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                // Only the key is used from this snapshot; the value is read so the id can be set
                // and compared.
                Post post = dataSnapshot.getValue(Post.class);
                post.setId(dataSnapshot.getKey());
                int counter = 0;

                for (counter = 0; counter < postList.size(); counter++) {
                    if (postList.get(counter).getId().equals(post.getId())) {
                        // notifyItemRemoved gets the index the post had before removal, which is
                        // the row being dropped.
                        postList.remove(counter);
                        adapter.notifyItemRemoved(counter);
                        break;
                    }
                }
                for (counter = 0; counter < postListBackup.size(); counter++) {
                    if (postListBackup.get(counter).getId().equals(post.getId())) {
                        postListBackup.remove(counter);
                        break;
                    }
                }
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };

        mDatabaseReference_Post.addChildEventListener(mChildEventListener_Post);

        SharedPreferences sharedPrefs = getActivity().getSharedPreferences(getResources().getString(R.string.sharedPref_Name), Context.MODE_PRIVATE);
        // Night mode is read once here; the captured value colors the spinner text for the
        // lifetime of this view.
        final boolean nightModeStatus = sharedPrefs.getBoolean("nightMode", false);


        String[] Filters_list = getResources().getStringArray(R.array.postFilters);
        ArrayAdapter<String> filters_adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, Filters_list);
        filters_adapter.setDropDownViewResource(R.layout.spinner_layout);
        postFilterSpinner.setAdapter(filters_adapter);
        postFilterSpinner.setSelection(0, true);
        View v = postFilterSpinner.getSelectedView();
        if (nightModeStatus) {
            ((TextView) v).setTextColor(getResources().getColor(android.R.color.white));
        } else {
            ((TextView) v).setTextColor(getResources().getColor(R.color.black));
        }

        postFilterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // The selected text color is applied again on each pick, white in night mode and
                // black otherwise, so the shown entry matches the theme.
                if (nightModeStatus) {
                    ((TextView) postFilterSpinner.getSelectedView()).setTextColor(getResources().getColor(android.R.color.white));
                } else {
                    ((TextView) postFilterSpinner.getSelectedView()).setTextColor(getResources().getColor(R.color.black));
                }

                // Sign-in is checked before any sort or filter; without a user the lists are left
                // as they are.
                if (mAuth.getCurrentUser() == null) {
                    Toast.makeText(getActivity(), "You need to sign in first to join the discussion", Toast.LENGTH_SHORT).show();
                    getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                    ((MainActivity) getActivity()).finish();
                } else {

                    switch (pos) {
                        // Position 0 undoes any sort or filter by copying the backup back in
                        // arrival order.
                        case 0: {
                            postList.clear();
                            postList.addAll(postListBackup);
                            adapter.notifyDataSetChanged();
                            break;
                        }

                        case 1: {
                            // Sorts ascending by up-vote count, then reverses, so the most
                            // up-voted post comes first: counts 2, 5, 0 sort to 0, 2, 5 and show
                            // as 5, 2, 0. It orders whatever postList holds, so an earlier filter
                            // stays in place.
                            Collections.sort(postList, new Comparator<Post>() {
                                @Override
                                public int compare(Post post, Post t1) {
                                    return Double.compare(post.getPlusVotes().size(), t1.getPlusVotes().size());
                                }
                            });
                            Collections.reverse(postList);
                            adapter.notifyDataSetChanged();
                            break;
                        }

                        case 2: {
                            // Keeps the posts whose author id equals the signed-in user's uid, in
                            // backup order.
                            postList.clear();
                            for (Post post : postListBackup) {
                                if (post.getUserID().equals(mAuth.getCurrentUser().getUid())) {
                                    postList.add(post);
                                }
                            }
                            adapter.notifyDataSetChanged();
                            break;
                        }

                        case 3: {
                            postList.clear();
                            // Keeps each post with at least one comment by the signed-in user; the
                            // inner loop stops at the first match, so a post is added once however
                            // many comments the user left.
                            for (Post post : postListBackup) {
                                boolean isFound = false;
                                for (int counter = 0; counter < post.getCommentList().size(); counter++) {
                                    if (post.getCommentList().get(counter).getUserID().equals(mAuth.getCurrentUser().getUid())) {
                                        isFound = true;
                                        break;
                                    }

                                }

                                if (isFound) {
                                    postList.add(post);
                                }
                            }
                            adapter.notifyDataSetChanged();
                            break;
                        }


                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next view adds its own listener, with its own lists and adapter.
        mDatabaseReference_Post.removeEventListener(mChildEventListener_Post);
    }

    /**
     * Bound to the add button; a signed-in user goes to WritePostActivity, others go to
     * LoginActivity and this activity is finished.
     */
    @OnClick(R.id.btnAdd)
    public void writePost() {
        if (mAuth.getCurrentUser() == null) {
            Toast.makeText(getActivity(), "You need to sign in first to join the discussion", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(getActivity(), LoginActivity.class));
            getActivity().finish();
        } else {
            startActivity(new Intent(getActivity(), WritePostActivity.class));
        }

    }

    /**
     * Subtracts d1 from d2 in milliseconds and converts to days, truncating toward zero: 30 days
     * 23 hours gives 30, 31 days gives 31, and d1 after d2 gives a negative count.
     */
    public static long getDifferenceDays(Calendar d1, Calendar d2) {
        long diff = d2.getTime().getTime() - d1.getTime().getTime();
        return TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
    }
}
