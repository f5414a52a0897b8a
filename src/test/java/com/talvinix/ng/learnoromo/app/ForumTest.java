/*
 * Drives the forum the way a user does: signing in, writing posts, voting, commenting and
 * deleting, all checked both on screen and in the database. Each test starts the app through
 * AppTest, signs in one or more users and then opens the discussion tab. Database state carries
 * over between tests, so posts from earlier tests may still be listed. Because of that, assertions
 * find posts by title or compare counts rather than rely on absolute positions in the whole list.
 * Frames run only when the test moves the clock, which is why most steps are followed by idle or
 * idleFor.
 */
package com.talvinix.ng.learnoromo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.talvinix.ng.learnoromo.Dialog.AddDiscussion_Dialog;
import com.talvinix.ng.learnoromo.Dialog.Loading_Dialog;
import com.talvinix.ng.learnoromo.Dialog.Welcome_Dialog;
import com.talvinix.ng.learnoromo.R;
import com.talvinix.ng.learnoromo.model.Comment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import pushserver.PushServer;

/**
 * Unique emails per test keep the users apart, since every test shares the same stubbed database.
 */
public class ForumTest extends AppTest {

    @Before
    public void waitForTheClockBetweenFrames() {
        // Loading_Dialog's dots never stop while it shows; with frames tied to the clock they can't
        // keep the main thread busy for ever.
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void signingInMakesTheUserRecordGreetsAndReturnsToMain() {
        // Opens the discussion tab while signed out.
        MainActivity main = forum(startApp());
        // Signed out, the add button finishes MainActivity, and the next screen started must be
        // LoginActivity.
        main.findViewById(R.id.btnAdd).performClick();
        assertTrue(main.isFinishing());
        LoginActivity login = next(main, LoginActivity.class);
        // An empty form marks both fields. The check does not stop at the first empty one.
        login.findViewById(R.id.loginBtn).performClick();
        assertEquals("Required", ((EditText) login.findViewById(R.id.edtEmail)).getError());
        assertEquals("Required", ((EditText) login.findViewById(R.id.edtPassword)).getError());

        type(login, R.id.edtEmail, "abebe@example.com");
        type(login, R.id.edtPassword, "sanyii1");
        login.findViewById(R.id.loginBtn).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof Loading_Dialog);
        // The dot is taken while the loading dialog still shows, so it can be checked after the
        // dialog is gone.
        View dot = ShadowDialog.getLatestDialog().findViewById(R.id.txt1);
        idleFor(1000);
        assertTrue(ShadowDialog.getLatestDialog() instanceof Welcome_Dialog);
        // Once dismissed, the loading dots stay still for a whole wave.
        float rest = dot.getTranslationY();
        // 22 steps of 50 ms watch the dot for 1100 ms without any movement.
        for (int step = 0; step < 22; step++) {
            idleFor(50);
            assertEquals(rest, dot.getTranslationY(), 0);
        }
        assertEquals("Welcome abebe", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.welcome_txt)).getText());
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertEquals("abebe@example.com", value("users/" + uid + "/email"));
        assertEquals("abebe", value("users/" + uid + "/name"));
        // Only after a further wait does the login screen start MainActivity.
        idleFor(2000);
        next(login, MainActivity.class);
    }

    @Test
    public void aWrongPasswordIsRefusedAndANewOneWorksAfterAChange() {
        startApp();
        // This first sign-in creates the account with old-pass.
        signIn("chaltu@example.com", "old-pass");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.changePassword).performClick();
        ChangePasswordActivity change = next(settings, ChangePasswordActivity.class);
        // The change screen refuses an empty password before touching the account.
        change.findViewById(R.id.changePasswordBtn).performClick();
        assertEquals("Required", ((EditText) change.findViewById(R.id.edtNewPassword)).getError());
        type(change, R.id.edtNewPassword, "new-pass");
        change.findViewById(R.id.changePasswordBtn).performClick();
        idle();
        assertTrue(change.isFinishing());

        // Signing out and using the old password proves the change reached the account. There must
        // be no user, a failure toast and no next screen.
        FirebaseAuth.getInstance().signOut();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edtEmail, "chaltu@example.com");
        type(login, R.id.edtPassword, "old-pass");
        login.findViewById(R.id.loginBtn).performClick();
        idleFor(2000);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Sign in failed"));
        assertNull(shadowOf(login).getNextStartedActivity());
        // signIn itself asserts that MainActivity opens, so the new password is confirmed.
        signIn("chaltu@example.com", "new-pass");
    }

    @Test
    public void changingTheUsernameRenamesTheUserRecord() {
        startApp();
        signIn("gammachuu@example.com", "pass123");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.changeUsername).performClick();
        ChangeUsernameActivity change = next(settings, ChangeUsernameActivity.class);
        // An empty name is refused with the same Required error that the other forms use.
        change.findViewById(R.id.changeUsernameBtn).performClick();
        assertEquals("Required", ((EditText) change.findViewById(R.id.edtUsername)).getError());
        type(change, R.id.edtUsername, "Gammachuu");
        change.findViewById(R.id.changeUsernameBtn).performClick();
        idle();
        // The rename is written to the name child of users/<uid>.
        assertEquals("Gammachuu", value("users/" + FirebaseAuth.getInstance().getCurrentUser().getUid() + "/name"));
    }

    @Test
    public void aWrittenPostIsListedFirstAndOneWith234IsRefused() {
        startApp();
        MainActivity main = forum(signIn("lensa@example.com", "pass123"));
        WritePostActivity write = openWritePost(main);
        // Both empty fields get their errors; the writer stays open.
        write.findViewById(R.id.submitPost).performClick();
        idle();
        assertEquals("Required", write.etPostTitle.getError());
        assertEquals("Required", write.etPostDescription.getError());

        // A new post is listed at row 0, newest first. Its remove icon shows because the signed-in
        // user wrote it.
        writePost(main, "Where is Adama?", "How far is it from Finfinne?");
        assertEquals("Where is Adama?", text(row(main, 0), R.id.postTxt));
        assertEquals(View.VISIBLE, row(main, 0).findViewById(R.id.removeIcon).getVisibility());

        // The count is taken before the refused post, so leftovers from earlier tests don't
        // matter.
        int posts = list(main).getAdapter().getItemCount();
        write = openWritePost(main);
        // A title containing 234 is refused: a failure toast appears and the list keeps its size.
        type(write, R.id.edtPostTitle, "Call 234");
        type(write, R.id.edtPostDescription, "now");
        write.findViewById(R.id.submitPost).performClick();
        idle();
        assertEquals("Failed to add post", ShadowToast.getTextOfLatestToast());
        assertEquals(posts, list(main).getAdapter().getItemCount());
    }

    @Test
    public void votesToggleAndTheFifthDownVoteDeletesThePost() {
        startApp();
        MainActivity main = forum(signIn("voter0@example.com", "pass123"));
        writePost(main, "Vote on me", "Please");
        String id = postId("Vote on me");
        // A first plus vote adds one entry and shows a count of "1".
        row(main, 0).findViewById(R.id.plusVoteIcon).performClick();
        idle();
        assertEquals(1, ((List<?>) value("posts/" + id + "/plusVotes")).size());
        assertEquals("1", text(row(main, 0), R.id.plusVoteCount));
        // Voting again withdraws the vote, and the empty list leaves no plusVotes child at all.
        row(main, 0).findViewById(R.id.plusVoteIcon).performClick();
        idle();
        assertNull(value("posts/" + id + "/plusVotes"));

        // voter0 is the author, and voter1 to voter4 are new accounts. After each down vote the
        // post still exists while voter < 4. The fifth down vote (voter 4) deletes it.
        for (int voter = 0; voter < 5; voter++) {
            FirebaseAuth.getInstance().signOut();
            main = forum(signIn("voter" + voter + "@example.com", "pass123"));
            assertEquals("Vote on me", text(row(main, 0), R.id.postTxt));
            row(main, 0).findViewById(R.id.downVoteIcon).performClick();
            idle();
            assertEquals(voter < 4, value("posts/" + id) != null);
        }
        // After deletion, no row in the whole list may show the post's title.
        RecyclerView list = list(main);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            assertFalse("Vote on me".equals(text(row(main, i), R.id.postTxt)));
        }
    }

    @Test
    public void theOwnerDeletesAPostAndTheFilterShowsOnlyMine() {
        startApp();
        MainActivity main = forum(signIn("other@example.com", "pass123"));
        writePost(main, "Not mine", "Someone else's");
        FirebaseAuth.getInstance().signOut();
        main = forum(signIn("owner@example.com", "pass123"));
        writePost(main, "Mine", "My own");
        // Row 1 is the other user's post, so its remove icon is hidden.
        assertEquals(View.GONE, row(main, 1).findViewById(R.id.removeIcon).getVisibility());

        ((Spinner) main.findViewById(R.id.postFilterSpinner)).setSelection(2);
        idle();
        RecyclerView list = list(main);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            assertEquals(View.VISIBLE, row(main, i).findViewById(R.id.removeIcon).getVisibility());
        }
        ((Spinner) main.findViewById(R.id.postFilterSpinner)).setSelection(0);
        idle();

        String id = postId("Mine");
        row(main, 0).findViewById(R.id.removeIcon).performClick();
        // Removal takes effect only after confirming the alert dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(value("posts/" + id));
        // With "Mine" gone, the other user's post moves up to row 0.
        assertEquals("Not mine", text(row(main, 0), R.id.postTxt));
    }

    @Test
    public void aCommentOnAnotherUsersPostIsStoredListedAndPushedToItsOwner() throws Exception {
        startApp();
        MainActivity main = forum(signIn("owner2@example.com", "pass123"));
        writePost(main, "Comment here", "Body");
        FirebaseAuth.getInstance().signOut();
        main = forum(signIn("commenter@example.com", "pass123"));
        String id = postId("Comment here");
        // The comment icon opens CommentsActivity for that post.
        row(main, 0).findViewById(R.id.commentIcon).performClick();
        CommentsActivity comments = next(main, CommentsActivity.class);
        // Position 0 of the comments page shows the post itself, so comments start at position 1.
        assertEquals("Body", text(comments.recyclerView.findViewHolderForAdapterPosition(0).itemView, R.id.postTxt));

        // Started before sending so the push can be received. It is stopped in finally even if an
        // assertion fails.
        PushServer server = PushServer.start(8089);
        try {
            comments.findViewById(R.id.sendComment).performClick();
            // An empty comment is marked Required and not sent.
            assertEquals("Required", comments.edtComment.getError());
            type(comments, R.id.edtComment, "Galatoomi");
            comments.findViewById(R.id.sendComment).performClick();
            idle();
            assertEquals("Galatoomi", value("posts/" + id + "/commentList/0/comment_txt"));
            // Two items: the post and its one comment.
            assertEquals(2, comments.recyclerView.getAdapter().getItemCount());
            // Waits up to 100 × 50 ms = 5 s of real time, since the push travels over a socket and
            // not through the shadowed main looper.
            for (int i = 0; i < 100 && server.received().isEmpty(); i++) {
                Thread.sleep(50);
            }
            // The sender's name comes from the commenter's email, and the post id travels in the
            // data.
            assertTrue(server.received().get(0).contains("commenter commented on your post"));
            assertTrue(server.received().get(0).contains(id));
            Object owner = value("posts/" + id + "/userID");
            // The push must be addressed to the owner's stored token, not the commenter's.
            assertEquals(value("users/" + owner + "/notificationToken"),
                    new JSONObject(server.received().get(0)).getString("to"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void commentsAreVotedAndDeletedAndThePostIsDeletedFromItsPage() {
        startApp();
        MainActivity main = forum(signIn("owner3@example.com", "pass123"));
        writePost(main, "Own page", "Text");
        String id = postId("Own page");
        // Opens the page straight from a postID extra, without going through the list.
        CommentsActivity comments = Robolectric.buildActivity(CommentsActivity.class,
                new Intent().putExtra("postID", id)).setup().get();
        idle();
        assertEquals("Text", text(comments.recyclerView.findViewHolderForAdapterPosition(0).itemView, R.id.postTxt));
        type(comments, R.id.edtComment, "First");
        comments.findViewById(R.id.sendComment).performClick();
        idle();
        // Position 1 is the first comment, below the post.
        View comment = comments.recyclerView.findViewHolderForAdapterPosition(1).itemView;
        comment.findViewById(R.id.plusVoteIcon).performClick();
        idle();
        assertEquals(1, ((List<?>) value("posts/" + id + "/commentList/0/plusVotes")).size());

        // The holder is fetched again after the vote, since the list may have rebound its rows.
        comments.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.removeIcon).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Deleting the only comment removes commentList entirely, leaving just the post in the
        // list.
        assertNull(value("posts/" + id + "/commentList"));
        assertEquals(1, comments.recyclerView.getAdapter().getItemCount());

        View post = comments.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        post.findViewById(R.id.downVoteIcon).performClick();
        idle();
        // One down vote is recorded but does not delete the post.
        assertEquals(1, ((List<?>) value("posts/" + id + "/downVotes")).size());
        post.findViewById(R.id.removeIcon).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Deleting the post from its own page closes the page.
        assertTrue(comments.isFinishing());
        assertNull(value("posts/" + id));
    }

    @Test
    public void theAddDiscussionDialogWritesAQuestionThatTheForumLists() {
        startApp();
        MainActivity main = forum(signIn("asker@example.com", "pass123"));
        AddDiscussion_Dialog dialog = new AddDiscussion_Dialog(main);
        dialog.show();
        // The dialog stays open on an empty question.
        dialog.findViewById(R.id.addPostbtn).performClick();
        assertEquals("Required", ((EditText) dialog.findViewById(R.id.edtQuestion)).getError());
        ((EditText) dialog.findViewById(R.id.edtQuestion)).setText("Akkam jirtu?");
        dialog.findViewById(R.id.addPostbtn).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // The question is stored as a description, so exactly one listed row must be beyond the
        // posts with other descriptions. For example, with 7 stored posts of which one is this
        // question, postsOtherThan gives 6 and the list must show 7.
        assertEquals(1, list(main).getAdapter().getItemCount() - postsOtherThan("Akkam jirtu?"));
    }

    @Test
    public void theFullListStaysRightWhenPostsChangeOrGoUnderAFilter() {
        startApp();
        MainActivity main = forum(signIn("owner5@example.com", "pass123"));
        writePost(main, "Kept5", "Stays");
        writePost(main, "Gone5", "Goes");
        FirebaseAuth.getInstance().signOut();
        main = forum(signIn("other5@example.com", "pass123"));
        writePost(main, "Other5", "Someone else's");
        writePost(main, "Hidden5", "Goes while filtered out");
        FirebaseAuth.getInstance().signOut();
        main = forum(signIn("owner5@example.com", "pass123"));
        Spinner filter = main.findViewById(R.id.postFilterSpinner);
        filter.setSelection(2);
        idle();
        // Shown: Gone5, Kept5; the full list has the other user's two newer posts before them. Kept5
        // gets a vote, Gone5 is deleted, and so is Hidden5, which the filter hides.
        row(main, 1).findViewById(R.id.plusVoteIcon).performClick();
        idle();
        row(main, 0).findViewById(R.id.removeIcon).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Deleted directly in the database while the filter hides it, so the change arrives
        // without any row to click.
        ref("posts/" + postId("Hidden5")).removeValue();
        idle();
        // Only Kept5 remains under the filter, still showing its vote.
        assertEquals(1, list(main).getAdapter().getItemCount());
        assertEquals("1", text(row(main, 0), R.id.plusVoteCount));

        filter.setSelection(0);
        idle();
        // Clearing the filter must list Kept5 once and leave out both deleted posts.
        List<String> titles = titles(main);
        assertEquals(1, Collections.frequency(titles, "Kept5"));
        assertTrue(titles.contains("Other5"));
        assertFalse(titles.contains("Gone5") || titles.contains("Hidden5"));
    }

    @Test
    public void rowsShowTheirOwnAuthorEvenAGoneOneAndALeftListStopsListening() {
        startApp();
        MainActivity main = forum(signIn("hawi@example.com", "pass123"));
        writePost(main, "By Hawi", "One");
        FirebaseAuth.getInstance().signOut();
        main = forum(signIn("jiru@example.com", "pass123"));
        writePost(main, "By Jiru", "Two");
        String jiru = FirebaseAuth.getInstance().getCurrentUser().getUid();
        FirebaseAuth.getInstance().signOut();
        main = forum(signIn("hawi@example.com", "pass123"));
        // Once their rows have settled, the filter binds the row that showed Jiru's post to Hawi's,
        // and Jiru's new name is not for it.
        idleFor(500);
        Spinner filter = main.findViewById(R.id.postFilterSpinner);
        filter.setSelection(2);
        idle();
        // After the filter has rebound the row to Hawi's post, a rename of Jiru must not reach it.
        ref("users/" + jiru + "/name").setValue("Jiruu");
        idle();
        assertEquals("hawi", text(row(main, 0), R.id.nameOfPoster));

        // Jiru's account is deleted; his post still lists, and opens, with no name.
        ref("users/" + jiru).removeValue();
        filter.setSelection(0);
        idle();
        // The author's record is gone, so the name shows empty instead of failing.
        assertEquals("", text(row(main, 0), R.id.nameOfPoster));
        assertEquals("Two", text(row(comments(postId("By Jiru")), 0), R.id.postTxt));

        // The forum opened anew, the list it left no longer follows the posts.
        RecyclerView left = list(main);
        int shown = left.getAdapter().getItemCount();
        // Opening the discussion tab again; the old list must not grow when a post is added.
        forum(main);
        writePost(main, "By Hawi again", "Three");
        assertEquals(shown, left.getAdapter().getItemCount());
    }

    @Test
    public void twoUsersOnOnePostKeepEachOthersVotesAndCommentsAndTheirNames() {
        startApp();
        // Signing in once creates Ayaan's account, so switchTo can sign in as him later.
        signIn("ayaan@example.com", "pass123");
        String ayaan = FirebaseAuth.getInstance().getCurrentUser().getUid();
        FirebaseAuth.getInstance().signOut();
        MainActivity main = forum(signIn("boru@example.com", "pass123"));
        writePost(main, "Both here", "Vote and comment");
        String id = postId("Both here");
        CommentsActivity boru = comments(id);
        // Both comment pages stay open while the signed-in user changes between clicks, as with
        // two devices.
        switchTo("ayaan@example.com");
        CommentsActivity other = comments(id);
        row(other, 0).findViewById(R.id.plusVoteIcon).performClick();
        idle();
        switchTo("boru@example.com");
        row(boru, 0).findViewById(R.id.plusVoteIcon).performClick();
        idle();
        // Both plus votes are kept; neither user's vote replaced the other's.
        assertEquals(2, ((List<?>) value("posts/" + id + "/plusVotes")).size());

        // Both send a comment at about the same time.
        type(other, R.id.edtComment, "From Ayaan");
        type(boru, R.id.edtComment, "From Boru");
        switchTo("ayaan@example.com");
        other.findViewById(R.id.sendComment).performClick();
        switchTo("boru@example.com");
        boru.findViewById(R.id.sendComment).performClick();
        idle();
        // Both comments were sent before any idle, yet both are stored.
        assertEquals(2, ((List<?>) value("posts/" + id + "/commentList")).size());

        // Ayaan deletes his comment, so Boru's row that showed it now shows Boru's own.
        switchTo("ayaan@example.com");
        // Row 1 is Ayaan's comment, which he sent first.
        row(other, 1).findViewById(R.id.removeIcon).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ref("users/" + ayaan + "/name").setValue("Ayaana");
        idle();
        // After the deletion Boru's row 1 shows Boru's comment, so renaming Ayaan must not change
        // it.
        assertEquals("boru", text(row(boru, 1), R.id.nameOfCommentr));
    }

    @Test
    public void theCommentsPageWaitsForItsPostStopsListeningOnceLeftAndAsksReadersToSignIn() {
        startApp();
        MainActivity main = forum(signIn("kena@example.com", "pass123"));
        writePost(main, "Early", "Comment soon");
        String id = postId("Early");
        // Only created, not started, and with no idle, so the post has not loaded yet.
        ActivityController<CommentsActivity> page = Robolectric.buildActivity(CommentsActivity.class,
                new Intent().putExtra("postID", id)).create();
        // Sent before the post has loaded, the comment waits in the box.
        type(page.get(), R.id.edtComment, "Too soon");
        page.get().findViewById(R.id.sendComment).performClick();
        idle();
        // The first click left the text in the box. This second one, after loading, stores it as
        // the first comment.
        page.get().findViewById(R.id.sendComment).performClick();
        idle();
        assertEquals("Too soon", value("posts/" + id + "/commentList/0/comment_txt"));

        // A page that was left hears no more comments.
        page.destroy();
        // The count is taken after destroy, so any later growth would come from a listener that is
        // still attached.
        int shown = page.get().recyclerView.getAdapter().getItemCount();
        ref("posts/" + id + "/commentList/1").setValue(new Comment("Later", "1:05 PM", "1 Jan",
                FirebaseAuth.getInstance().getCurrentUser().getUid()));
        idle();
        assertEquals(shown, page.get().recyclerView.getAdapter().getItemCount());

        // A signed-out reader's vote is refused.
        FirebaseAuth.getInstance().signOut();
        // The vote comes from a freshly opened page with nobody signed in.
        row(comments(id), 0).findViewById(R.id.plusVoteIcon).performClick();
        idle();
        assertNull(value("posts/" + id + "/plusVotes"));
        assertEquals("You need to sign in first to join the discussion", ShadowToast.getTextOfLatestToast());

        // A post deleted since its link was made closes the page.
        assertTrue(comments("deleted-post").isFinishing());
    }

    /**
     * Counts every stored post, including those left by earlier tests, whose description differs.
     */
    private static int postsOtherThan(String description) {
        Map<?, ?> posts = (Map<?, ?>) value("posts");
        int others = 0;
        for (Object post : posts.values()) {
            others += description.equals(((Map<?, ?>) post).get("description")) ? 0 : 1;
        }
        return others;
    }

    /**
     * Taps the discussion tab and lets the list load before returning the same activity.
     */
    private static MainActivity forum(MainActivity main) {
        main.findViewById(R.id.navDiscussion).performClick();
        idle();
        return main;
    }

    private static RecyclerView list(MainActivity main) {
        return main.findViewById(R.id.rvForum);
    }

    private static View row(MainActivity main, int position) {
        // A holder exists only for a laid-out row, so the list scrolls there and idles first;
        // otherwise the lookup returns null.
        list(main).scrollToPosition(position);
        idle();
        return list(main).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads every row in order, scrolling to each, so the titles follow the list's current order
     * and filter.
     */
    private static List<String> titles(MainActivity main) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list(main).getAdapter().getItemCount(); i++) {
            titles.add(text(row(main, i), R.id.postTxt));
        }
        return titles;
    }

    private static CommentsActivity comments(String postId) {
        CommentsActivity comments = Robolectric.buildActivity(CommentsActivity.class,
                new Intent().putExtra("postID", postId)).setup().get();
        // The post, then its owner, then a layout, each a step of the clock.
        idleFor(200);
        return comments;
    }

    private static View row(CommentsActivity comments, int position) {
        // Does not scroll, so it works only for rows already laid out on the page.
        return comments.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Signs in as an existing user without the login screen, as another device would be. */
    private static void switchTo(String email) {
        // Uses the fixed password pass123, so only accounts created with it can be switched to.
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "pass123");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static WritePostActivity openWritePost(MainActivity main) {
        main.findViewById(R.id.btnAdd).performClick();
        return next(main, WritePostActivity.class);
    }

    private static void writePost(MainActivity main, String title, String description) {
        WritePostActivity write = openWritePost(main);
        type(write, R.id.edtPostTitle, title);
        type(write, R.id.edtPostDescription, description);
        write.findViewById(R.id.submitPost).performClick();
        // The writer must close at once on submit; the post appears only after the following idle.
        assertTrue(write.isFinishing());
        idle();
    }

    /**
     * Returns the key of the first stored post with this title in map order, and fails the test if
     * there is none.
     */
    private static String postId(String title) {
        for (Map.Entry<?, ?> post : ((Map<?, ?>) value("posts")).entrySet()) {
            if (title.equals(((Map<?, ?>) post.getValue()).get("title"))) {
                return (String) post.getKey();
            }
        }
        throw new AssertionError("no post " + title);
    }

    private static DatabaseReference ref(String path) {
        return FirebaseDatabase.getInstance().getReference().child(path);
    }

    /** What the database holds at a path, read as the app reads it. */
    private static Object value(String path) {
        // A one-element array lets the anonymous listener hand back its value, since a local
        // variable would have to be effectively final.
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Lists of numbered children come back as List and other nodes as Map, which the
                // callers cast to.
                value[0] = dataSnapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // The listener runs only while the clock moves. A path that is still unread and one that
        // is absent both yield null.
        idle();
        return value[0];
    }
}
