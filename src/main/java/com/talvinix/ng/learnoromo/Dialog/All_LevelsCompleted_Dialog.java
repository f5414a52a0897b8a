/*
 * Shows a fixed "Congrats!" message in the welcome layout with the loading dialog's theme; its
 * private cancelDialog only wraps dismiss().
 */
package com.talvinix.ng.learnoromo.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvinix.ng.learnoromo.R;

public class All_LevelsCompleted_Dialog extends Dialog {

    @BindView(R.id.welcome_txt)TextView welcomeTxt;

    public All_LevelsCompleted_Dialog(@NonNull Context context) {
        super(context, R.style.LoadingDialogTheme);
        setContentView(R.layout.welcome_dialog);
        ButterKnife.bind(this);
        welcomeTxt.setText("Congrats!");
    }

    private void cancelDialog()
    {
        this.dismiss();
    }
}
