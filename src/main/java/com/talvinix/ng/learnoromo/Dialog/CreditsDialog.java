/*
 * Shows the credits layout in the loading dialog's theme; tapping the close image dismisses it
 * through the private cancelDialog.
 */
package com.talvinix.ng.learnoromo.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvinix.ng.learnoromo.R;

public class CreditsDialog extends Dialog {
@BindView(R.id.close)ImageView close;
    public CreditsDialog(@NonNull Context context) {
        super(context, R.style.LoadingDialogTheme);
        setContentView(R.layout.credits_dialog);
        ButterKnife.bind(this);
        // The listener is attached after bind, when close already refers to the view; set any
        // earlier, it would hit a null field.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog();
            }
        });
    }

    private void cancelDialog()
    {
        this.dismiss();
    }
}
