package com.talvinix.ng.learnoromo.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.talvinix.ng.learnoromo.Dialog.Loading_Dialog;
import com.talvinix.ng.learnoromo.Dialog.Welcome_Dialog;
import com.talvinix.ng.learnoromo.R;
import com.talvinix.ng.learnoromo.model.User;

/**
 * Signs in with email and password, makes the user's record under users/<uid> on the first
 * sign-in, stores this device's notification token in it, greets the user and returns to
 * MainActivity.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText edtEmail;
    private EditText edtPassword;
    private FirebaseAuth mAuth;
    private Loading_Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(Splash.current_Theme.getTheme_ref());
        setContentView(R.layout.activity_login);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Sign in");

        mAuth = FirebaseAuth.getInstance();
        edtEmail = (EditText) findViewById(R.id.edtEmail);
        edtPassword = (EditText) findViewById(R.id.edtPassword);
        findViewById(R.id.loginBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signIn();
            }
        });
    }

    private void signIn() {
        String email = edtEmail.getText().toString().trim();
        String password = edtPassword.getText().toString();
        boolean valid = true;
        if (TextUtils.isEmpty(email)) {
            edtEmail.setError("Required");
            valid = false;
        }
        if (TextUtils.isEmpty(password)) {
            edtPassword.setError("Required");
            valid = false;
        }
        if (!valid) {
            return;
        }

        loadingDialog = new Loading_Dialog(this, "Signing in");
        loadingDialog.show();
        mAuth.signInWithEmailAndPassword(email, password).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    loadUser(task.getResult().getUser().getUid(), task.getResult().getUser().getEmail());
                } else {
                    loadingDialog.dismiss();
                    Toast.makeText(LoginActivity.this, "Sign in failed: " + task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void loadUser(String uid, final String email) {
        final DatabaseReference userReference = FirebaseDatabase.getInstance().getReference().child("users/" + uid);
        userReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String name;
                if (dataSnapshot.exists()) {
                    name = dataSnapshot.getValue(User.class).getName();
                } else {
                    name = email.split("@")[0];
                    userReference.setValue(new User(name, email));
                }
                // The token reaches this device, where the user may have signed in anew.
                userReference.child("notificationToken").setValue(FirebaseInstanceId.getInstance().getToken());
                loadingDialog.dismiss();
                welcome(name);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                loadingDialog.dismiss();
            }
        });
    }

    private void welcome(String name) {
        final Welcome_Dialog welcomeDialog = new Welcome_Dialog(this, name);
        welcomeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                finish();
            }
        });
        welcomeDialog.show();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                welcomeDialog.dismiss();
            }
        }, 1500);
    }
}
