/*
 * Lists the user's favourite words from the local database in an expandable list and plays a
 * word's raw sound resource when its group is expanded. One MediaPlayer field is reused: each
 * expansion stops and releases the current player before creating the next, so one sound plays at
 * a time, and onDestroyView releases the last one. onStart passes the host MainActivity's
 * subscription flag to the adapter and redraws the rows each time the fragment starts.
 */
package com.talvinix.ng.learnoromo.fragment;

import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvinix.ng.learnoromo.R;
import com.talvinix.ng.learnoromo.adapter.FavouriteAdapter;
import com.talvinix.ng.learnoromo.app.MainActivity;
import com.talvinix.ng.learnoromo.database.DatabaseHelper;
import com.talvinix.ng.learnoromo.model.Word;

import java.util.List;

public class Favorites extends Fragment {
    @BindView(R.id.lvExp_Favourite)
    ExpandableListView expandableListView;
    List<Word> favouriteList;
    private FavouriteAdapter adapter;
    private DatabaseHelper mDBHelper;
    private MediaPlayer mp;
    private Toast toast;
    private boolean subscribedUser = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.favorites_fragment, container, false);
        ButterKnife.bind(this, view);
        mDBHelper = new DatabaseHelper(getActivity());

        favouriteList = mDBHelper.getFavouriteList();


        // The adapter and the player are set up only when the database returns a list; with null
        // the list view gets no adapter.
        if (favouriteList != null) {
            adapter = new FavouriteAdapter(getActivity(), favouriteList);
            expandableListView.setAdapter(adapter);
            mp = new MediaPlayer();

            // play the word's sound when its group is expanded
            expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                @Override
                public void onGroupExpand(int i) {

                    // Group index i indexes favouriteList, the same list given to the adapter.
                    String sound_name = favouriteList.get(i).getSound();
                    if (sound_name != null) {

                        Resources res = getResources();
                        // getIdentifier returns 0 when no raw resource has that name, so such a
                        // word plays nothing and the current player is left alone.
                        int soundId = res.getIdentifier(sound_name, "raw", getActivity().getPackageName());

                        if (soundId != 0) {
                            mp.stop();
                            mp.release();
                            mp = MediaPlayer.create(getActivity(), soundId);
                            mp.start();
                        }


                    }
                }
            });
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The cast needs the host activity to be MainActivity.
        subscribedUser = ((MainActivity)getActivity()).isSubscribedUser();
        adapter.setSubscribedUser(subscribedUser);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mp.release();
    }


}
