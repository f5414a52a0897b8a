/*
 * Lets the current Firebase user write a post with a title and a description. Live counters show
 * each field's length against 100 and 512. submitPost validates both fields as non-empty and hides
 * the keyboard, then either stores a Post under the "posts" node with the user's id and a
 * formatted time and date, or rejects the text. After a valid form the screen always closes.
 */
package com.talvinix.ng.learnoromo.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvinix.ng.learnoromo.R;
import com.talvinix.ng.learnoromo.model.Post;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.Calendar;

public class WritePostActivity extends AppCompatActivity {
    @BindView(R.id.edtPostTitle)
    EditText etPostTitle;

    @BindView(R.id.edtPostDescription)
    EditText etPostDescription;

    @BindView(R.id.titleWatcher)
    TextView titleWatcher;

    @BindView(R.id.descWatcher)
    TextView descWatcher;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private FirebaseAuth mAuth;
    private FirebaseAuth.AuthStateListener mAuthListener;
    private FirebaseDatabase mFirebaseDatabase;
    private DatabaseReference mDatabaseReference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is applied before setContentView, so the layout uses it.
        setTheme(Splash.current_Theme.getTheme_ref());
        setContentView(R.layout.activity_write_post);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Write Post");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mAuth = FirebaseAuth.getInstance();

        mFirebaseDatabase = FirebaseDatabase.getInstance();
        // Every post goes under the "posts" child of the database root.
        mDatabaseReference = mFirebaseDatabase.getReference().child("posts");

        TextWatcher etTitleTextWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Updates the counter text only. The 100 is displayed, and this code does not
                // check it.
                titleWatcher.setText(s.length() + "/100");
            }

            public void afterTextChanged(Editable s) {
            }
        };
        etPostTitle.addTextChangedListener(etTitleTextWatcher);

        TextWatcher etDescTextWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same as the title counter, shown against 512.
                descWatcher.setText(s.length() + "/512");
            }

            public void afterTextChanged(Editable s) {
            }
        };
        etPostDescription.addTextChangedListener(etDescTextWatcher);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                // Returns RESULT_OK with an empty intent whether or not a post was added.
                Intent returnIntent = new Intent();
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    // ================= SUBMIT POST BTN =================
    @OnClick(R.id.submitPost)
    public void submitPost() {
        if (validateForm()) {
            // Runs only after validateForm has passed, so an invalid form leaves the keyboard open
            // and the screen in place.
            closeKeyboard();

            // posts whose title or description contain "234" are rejected
            if (!etPostTitle.getText().toString().contains("234") && !etPostDescription.getText().toString().contains("234")) {
                // The rejected case still closes the screen, with a failure toast.
                Calendar current = Calendar.getInstance();
                String am_pm;
                // Calendar.HOUR is on a 12-hour clock from 0 to 11, so an AM or PM suffix is
                // added. Its 0, the twelve o'clock hour, is stored as 12.
                if (current.get(Calendar.AM_PM) == Calendar.AM) {
                    am_pm = " AM";
                } else {
                    am_pm = " PM";
                }

                // Minutes are not zero-padded, so five past three in the afternoon is stored as
                // "3:5 PM".
                String time = (current.get(Calendar.HOUR) == 0 ? 12 : current.get(Calendar.HOUR)) + ":" + current.get(Calendar.MINUTE) + am_pm;
                // Calendar.MONTH counts from 0, so the seventh day of March is stored as "7:2:"
                // followed by the year, in day:month:year order.
                String date = current.get(Calendar.DAY_OF_MONTH) + ":" + (current.get(Calendar.MONTH)) + ":" + current.get(Calendar.YEAR);
                String postTitle = etPostTitle.getText().toString();

                // getCurrentUser() returns null when nobody is signed in, so this line needs a
                // signed-in user.
                Post post = new Post(postTitle, etPostDescription.getText().toString(), mAuth.getCurrentUser().getUid(),
                        time, date);
                // push() adds a child with a unique key, so posts never overwrite each other. The
                // toast is shown without waiting for the write to complete.
                mDatabaseReference.push().setValue(post);
                Toast.makeText(this, "Post Added", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Failed to add post", Toast.LENGTH_SHORT).show();
            }
            // Finishes on both branches, so a rejected post cannot be edited and retried here.
            finish();
        }
    }

    /**
     * Checks both fields before returning, so both errors can be shown at once. setError(null)
     * clears an error left from an earlier attempt. Text made only of spaces counts as filled.
     */
    private boolean validateForm() {
        boolean valid = true;
        String mTitle = etPostTitle.getText().toString();
        if (TextUtils.isEmpty(mTitle)) {
            etPostTitle.setError("Required");
            valid = false;
        } else {
            etPostTitle.setError(null);
        }

        String mDescription = etPostDescription.getText().toString();
        if (TextUtils.isEmpty(mDescription)) {
            etPostDescription.setError("Required");
            valid = false;
        } else {
            etPostDescription.setError(null);
        }

        return valid;
    }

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
            InputMethodManager manager
                    = (InputMethodManager)
                    getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            // Flag 0 hides the keyboard with no extra conditions.
            manager
                    .hideSoftInputFromWindow(
                            v.getWindowToken(), 0);
        }
    }

}
