/*
 * Lets the user change app settings and saves each choice to SharedPreferences: colour theme,
 * night mode, font type and size, and a daily word-of-the-day alarm. onCreate fills each spinner
 * and switch from stored values first, then attaches listeners that write changes back when the
 * user interacts. Theme, font and font-size changes only apply when subscribedUser is true, and
 * that flag is refreshed in onStart. Any theme change updates the shared current_Theme, records it
 * in the separate "Theme" preferences file, then finishes this activity and restarts it from its
 * own intent so the new theme is applied.
 */
package com.talvinix.ng.learnoromo.app;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvinix.ng.learnoromo.Dialog.CreditsDialog;
import com.talvinix.ng.learnoromo.R;
import com.talvinix.ng.learnoromo.helper.Notification_reciever;
import com.google.firebase.auth.FirebaseAuth;

import java.util.Calendar;
import java.util.Date;

public class SettingActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.nightModeSwitch)
    Switch nightModeSwitch;
    @BindView(R.id.fontSizeSpinner)
    Spinner fontSizeSpinner;
    @BindView(R.id.fontTypeSpinner)
    Spinner fontTypeSpinner;
    @BindView(R.id.themeSpinner)
    Spinner themeSpinner;
    @BindView(R.id.wordOfDayNotificationSwitch)
    Switch wordOfDayNotificationSwitch;

    /**
     * Used only to check whether someone is signed in before opening the password or username
     * screens.
     */
    FirebaseAuth mAuth;

    /**
     * Read once in onCreate and later used to pick the spinner text colour. The theme spinner
     * listener reads the preference again instead of using this field.
     */
    boolean nightModeStatus;
    /**
     * Refreshed in every onStart, which runs after onCreate. The listeners read it when an event
     * fires, not when they are attached.
     */
    private boolean subscribedUser;

    /**
     * Screen setup happens in a fixed order: apply the theme, set the layout, bind views, read
     * preferences, then fill each widget before attaching its listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setTheme is called before setContentView, so the inflated views use the stored theme.
        setTheme(current_Theme.getTheme_ref());
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);

        // This is the main preference file, holding nightMode, wordOfDayNotificationStatus,
        // fontType and fontSize. Theme id and name are stored in the separate "Theme" file.
        final SharedPreferences prefs = getSharedPreferences(getResources().getString(R.string.sharedPref_Name), MODE_PRIVATE);

        mAuth = FirebaseAuth.getInstance();
        nightModeStatus = prefs.getBoolean("nightMode",false);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Settings");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //--------------------------> Theme Spinner setup
        String[] Themes_list = getResources().getStringArray(R.array.themes);
        ArrayAdapter<String> themes_adapter = new ArrayAdapter<String>(getApplicationContext(),android.R.layout.simple_spinner_item,Themes_list);
        themes_adapter.setDropDownViewResource(R.layout.spinner_layout);
        themeSpinner.setAdapter(themes_adapter);

        // Maps each theme to a spinner position from 0 to 4. A day theme and its night variant
        // share a position, so RED and RED_NIGHTMODE both select 0. Any other value falls back to
        // 0.
        switch (BaseActivity.current_Theme){
            case RED:
                themeSpinner.setSelection(0,true);
                break;
            case BLACK:
                themeSpinner.setSelection(1,true);
                break;
            case SKY_BLUE:
                themeSpinner.setSelection(2,true);
                break;
            case GREEN:
                themeSpinner.setSelection(3,true);
                break;
            case GRAY:
                themeSpinner.setSelection(4,true);
                break;
            case RED_NIGHTMODE:
                themeSpinner.setSelection(0,true);
                break;
            case BLACK_NIGHTMODE:
                themeSpinner.setSelection(1,true);
                break;
            case SKY_BLUE_NIGHTMODE:
                themeSpinner.setSelection(2,true);
                break;
            case GREEN_NIGHTMODE:
                themeSpinner.setSelection(3,true);
                break;
            case GRAY_NIGHTMODE:
                themeSpinner.setSelection(4,true);
                break;
            default:
                themeSpinner.setSelection(0,true);
                break;
        }

        // The cast to TextView works because the adapter uses
        // android.R.layout.simple_spinner_item, whose root view is a TextView. White text is used
        // in night mode and black otherwise.
        View selectedView = themeSpinner.getSelectedView();

        if(nightModeStatus){
            ((TextView) selectedView).setTextColor(getResources().getColor(android.R.color.white));
        }else{
            ((TextView) selectedView).setTextColor(getResources().getColor(R.color.black));
        }

        // The spinner position is passed to the matching set*Theme helper along with the current
        // night-mode flag. Unsubscribed users are sent to the subscription screen and nothing is
        // saved.
        themeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Check if user is subscribed
                if(subscribedUser){
                    Intent intent = getIntent();
                    SharedPreferences.Editor editor = getSharedPreferences("Theme",MODE_PRIVATE).edit();
                    // Read from preferences each time rather than from the field, so the night or
                    // day variant matches what is stored now.
                    boolean nightModeStatus = prefs.getBoolean("nightMode",false);

                    // Positions outside 0 to 4 match no case, so nothing happens for them.
                    switch (position){
                        case 0: //Red Theme
                            setRedTheme(intent, editor, nightModeStatus);
                            break;
                        case 1: //Black Theme
                            setBlackTheme(intent, editor, nightModeStatus);
                            break;
                        case 2: //Sky Blue Theme
                            setBlueTheme(intent, editor, nightModeStatus);
                            break;
                        case 3: //Green Theme
                            setGreenTheme(intent, editor, nightModeStatus);
                            break;
                        case 4: //Gray Theme
                            setGrayTheme(intent, editor, nightModeStatus);
                            break;
                    }

                }else{
                    launchSubscriptionActivity();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //--------------> Word of The Day Notification Switch
        boolean wordOfDayNotificationStatus = prefs.getBoolean("wordOfDayNotificationStatus",true);
        // The flag defaults to true, so the switch starts checked when the key has never been
        // written.
        if(wordOfDayNotificationStatus){
            wordOfDayNotificationSwitch.setChecked(true);
        }else{
            wordOfDayNotificationSwitch.setChecked(false);
        }

        // Turning the switch on saves the flag and schedules a daily repeating alarm. Turning it
        // off saves the flag and cancels that alarm. Both branches build the same broadcast
        // PendingIntent (request code 100, same receiver class), so the cancel finds the alarm
        // that was scheduled.
        wordOfDayNotificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor editor = getSharedPreferences(getResources().getString(R.string.sharedPref_Name),MODE_PRIVATE).edit();

                if(isChecked){
                    editor.putBoolean("wordOfDayNotificationStatus",true);
                    /*
                    * NOTIFICATION alarmManager
                    * */
                    Calendar calendar = Calendar.getInstance();
                    // The first trigger is 09:00 today, keeping the current seconds and
                    // milliseconds. For example, at 14:30 that time has already passed, so the
                    // next line moves it to 09:00 tomorrow. At 07:00 it stays today.
                    calendar.set(Calendar.HOUR_OF_DAY, 9);
                    calendar.set(Calendar.MINUTE, 0);
                    if (calendar.getTime().compareTo(new Date()) < 0) calendar.add(Calendar.DATE, 1);

                    Intent intent1 = new Intent(SettingActivity.this,Notification_reciever.class);
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(SettingActivity.this, 100,intent1, PendingIntent.FLAG_UPDATE_CURRENT);
                    AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);

                    // RTC_WAKEUP uses wall-clock time and wakes the device. The alarm then repeats
                    // every INTERVAL_DAY from the first trigger.
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY , pendingIntent);
                }else{
                    editor.putBoolean("wordOfDayNotificationStatus",false);
                    // Cancel Alarm
                    Intent intent1 = new Intent(SettingActivity.this,Notification_reciever.class);
                    PendingIntent sender = PendingIntent.getBroadcast(SettingActivity.this, 100,intent1, PendingIntent.FLAG_UPDATE_CURRENT);
                    AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
                    alarmManager.cancel(sender);
                }
                // A single apply covers both branches, so the flag is saved whether the alarm was
                // set or cancelled.
                editor.apply();
            }
        });


        //-----------------------------------> Font Type Spinner setup
        String[] fontTypes_list = getResources().getStringArray(R.array.fontTypes);
        ArrayAdapter<String> fontTypesAdapter = new ArrayAdapter<String>(getApplicationContext(),android.R.layout.simple_spinner_item,fontTypes_list);
        fontTypesAdapter.setDropDownViewResource(R.layout.spinner_layout);
        fontTypeSpinner.setAdapter(fontTypesAdapter);

        // Defaults to position 3 when no font type has been stored. The stored value is a spinner
        // position, so it must stay below the number of entries in R.array.fontTypes.
        int fontTypeChoice = prefs.getInt("fontType",3);
        fontTypeSpinner.setSelection(fontTypeChoice,true);

        //Check Night Mode Activation to Change Text Color
        if(nightModeStatus){
            ((TextView) fontTypeSpinner.getSelectedView()).setTextColor(getResources().getColor(android.R.color.white));
        }else{
            ((TextView) fontTypeSpinner.getSelectedView()).setTextColor(getResources().getColor(R.color.black));
        }

        // Saves the chosen position and also copies it into the static Splash.fontTypeChoice. It
        // then recolours the newly selected view for night or day mode.
        fontTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(subscribedUser){
                    SharedPreferences.Editor editor = getSharedPreferences(getResources().getString(R.string.sharedPref_Name),MODE_PRIVATE).edit();

                    editor.putInt("fontType",position);
                    editor.apply();

                    //Update fontTypeChoice in Splash Activity
                    Splash.fontTypeChoice = position;

                    //Check Night Mode Activation to Change Text Color
                    if(nightModeStatus){
                        ((TextView) fontTypeSpinner.getSelectedView()).setTextColor(getResources().getColor(android.R.color.white));
                    }else{
                        ((TextView) fontTypeSpinner.getSelectedView()).setTextColor(getResources().getColor(R.color.black));
                    }
                }else{
                    launchSubscriptionActivity();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        //-----------------------------------> Font Size Spinner setup
        String[] fontSizes_list = getResources().getStringArray(R.array.fontSizes);
        ArrayAdapter<String> fontSizesAdapter = new ArrayAdapter<String>(getApplicationContext(),android.R.layout.simple_spinner_item,fontSizes_list);
        fontSizesAdapter.setDropDownViewResource(R.layout.spinner_layout);
        fontSizeSpinner.setAdapter(fontSizesAdapter);

        // Defaults to position 0 when no font size has been stored.
        int fontSizeChoice = prefs.getInt("fontSize",0);
        fontSizeSpinner.setSelection(fontSizeChoice,true);

        //Check Night Mode Activation to Change Text Color
        if(nightModeStatus){
            ((TextView) fontSizeSpinner.getSelectedView()).setTextColor(getResources().getColor(android.R.color.white));
        }else{
            ((TextView) fontSizeSpinner.getSelectedView()).setTextColor(getResources().getColor(R.color.black));
        }

        // Same flow as the font type listener, but it writes the fontSize key and
        // Splash.fontSizeChoice.
        fontSizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(subscribedUser){
                    SharedPreferences.Editor editor = getSharedPreferences(getResources().getString(R.string.sharedPref_Name),MODE_PRIVATE).edit();
                    editor.putInt("fontSize",position);
                    editor.apply();

                    //Update fontSizeChoice in Splash Activity
                    Splash.fontSizeChoice = position;

                    //Check Night Mode Activation to Change Text Color
                    if(nightModeStatus){
                        ((TextView) fontSizeSpinner.getSelectedView()).setTextColor(getResources().getColor(android.R.color.white));
                    }else{
                        ((TextView) fontSizeSpinner.getSelectedView()).setTextColor(getResources().getColor(R.color.black));
                    }
                }else{
                    launchSubscriptionActivity();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // This is set before the listener is attached, so restoring the stored state does not
        // trigger a theme change.
        if(nightModeStatus){
            nightModeSwitch.setChecked(true);
        }

        // Turning night mode on always uses the black night theme and always restarts the
        // activity. Turning it off returns to a day theme through the set*Theme helpers, which
        // only restart when the theme actually changes.
        nightModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor prefsEditor = prefs.edit();
                SharedPreferences.Editor themeEditor = getSharedPreferences("Theme",MODE_PRIVATE).edit();
                Intent intent = getIntent();

                // Both editors are applied before finish and startActivity, so the restarted
                // activity reads the new values.
                if(isChecked){
                    prefsEditor.putBoolean("nightMode",true);

                    //Switch to the black night mode theme unless it is already active
                    if(current_Theme != THEME.BLACK_NIGHTMODE){
                        current_Theme = THEME.BLACK_NIGHTMODE;
                        // Id 7 with name "blackNightMode" is the same pair that setBlackTheme
                        // writes for its night variant.
                        themeEditor.putInt("id",7);
                        themeEditor.putString("name", "blackNightMode");
                    }
                    themeEditor.apply();

                    prefsEditor.apply();
                    finish();
                    startActivity(intent);
                }else{
                    prefsEditor.putBoolean("nightMode",false);
                    prefsEditor.apply();

                    // Unsubscribed users always return to the day green theme. Subscribed users
                    // return to the day version of their current night theme, with red as the
                    // fallback.
                    if(!subscribedUser){
                        setGreenTheme(intent, themeEditor, false);
                    }else{
                        switch (current_Theme){
                            case RED_NIGHTMODE:
                                setRedTheme(intent, themeEditor, false);
                                break;
                            case BLACK_NIGHTMODE:
                                setBlackTheme(intent, themeEditor, false);
                                break;
                            case SKY_BLUE_NIGHTMODE:
                                setBlueTheme(intent, themeEditor, false);
                                break;
                            case GREEN_NIGHTMODE:
                                setGreenTheme(intent, themeEditor, false);
                                break;
                            case GRAY_NIGHTMODE:
                                setGrayTheme(intent, themeEditor, false);
                                break;
                            default:
                                setRedTheme(intent, themeEditor, false);
                                break;
                        }

                    }
                }
            }
        });
    }

    /**
     * Each set*Theme helper writes one day and one night pair to the "Theme" file. Gray uses id 5
     * for day and 10 for night; across all five helpers the night id is the day id plus 5. The
     * write and the restart only happen when current_Theme differs from the target, so picking the
     * active theme again does nothing.
     */
    private void setGrayTheme(Intent intent, SharedPreferences.Editor editor, boolean nightModeStatus) {
        //Check night mode status
        if(nightModeStatus){
            //Switch to the night mode variant unless it is already active
            if(current_Theme != THEME.GRAY_NIGHTMODE){
                current_Theme = THEME.GRAY_NIGHTMODE;
                editor.putInt("id",10);
                editor.putString("name", "grayNightMode");
                editor.apply();
                finish();
                startActivity(intent);
            }
        }else{
            //Switch to the non-night mode variant unless it is already active
            if(current_Theme != THEME.GRAY){
                current_Theme = THEME.GRAY;
                editor.putInt("id",5);
                editor.putString("name", "gray");
                editor.apply();
                finish();
                startActivity(intent);
            }
        }
    }

    /**
     * Green uses id 4 for day and 9 for night. If green is already active, the caller's editor is
     * never applied.
     */
    private void setGreenTheme(Intent intent, SharedPreferences.Editor editor, boolean nightModeStatus) {
        //Check night mode status
        if(nightModeStatus){
            //Switch to the night mode variant unless it is already active
            if(current_Theme != THEME.GREEN_NIGHTMODE){
                current_Theme = THEME.GREEN_NIGHTMODE;
                editor.putInt("id",9);
                editor.putString("name", "greenNightMode");
                editor.apply();
                finish();
                startActivity(intent);
            }
        }else{
            //Switch to the non-night mode variant unless it is already active
            if(current_Theme != THEME.GREEN){
                current_Theme = THEME.GREEN;
                editor.putInt("id",4);
                editor.putString("name", "green");
                editor.apply();
                finish();
                startActivity(intent);
            }
        }
    }

    /**
     * Sky blue uses id 3 for day and 8 for night. The stored names use an underscore, as in
     * "sky_blue".
     */
    private void setBlueTheme(Intent intent, SharedPreferences.Editor editor, boolean nightModeStatus) {
        //Check night mode status
        if(nightModeStatus){
            //Switch to the night mode variant unless it is already active
            if(current_Theme != THEME.SKY_BLUE_NIGHTMODE){
                current_Theme = THEME.SKY_BLUE_NIGHTMODE;
                editor.putInt("id",8);
                editor.putString("name", "sky_blueNightMode");
                editor.apply();
                finish();
                startActivity(intent);
            }
        }else{
            //Switch to the non-night mode variant unless it is already active
            if(current_Theme != THEME.SKY_BLUE){
                current_Theme = THEME.SKY_BLUE;
                editor.putInt("id",3);
                editor.putString("name", "sky_blue");
                editor.apply();
                finish();
                startActivity(intent);
            }
        }
    }

    /**
     * Black uses id 2 for day and 7 for night. The night pair matches what the night-mode switch
     * writes directly.
     */
    private void setBlackTheme(Intent intent, SharedPreferences.Editor editor, boolean nightModeStatus) {
        //Check night mode status
        if(nightModeStatus){
            //Switch to the night mode variant unless it is already active
            if(current_Theme != THEME.BLACK_NIGHTMODE){
                current_Theme = THEME.BLACK_NIGHTMODE;
                editor.putInt("id",7);
                editor.putString("name", "blackNightMode");
                editor.apply();
                finish();
                startActivity(intent);
            }
        }else{
            //Switch to the non-night mode variant unless it is already active
            if(current_Theme != THEME.BLACK){
                current_Theme = THEME.BLACK;
                editor.putInt("id",2);
                editor.putString("name", "black");
                editor.apply();
                finish();
                startActivity(intent);
            }
        }
    }

    /**
     * Red uses id 1 for day and 6 for night. It is also the fallback when the night-mode switch is
     * turned off with an unmatched theme.
     */
    private void setRedTheme(Intent intent, SharedPreferences.Editor editor, boolean nightModeStatus) {
        //Check night mode status
        if(nightModeStatus){
            //Switch to the night mode variant unless it is already active
            if(current_Theme != THEME.RED_NIGHTMODE){
                current_Theme = THEME.RED_NIGHTMODE;
                editor.putInt("id",6);
                editor.putString("name", "redNightMode");
                editor.apply();
                // finish comes before startActivity with the original intent, so the screen is
                // rebuilt under the new theme. The new onCreate calls setTheme with the updated
                // current_Theme.
                finish();
                startActivity(intent);
            }
        }else{
            //Switch to the non-night mode variant unless it is already active
            if(current_Theme != THEME.RED){
                current_Theme = THEME.RED;
                editor.putInt("id",1);
                editor.putString("name", "red");
                editor.apply();
                finish();
                startActivity(intent);
            }
        }
    }

    /**
     * The toolbar up arrow returns RESULT_OK with an empty intent, the same result as the back
     * button. super is still called afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                Intent returnIntent = new Intent();
                setResult(RESULT_OK,returnIntent);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Users who are not signed in see a short toast and are sent to the login screen instead of
     * the password screen.
     */
    public void changePassword(View view) {
        if(mAuth.getCurrentUser() == null){
            Toast.makeText(this, "You need to sign in first", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, LoginActivity.class));
        }else{
            //Update Password
            startActivity(new Intent(this, ChangePasswordActivity.class));
        }
    }


    /**
     * Uses the same sign-in check as changePassword but opens the username screen.
     */
    public void changeUsername(View view) {
        if(mAuth.getCurrentUser() == null){
            Toast.makeText(this, "You need to sign in first", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, LoginActivity.class));
        }else{
            //Update Username
            startActivity(new Intent(this, ChangeUsernameActivity.class));
        }
    }

    /**
     * super.onBackPressed is not called. The result is set and the activity finished here, so the
     * caller always gets RESULT_OK.
     */
    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        setResult(RESULT_OK,returnIntent);
        finish();
    }

    /**
     * The window layout is set before show so the dialog fills the screen width and wraps its
     * content height. It can be closed with back or an outside tap.
     */
    public void credits(View view) {
        CreditsDialog creditsDialog = new CreditsDialog(this);
        creditsDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        creditsDialog.setCancelable(true);
        creditsDialog.show();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // isUserSubscribed is called on every start, so the flag picks up changes made while
        // another screen, such as the subscription screen, was in front.
        subscribedUser = isUserSubscribed();
    }
}
