/*
 * Shows one image that marks an answer as right or wrong, in its own dialog theme.
 */
package com.talvinix.ng.learnoromo.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvinix.ng.learnoromo.R;

public class AnswerSignDialog extends Dialog {

    @BindView(R.id.sign)
    ImageView sign;
    public AnswerSignDialog(@NonNull Context context, boolean isCorrect) {
        super(context, R.style.AnswerSignDialogTheme);
        setContentView(R.layout.answersigndialog);
        ButterKnife.bind(this);


        // The flag picks the drawable: true shows right_answer and false shows wrong_ans; the
        // choice is fixed for the dialog's life.
        if (isCorrect)
            sign.setImageDrawable(context.getResources().getDrawable(R.drawable.right_answer));
        else
            sign.setImageDrawable(context.getResources().getDrawable(R.drawable.wrong_ans));

    }
}
