/*
 * Greets the user by prefixing the given text with "Welcome ", e.g. "Learner" gives "Welcome
 * Learner", and a null argument shows "Welcome null"; it uses the loading dialog's theme.
 */
package com.talvinix.ng.learnoromo.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvinix.ng.learnoromo.R;

public class Welcome_Dialog extends Dialog {

    @BindView(R.id.welcome_txt) TextView welcomeTxt;

    public Welcome_Dialog(@NonNull Context context, String welcome_txt) {
        super(context, R.style.LoadingDialogTheme);
        setContentView(R.layout.welcome_dialog);
        ButterKnife.bind(this);
        welcomeTxt.setText("Welcome " + welcome_txt);
    }

    private void cancelDialog()
    {
        this.dismiss();
    }
}
