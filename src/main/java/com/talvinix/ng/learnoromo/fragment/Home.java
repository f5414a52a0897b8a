/*
 * Shows the home screen: the current date and time, links to a details screen and three web pages,
 * and a phrase of the day with its sound. The phrase is drawn at random from a word category
 * picked by wordID. The category, the position and the day of month are kept in shared
 * preferences, so the same phrase shows again until the day changes. onCreateView must call
 * getDataList before it indexes wordList. Sounds play on background threads that share the mp
 * field under the fragment's lock.
 */
package com.talvinix.ng.learnoromo.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvinix.ng.learnoromo.R;
import com.talvinix.ng.learnoromo.app.BeninDetails;
import com.talvinix.ng.learnoromo.app.MainActivity;
import com.talvinix.ng.learnoromo.app.OpenWebsiteActivity;
import com.talvinix.ng.learnoromo.database.DatabaseHelper;
import com.talvinix.ng.learnoromo.model.Word;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class Home extends Fragment {
	
	@BindView(R.id.card_view2)
	CardView history;
	
	@BindView(R.id.time)
	TextView timez;
	
	private DatabaseHelper databaseHelper;
	
	@BindView(R.id.englishtrans)
	TextView nativePhrase;
	
	@BindView(R.id.binipharse)
	TextView translation;
	
	@BindView(R.id.playSound)
	ImageView playSoundIcon;
	
	@BindView(R.id.ib_aflang)
	ImageButton ibAflang;
	
	@BindView(R.id.ib_fb)
	ImageButton ibFacebook;
	
	@BindView(R.id.ib_twitter)
	ImageButton ibTwitter;
	
	/**
	 * Words of the current category, filled by getDataList; wordPosition indexes it.
	 */
	private List<Word> wordList;
	private Random r = new Random();
	
	/**
	 * Selects the category getDataList loads; saved under the "wordID" key.
	 */
	private int wordID;
	private int wordPosition;
	private MediaPlayer mp;
	
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.home_fragment, container, false);
        ButterKnife.bind(this, view);
        // Called after binding, since it sets listeners on the bound buttons.
        setListeners();

        databaseHelper = new DatabaseHelper(getActivity());

        mp = new MediaPlayer();

        //history card view
        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Starts BeninDetails from the clicked view's context.
                Context context = view.getContext();
                Intent intent = new Intent(context, BeninDetails.class);
                context.startActivity(intent);

            }
        });


		// Formatted once in the default locale's style; the text does not update while the view is
		// shown.
		String currentDateTimeString = DateFormat.getDateTimeInstance().format(new Date());
		
		
		timez.setText(currentDateTimeString);
		
		SharedPreferences prefs = getActivity().getSharedPreferences(getResources().getString(R.string.sharedPref_Name), Context.MODE_PRIVATE);
		
		
		// DAY_OF_MONTH runs from 1 to 31, so the default 0 means no day has been saved yet.
		int savedDay = prefs.getInt("dayOfMonth", 0);
		if (savedDay == 0) {
			//first time
			
			SharedPreferences.Editor editor = getActivity().getSharedPreferences(getResources().getString(R.string.sharedPref_Name), Context.MODE_PRIVATE).edit();
			
			editor.putInt("dayOfMonth", Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
			
			
			//read wordID from sharedPrefs, if it's not the first time(day is not 0),  otherwise, set its value to 0.
			wordID = 0;
			editor.putInt("wordID", 0);
			
			getDataList();
			
			// nextInt gives a value from 0 to size minus one; an empty category would make it
			// throw IllegalArgumentException.
			wordPosition = r.nextInt(wordList.size());
			nativePhrase.setText(wordList.get(wordPosition).getEnglish());
			translation.setText(wordList.get(wordPosition).getBini());
			
			// Sound plays by itself only while the static MainActivity.isFirstTime is true; it is
			// cleared below once a phrase has been chosen.
			if (MainActivity.isFirstTime) {
				playSound(wordList.get(wordPosition).getSound());
			}
			
			editor.putInt("wordPosition", wordPosition);
			// apply writes the three keys as one batch in the background.
			editor.apply();
			
		} else {
			
			//compare today with the day stored in prefs
			Calendar calendar = Calendar.getInstance();
			int today = calendar.get(Calendar.DAY_OF_MONTH);
			
			wordID = prefs.getInt("wordID", 0);
			//not the first time
			
			if (savedDay == today) {
				//same day as before, don't generate a new random number
				
				wordPosition = prefs.getInt("wordPosition", 0);
				
				// The saved position is used with the saved category, so the phrase matches the
				// one shown earlier today.
				getDataList();
				nativePhrase.setText(wordList.get(wordPosition).getEnglish());
				translation.setText(wordList.get(wordPosition).getBini());
				
				if (MainActivity.isFirstTime) {
					playSound(wordList.get(wordPosition).getSound());
				}
				
			} else {
				
				//it's a different day, record today's ID, update wordID variable
				wordID++;
				
				// Steps to the next category and wraps after 5: a stored 5 becomes 6 and then 1,
				// and a stored 0 from the first day becomes 1.
				if (wordID > 5) {
					wordID = 1;
				}
				
				getDataList();
				
				wordPosition = r.nextInt(wordList.size());
				nativePhrase.setText(wordList.get(wordPosition).getEnglish());
				translation.setText(wordList.get(wordPosition).getBini());
				
				if (MainActivity.isFirstTime) {
					playSound(wordList.get(wordPosition).getSound());
				}
				
				SharedPreferences.Editor editor = getActivity().getSharedPreferences(getResources().getString(R.string.sharedPref_Name), Context.MODE_PRIVATE).edit();
				editor.putInt("wordID", wordID);
				editor.putInt("wordPosition", wordPosition);
				// Today's day number is saved, so later views on the same day take the reuse
				// branch above.
				editor.putInt("dayOfMonth", today);
				
				editor.apply();
				
			}
			
		}
		
		// Cleared after the first view so later views of this fragment don't play sound by
		// themselves; the play icon still plays on tap.
		MainActivity.isFirstTime = false;
		
		playSoundIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Reads wordList and wordPosition at tap time, which hold the values chosen above.
				playSound(wordList.get(wordPosition).getSound());
			}
		});
		
		return view;
	}

    /**
     * Each button opens OpenWebsiteActivity, passing a title and a url as extras.
     */
    private void setListeners(){
        ibAflang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = view.getContext();
                Intent intent = new Intent(context, OpenWebsiteActivity.class);
                intent.putExtra("title", "Our Website");
                intent.putExtra("url", "http://www.exampleproject.example/");
                context.startActivity(intent);
            }
        });

        ibFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = view.getContext();
                Intent intent = new Intent(context, OpenWebsiteActivity.class);
                intent.putExtra("title", "Follow us on Facebook");
                intent.putExtra("url", "http://www.facebook.com/exampleproject/");
                context.startActivity(intent);
            }
        });

        ibTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = view.getContext();
                Intent intent = new Intent(context, OpenWebsiteActivity.class);
                intent.putExtra("title", "Follow us on Twitter");
                intent.putExtra("url", "https://twitter.com/exampleproject");
                context.startActivity(intent);
            }
        });

    }
	
	/**
	 * Loads the word list for the category numbered by wordID, 0 to 25; any other value leaves
	 * wordList as it was.
	 */
	private void getDataList() {
		switch (wordID) {
			case 0:
				wordList = databaseHelper.getListOfWords("greeting");
				
				break;
			
			case 1:
				wordList = databaseHelper.getListOfWords("common");
				
				break;
			
			case 2:
				wordList = databaseHelper.getListOfWords("family");
				
				break;
			
			case 3:
				wordList = databaseHelper.getListOfWords("emergency");
				
				break;
			
			case 4:
				wordList = databaseHelper.getListOfWords("numbers");
				
				break;
			
			case 5:
				wordList = databaseHelper.getListOfWords("fashion");
				
				break;
			
			case 6:
				wordList = databaseHelper.getListOfWords("foods-drinks");
				
				break;
			
			case 7:
				wordList = databaseHelper.getListOfWords("dating");
				
				break;
			
			case 8:
				wordList = databaseHelper.getListOfWords("shopping");
				
				break;
			
			case 9:
				wordList = databaseHelper.getListOfWords("cooking");
				
				break;
			
			case 10:
				wordList = databaseHelper.getListOfWords("directions");
				
				break;
			
			case 11:
				wordList = databaseHelper.getListOfWords("places");
				
				break;
			
			case 12:
				wordList = databaseHelper.getListOfWords("time-date");
				
				break;
			
			case 13:
				wordList = databaseHelper.getListOfWords("colours");
				
				break;
			
			case 14:
				wordList = databaseHelper.getListOfWords("electronics");
				
				break;
			
			case 15:
				wordList = databaseHelper.getListOfWords("transport");
				
				break;
			
			case 16:
				wordList = databaseHelper.getListOfWords("anatomy");
				
				break;
			
			case 17:
				wordList = databaseHelper.getListOfWords("well-being");
				
				break;
			
			case 18:
				wordList = databaseHelper.getListOfWords("fruits and nuts");
				
				break;
			
			case 19:
				wordList = databaseHelper.getListOfWords("tourism");
				
				break;
			
			case 20:
				wordList = databaseHelper.getListOfWords("animals");
				
				break;
			
			case 21:
				wordList = databaseHelper.getListOfWords("professions");
				
				break;
			
			case 22:
				wordList = databaseHelper.getListOfWords("subjects");
				
				break;
			
			case 23:
				wordList = databaseHelper.getListOfWords("hobbies");
				
				break;
			
			case 24:
				wordList = databaseHelper.getListOfWords("housing");
				
				break;
			
			case 25:
				wordList = databaseHelper.getListOfWords("conjugation");
				
				break;
			
			default:
				
				break;
			
			
		}
		
		
	}
	
	/**
	 * Synchronized on the fragment, the same lock the sound thread takes, so releasing the player
	 * and a thread replacing it cannot interleave.
	 */
	@Override
	public synchronized void onDestroyView() {
		super.onDestroyView();
		// A sound thread that runs later finds no player and plays nothing.
		mp.release();
		mp = null;
	}
	
	private void playSound(final String sound_name) {
		// Runs on a new thread. The player field is replaced from that thread, by one thread at a
		// time. The activity is taken now, while the fragment is still attached.
		final Context context = getActivity();
		new Thread(new Runnable() {
			@Override
			public void run() {
				
				if (sound_name != null) {
					
					// A name with no matching raw resource gives 0, and nothing plays.
					Resources res = context.getResources();
					int soundId = res.getIdentifier(sound_name, "raw", context.getPackageName());
					
					synchronized (Home.this) {
						if (soundId != 0 && mp != null) {
							
							// The previous player is stopped and released before the new one is
							// created, so one sound plays at a time.
							mp.stop();
							mp.release();
							mp = MediaPlayer.create(context, soundId);
							mp.start();
						}
					}
				}
				
			}
		}).start();
		
		
	}
}
