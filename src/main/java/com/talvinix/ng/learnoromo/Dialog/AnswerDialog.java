/*
 * Displays the given text in the bini_english view of the answer layout, in a default-themed
 * dialog; the text is set once, at construction.
 */
package com.talvinix.ng.learnoromo.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvinix.ng.learnoromo.R;

public class AnswerDialog extends Dialog {

    @BindView(R.id.bini_english)
    TextView bini_english;

    public AnswerDialog(@NonNull Context context, String text) {
        super(context);
        setContentView(R.layout.answer_dialog);
        ButterKnife.bind(this);
        bini_english.setText(text);
    }

}
