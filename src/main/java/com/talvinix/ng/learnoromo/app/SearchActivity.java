/*
 * Shows a searchable list of words in an expandable list, filled from DatabaseHelper.getSearchList
 * with an empty query at start and with the typed text on each change. The same wordList instance
 * backs the adapter and is refilled in place, followed by notifyDataSetChanged. A group tap on a
 * word whose type needs a subscription opens the subscription screen when the user is not
 * subscribed. Expanding a group plays that word's raw sound. Subscription state is read in onStart
 * and passed to the adapter.
 */
package com.talvinix.ng.learnoromo.app;

import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SearchView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvinix.ng.learnoromo.R;
import com.talvinix.ng.learnoromo.adapter.LearnDetailsAdapter;
import com.talvinix.ng.learnoromo.database.DatabaseHelper;
import com.talvinix.ng.learnoromo.model.Word;

import java.util.Arrays;
import java.util.List;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.lvExp)
    ExpandableListView expandableListView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    DatabaseHelper databaseHelper;
    /**
     * This one instance is handed to the adapter, so it is cleared and refilled rather than
     * replaced.
     */
    List<Word> wordList;
    private LearnDetailsAdapter adapter;
    private MediaPlayer mp;
    private Toast toast;

    private boolean subscribedUser;
    /**
     * Word types listed here are checked by isSubscriptionRequiredForLearn in the group click
     * listener.
     */
    private List<String> subscriptionCategories;

    /**
     * -1 means no tracked expanded group; the search listener collapses the tracked group before
     * the list changes.
     */
    private int lastExpandedPosition = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(current_Theme.getTheme_ref());
        setContentView(R.layout.activity_search);

        ButterKnife.bind(this);


        databaseHelper = new DatabaseHelper(this);
        String[] temp = getResources().getStringArray(R.array.subscription_learn_category);
        subscriptionCategories = Arrays.asList(temp);


        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Search");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // An empty query loads the starting list.
        wordList = databaseHelper.getSearchList("");
        adapter = new LearnDetailsAdapter(this, wordList);
        expandableListView.setAdapter(adapter);


        // An empty player exists from the start, so the expand listener and onDestroy can stop or
        // release it before any sound has played.
        mp = new MediaPlayer();

        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                boolean handled;
                // Group position i indexes wordList directly. Returning true consumes the tap, so
                // the group neither expands nor plays its sound.
                if (isSubscriptionRequiredForLearn(subscriptionCategories, wordList.get(i).getType()) && !subscribedUser) {
                    handled = true;
                    launchSubscriptionActivity();
                } else
                    handled = false;
                return handled;
            }
        });


        expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int i) {
                // Any collapse clears the tracked position, so a later search does not collapse a
                // group that is already closed.
                lastExpandedPosition = -1;
            }
        });

        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int i) {


                String sound_name = wordList.get(i).getSound();
                lastExpandedPosition = i;


                if (sound_name != null) {
                    Resources res = getResources();
                    // getIdentifier gives 0 when no raw resource has that name; the current player
                    // is then left alone.
                    int soundId = res.getIdentifier(sound_name, "raw", getPackageName());
                    if (soundId != 0) {
                        // The old player is stopped and released before a new one is made, so only
                        // one clip plays and its resources are freed.
                        mp.stop();
                        mp.release();

                        mp = MediaPlayer.create(SearchActivity.this, soundId);
                        mp.start();

                    }


                }

            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.search_menu, menu);

        MenuItem mSearch = menu.findItem(R.id.menu_search);

        SearchView mSearchView = (SearchView) mSearch.getActionView();
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // The expanded position would point at a different word after the refill, so it is
                // collapsed first.
                if (lastExpandedPosition != -1)
                    expandableListView.collapseGroup(lastExpandedPosition);

                wordList.clear();
                wordList.addAll(databaseHelper.getSearchList(newText));
                adapter.notifyDataSetChanged();

                // Typing is handled here, while submit returns false and keeps the default
                // behaviour.
                return true;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {

            case android.R.id.home:

                finish();
                break;
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Read on every start so a return from the subscription screen unlocks words at once; the
        // adapter is told and redraws.
        subscribedUser = isUserSubscribed();
        adapter.setSubscribedUser(subscribedUser);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases whichever player was created last.
        mp.release();
    }
}
