package com.talvinix.ng.learnoromo.Dialog;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvinix.ng.learnoromo.R;

/**
 * Loading screen: four dots pulse in a wave, restarted until the dialog is dismissed, under a caption.
 */
public class Loading_Dialog extends Dialog implements Animator.AnimatorListener {
    @BindView(R.id.txt1)
    TextView tv1;
    @BindView(R.id.txt2)
    TextView tv2;
    @BindView(R.id.txt3)
    TextView tv3;
    @BindView(R.id.txt4)
    TextView tv4;
    @BindView(R.id.loading_txt)
    TextView loading_txt;

    Animator anim1, anim2, anim3, anim4;

    int i;
    Typeface tf;

    public Loading_Dialog(@NonNull Context context, String load_txt) {

        super(context, R.style.LoadingDialogTheme);
        setContentView(R.layout.loading_dialog);
        ButterKnife.bind(this);

        // Assigning animations
        tf = Typeface.createFromAsset(context.getAssets(), "Roboto-Thin.ttf");
        loading_txt.setTypeface(tf);
        loading_txt.setText(load_txt);
        anim1 = AnimatorInflater.loadAnimator(context, R.animator.loading_animation);
        anim1.setTarget(tv1);
        anim2 = AnimatorInflater.loadAnimator(context, R.animator.loading_animation);
        anim2.setTarget(tv2);
        // Start delays of 0, 150, 300 and 450 ms offset the four dots into a wave.
        anim2.setStartDelay(150);
        anim3 = AnimatorInflater.loadAnimator(context, R.animator.loading_animation);
        anim3.setTarget(tv3);
        anim3.setStartDelay(300);
        anim4 = AnimatorInflater.loadAnimator(context, R.animator.loading_animation);
        anim4.setTarget(tv4);
        anim4.setStartDelay(450);
        anim1.start();
        anim2.start();
        anim3.start();
        anim4.start();
        // Only anim4 is listened to. It starts last, so its end marks the end of a cycle. The
        // listener is attached after start, before any end can fire.
        anim4.addListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Shown again after a dismiss: the wave starts over.
        if (!anim4.isStarted()) {
            anim4.addListener(this);
            onAnimationEnd(anim4);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissed: the listener goes first, so that the cancel does not restart the wave.
        anim4.removeListener(this);
        anim1.cancel();
        anim2.cancel();
        anim3.cancel();
        anim4.cancel();
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Restarts all four with the same delays, so the loop runs until onStop ends it.
        anim1.start();
        anim2.start();
        anim3.start();
        anim4.start();
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
