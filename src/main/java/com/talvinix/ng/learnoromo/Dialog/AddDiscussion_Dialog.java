/*
 * Collects one text post in a dialog and writes it under the "posts" node of the Firebase Realtime
 * Database. The constructor inflates the layout, binds the views, opens the auth and database
 * handles, then wires two listeners. The button validates the text, stamps the post with the
 * signed-in user's uid and the current time and date, pushes it and dismisses the dialog. A text
 * watcher keeps the length counter current. The layout has to be set before ButterKnife.bind,
 * because the bound views are looked up in the dialog's window.
 */
package com.talvinix.ng.learnoromo.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvinix.ng.learnoromo.R;
import com.talvinix.ng.learnoromo.model.Post;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.Calendar;

public class AddDiscussion_Dialog extends Dialog {
    Context context;
    @BindView(R.id.edtQuestion)
    EditText edtQuestion;
    @BindView(R.id.addPostbtn)
    Button addPostbtn;
    @BindView(R.id.counter)
    TextView counter;
    //Database
    private FirebaseDatabase mFirebaseDatabase;
    private DatabaseReference mDatabaseReference;
    Post post;
    //Authentication
    private FirebaseAuth mAuth;
    private FirebaseAuth.AuthStateListener mAuthListener;

    public AddDiscussion_Dialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.adddiscussion_dialog);
        ButterKnife.bind(this);
        this.context = context;

        mAuth = FirebaseAuth.getInstance();
        mFirebaseDatabase = FirebaseDatabase.getInstance();
        // Every post goes under this one child, and push() below adds each under a new unique key,
        // so posts never overwrite each other.
        mDatabaseReference = mFirebaseDatabase.getReference().child("posts");

        addPostbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String postTxt = edtQuestion.getText().toString();
                // Only the empty string is refused, with an inline error, and the dialog stays
                // open; text made only of spaces passes.
                if (postTxt.isEmpty())
                    edtQuestion.setError("Required");
                else {
                    // The keyboard is hidden while the focused field still exists, before the
                    // dialog is dismissed below.
                    closeKeyboard();
                    Calendar current = Calendar.getInstance();
                    String am_pm;
                    if ((current.get(Calendar.AM_PM) == (Calendar.AM)))
                        am_pm = " AM";
                    else
                        am_pm = " PM";
                    // Calendar.HOUR is on a 12-hour clock (0–11), so the suffix tells AM from PM,
                    // e.g. "3:45 PM"; its 0, the twelve o'clock hour, is stored as 12.
                    String time = (current.get(Calendar.HOUR) == 0 ? 12 : current.get(Calendar.HOUR)) + ":" +
                            current.get(Calendar.MINUTE) + am_pm;
                    // day:month:year with a zero-based month, as the forum reads post dates.
                    String date = current.get(Calendar.DATE) + ":"
                            + current.get(Calendar.MONTH) + ":" + current.get(Calendar.YEAR);

                    // getCurrentUser() is dereferenced at once, so the dialog needs a signed-in
                    // user; that user's uid is stored as the post's author.
                    post = new Post("", postTxt, mAuth.getCurrentUser().getUid(),
                            time, date);
                    mDatabaseReference.push().setValue(post);
                    cancelDialog();
                    Toast.makeText(context, "Added", Toast.LENGTH_SHORT).show();
                }
            }
        });


        TextWatcher mTextEditorWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the length after every edit against 100, e.g. 42 characters gives
                // "42/100"; nothing here cuts longer text.
                counter.setText(s.length() + "/100");
            }

            public void afterTextChanged(Editable s) {
            }
        };
        edtQuestion.addTextChangedListener(mTextEditorWatcher);
    }

    /**
     * Hides the soft keyboard through the input method service, using the window token of whatever
     * view has focus in this dialog.
     */
    public void closeKeyboard() {
        // this will give us the view
        // which is currently focus
        // in this layout
        View view = this.getCurrentFocus();

        // if nothing is currently
        // focus then this will protect
        // the app from crash
        if (view != null) {

            // now assign the system
            // service to InputMethodManager
            InputMethodManager manager
                    = (InputMethodManager)
                    context.getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            manager
                    .hideSoftInputFromWindow(
                            view.getWindowToken(), 0);
        }
    }

    private void cancelDialog() {
        this.dismiss();
    }

    /**
     * Maps a zero-based month, as Calendar.MONTH gives it, to its short name, e.g. 0 gives "Jan"
     * and 11 gives "Dec"; values outside 0–11 throw ArrayIndexOutOfBoundsException.
     */
    public String theMonth(int month) {
        String[] monthNames = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
        return (monthNames[month]);
    }
}
