package com.talvinix.ng.learnoromo.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.talvinix.ng.learnoromo.R;

/**
 * Changes the name that the forum shows for the signed-in user.
 */
public class ChangeUsernameActivity extends AppCompatActivity {

    private EditText edtUsername;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(Splash.current_Theme.getTheme_ref());
        setContentView(R.layout.activity_change_username);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Change username");

        edtUsername = (EditText) findViewById(R.id.edtUsername);
        findViewById(R.id.changeUsernameBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeUsername();
            }
        });
    }

    private void changeUsername() {
        String name = edtUsername.getText().toString().trim();
        if (name.isEmpty()) {
            edtUsername.setError("Required");
            return;
        }
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        FirebaseDatabase.getInstance().getReference().child("users/" + uid + "/name").setValue(name);
        Toast.makeText(this, "Username changed", Toast.LENGTH_SHORT).show();
        finish();
    }
}
