/*
 * Builds short sliding animations for views. Two view animations shift a view horizontally by one
 * parent width over 500 ms with an accelerating curve, and a property animation moves a view to a
 * given horizontal offset.
 */
package com.lanletro.empire.utils;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationUtils {

    public static Animation inFromRightAnimation() {
        // Starts one parent width to the right and ends at the view's laid-out position, so the
        // view slides in from the right edge.
        Animation inFromRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT,  +1.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
                Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
        );
        inFromRight.setDuration(500);
        inFromRight.setInterpolator(new AccelerateInterpolator());
        return inFromRight;
    }

    public static Animation outToLeftAnimation() {
        // Moves from the laid-out position to one full parent width in the positive x direction,
        // while both y values stay zero.
        Animation outtoLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,  +1.0f,
                Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
        );
        outtoLeft.setDuration(500);
        outtoLeft.setInterpolator(new AccelerateInterpolator());
        return outtoLeft;
    }
    public static void viewPlaceMovement(View v, float position) {
        // Animates translationX from its current value to position, so the offset is measured from
        // the view's layout position; the animator starts at once.
        ObjectAnimator anim = ObjectAnimator.ofFloat(v, "translationX", position);
        anim.setDuration(500);
        anim.start();
    }
}
