/*
 * Covers the learning side of the app: the word of the day on Main with its sound, the history and
 * website screens, categories, favourites and search. Each test starts the app with startApp and
 * follows started activities with next. Shown words are checked against DatabaseHelper lookups,
 * and the stored "userdata" preferences fix which word of the day appears. Gated content is
 * checked before and after a yearly purchase is recorded.
 */
package com.talvinix.ng.learnoromo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.talvinix.ng.learnoromo.R;
import com.talvinix.ng.learnoromo.database.DatabaseHelper;
import com.talvinix.ng.learnoromo.model.Word;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LearningTest extends AppTest {

    @Test
    public void wordOfTheDayPlaysItsSoundAndOpensHistoryAndWebsites() throws InterruptedException {
        MainActivity main = startApp();
        String english = ((TextView) main.findViewById(R.id.englishtrans)).getText().toString();
        // A copy-on-write list lets the test read the players while another thread adds to it.
        final List<ShadowMediaPlayer> played = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played.add(shadow));
        main.findViewById(R.id.playSound).performClick();
        // Home plays on a thread of its own.
        for (int i = 0; i < 250 && (played.isEmpty() || played.get(0).getSourceResId() == 0); i++) {
            Thread.sleep(20);
        }
        // Looks up the shown English word to compare its sound name with the resource the player
        // loaded.
        Word shown = find(new DatabaseHelper(main).getSearchList(english), english);
        assertEquals(shown.getSound(), main.getResources().getResourceEntryName(played.get(0).getSourceResId()));

        main.findViewById(R.id.card_view2).performClick();
        BeninDetails history = next(main, BeninDetails.class);
        assertEquals("The Oromo History", history.getSupportActionBar().getTitle());
        assertFalse(((TextView) history.findViewById(R.id.biniHistory)).getText().toString().isEmpty());

        main.findViewById(R.id.ib_fb).performClick();
        OpenWebsiteActivity website = next(main, OpenWebsiteActivity.class);
        assertEquals("Follow us on Facebook", website.getSupportActionBar().getTitle());
        assertEquals("http://www.facebook.com/exampleproject/",
                shadowOf((android.webkit.WebView) website.findViewById(R.id.webView)).getLastLoadedUrl());

        // Leaving Home lets go of its player.
        List<ShadowMediaPlayer> homePlayers = new java.util.ArrayList<>(played);
        // The snapshot above is taken before navigating, so only the players Home created are
        // expected to end.
        main.findViewById(R.id.navFavorites).performClick();
        idle();
        for (ShadowMediaPlayer player : homePlayers) {
            assertEquals(ShadowMediaPlayer.State.END, player.getState());
        }
    }

    @Test
    public void aNewDayMovesTheWordOfTheDayToTheNextCategoryAndTheSameDayKeepsIt() {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences("userdata", Context.MODE_PRIVATE);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // Stores a day that is never today, so the app sees a new day: 15 gives 16, 28 gives 1 and
        // 31 gives 4; wordID 0 is the starting category.
        prefs.edit().putInt("dayOfMonth", today % 28 + 1).putInt("wordID", 0).apply();
        MainActivity main = startApp();
        String english = ((TextView) main.findViewById(R.id.englishtrans)).getText().toString();
        // On a new day, wordID 0 gives a "common" word; wordID then moves on to 1 and today's day
        // is stored.
        assertEquals("common", find(new DatabaseHelper(main).getSearchList(english), english).getType());
        assertEquals(1, prefs.getInt("wordID", 0));
        assertEquals(today, prefs.getInt("dayOfMonth", 0));

        // On the same day, wordID 4 with position 2 shows the word at index 2 of "numbers", so the
        // stored choice is kept rather than moved on.
        prefs.edit().putInt("wordID", 4).putInt("wordPosition", 2).apply();
        main = startApp();
        assertEquals(new DatabaseHelper(main).getListOfWords("numbers").get(2).getEnglish(),
                ((TextView) main.findViewById(R.id.englishtrans)).getText());
    }

    @Test
    public void aCategoryOpensFromMainAndAFavouriteShowsInFavorites() {
        MainActivity main = startApp();
        shadowOf(main).clickMenuItem(R.id.menu_learn);
        AlertDialog categories = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the category dialog opens Greetings with its first group already expanded.
        categories.getListView().performItemClick(null, 0, 0);
        LearnDetails learn = next(main, LearnDetails.class);
        assertEquals("Greetings", learn.getSupportActionBar().getTitle());
        assertTrue(learn.expandableListView.isGroupExpanded(0));

        Word first = (Word) learn.expandableListView.getExpandableListAdapter().getGroup(0);
        // The first favourite icon found belongs to group 0, the word read above.
        learn.expandableListView.findViewById(R.id.favouriteIcon).performClick();
        assertTrue(new DatabaseHelper(learn).isFavourite(first.getId()));

        main.findViewById(R.id.navFavorites).performClick();
        idle();
        ExpandableListAdapter favourites = ((ExpandableListView) main.findViewById(R.id.lvExp_Favourite)).getExpandableListAdapter();
        assertEquals(1, favourites.getGroupCount());
        assertEquals(first.getEnglish(), ((Word) favourites.getGroup(0)).getEnglish());

        // A second click on the same icon removes the favourite, leaving the list empty.
        learn.expandableListView.findViewById(R.id.favouriteIcon).performClick();
        assertTrue(new DatabaseHelper(learn).getFavouriteList().isEmpty());
    }

    @Test
    public void aGatedCategorySendsANonSubscriberToSubscriptionAndOpensForASubscriber() {
        MainActivity main = startApp();
        LearnDetails learn = openCategory(main, "dating");
        // A gated category starts with its first group collapsed and locked; clicking it sends a
        // non-subscriber to the subscription screen.
        assertFalse(learn.expandableListView.isGroupExpanded(0));
        assertTrue(learn.expandableListView.findViewById(R.id.lockIcon).isShown());
        learn.expandableListView.performItemClick(learn.expandableListView.getChildAt(0), 0, 0);
        next(learn, SubscriptionActivity.class);

        BillingClient.recordPurchase(YEARLY);
        learn = openCategory(main, "dating");
        learn.expandableListView.performItemClick(learn.expandableListView.getChildAt(0), 0, 0);
        // After a purchase, the same click expands the group and hides the lock.
        assertTrue(learn.expandableListView.isGroupExpanded(0));
        assertFalse(learn.expandableListView.findViewById(R.id.lockIcon).isShown());
    }

    @Test
    public void searchNarrowsTheListAsTheUserTypesAndGatesWordsOfGatedCategories() {
        SearchActivity search = next(startApp(), SearchActivity.class, R.id.menu_search);
        ExpandableListAdapter words = search.expandableListView.getExpandableListAdapter();
        // The unfiltered word count, used to show that a query narrows the list and an empty query
        // restores it.
        int all = words.getGroupCount();
        SearchView searchView = (SearchView) shadowOf(search).getOptionsMenu().findItem(R.id.menu_search).getActionView();

        // An upper-case query matches words containing "morning" in any case, so the filter
        // ignores case.
        searchView.setQuery("MORNING", false);
        assertTrue(words.getGroupCount() > 0 && words.getGroupCount() < all);
        for (int i = 0; i < words.getGroupCount(); i++) {
            assertTrue(((Word) words.getGroup(i)).getEnglish().toLowerCase().contains("morning"));
        }
        searchView.setQuery("", false);
        assertEquals(all, words.getGroupCount());

        searchView.setQuery("kiss", false);
        // Lets the filtering finish before the first result, a "dating" word, is clicked; without
        // a purchase it leads to the subscription screen.
        idle();
        assertEquals("dating", ((Word) words.getGroup(0)).getType());
        search.expandableListView.performItemClick(search.expandableListView.getChildAt(0), 0, 0);
        next(search, SubscriptionActivity.class);
    }

    private static LearnDetails openCategory(MainActivity main, String type) {
        shadowOf(main).clickMenuItem(R.id.menu_learn);
        AlertDialog categories = (AlertDialog) ShadowDialog.getLatestDialog();
        String[] types = main.getResources().getStringArray(R.array.learn_types);
        // The category name's index in the learn_types array is used as the dialog item position,
        // so the dialog items must follow that array's order.
        categories.getListView().performItemClick(null, java.util.Arrays.asList(types).indexOf(type), 0);
        return next(main, LearnDetails.class);
    }

    /**
     * Clicks a menu item on Main and returns the activity it starts.
     */
    private static <T extends android.app.Activity> T next(MainActivity main, Class<T> expected, int menuItem) {
        shadowOf(main).clickMenuItem(menuItem);
        return next(main, expected);
    }

    /**
     * Returns the first word whose English text matches exactly, and fails the test if none does.
     */
    private static Word find(List<Word> words, String english) {
        for (Word word : words) {
            if (word.getEnglish().equals(english)) {
                return word;
            }
        }
        throw new AssertionError("no word " + english);
    }
}
