/*
 * Shows the help text for one game and stores whether its checkbox is ticked. The constructor
 * picks the text by gameID and sets the box from the caller's flag. Both the close icon and the OK
 * button run saveSettings, which writes the flag under a per-game key and then dismisses the
 * dialog.
 */
package com.talvinix.ng.learnoromo.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvinix.ng.learnoromo.R;

public class GamesGuideDialog extends Dialog {
    private int gameID;
    @BindView(R.id.guideTxt)
    TextView guideTxt;
    @BindView(R.id.checkbox)
    CheckBox checkBox;

    private Context context;

    public GamesGuideDialog(@NonNull Context context, int gameID, boolean checked) {
        super(context, R.style.LoadingDialogTheme);
        setContentView(R.layout.gameguidedialog);
        ButterKnife.bind(this);
        this.context = context;
        this.gameID = gameID;
        // Ids 1, 2 and 3 select the translation, writing and planetaria guides; any other id
        // leaves the layout's own text.
        switch (gameID) {
            case 1:
                guideTxt.setText(context.getResources().getString(R.string.translationGuide));
                break;
            case 2:
                guideTxt.setText(context.getResources().getString(R.string.writinguide));
                break;
            case 3:
                guideTxt.setText(context.getResources().getString(R.string.planetariaGuide));
                break;
        }
        checkBox.setChecked(checked);
    }

    @OnClick(R.id.close)
    public void cancelDialog() {
        saveSettings();
    }

    @OnClick(R.id.okBtn)
    public void okDialog() {
        saveSettings();
    }

    private void saveSettings() {
        // Writes the key "guide" plus the id, e.g. gameID 2 with the box ticked gives guide2 =
        // true, and apply() saves in the background. Closing by other means, such as back, skips
        // this write.
        SharedPreferences.Editor editor = context.getSharedPreferences(context.getResources().getString(R.string.sharedPref_Name), Context.MODE_PRIVATE).edit();

        if (checkBox.isChecked())
            editor.putBoolean("guide" + gameID, true);
        else
            editor.putBoolean("guide" + gameID, false);
        editor.apply();
        this.dismiss();
    }
}
