/*
 * Stand-in for FlycoAnimation (not served): the view drops in from above with a bounce.
 */
package com.flyco.animation.BounceEnter;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.BounceInterpolator;

import com.flyco.animation.BaseAnimatorSet;

public class BounceTopEnter extends BaseAnimatorSet {
    @Override
    public void playOn(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", -view.getResources().getDisplayMetrics().heightPixels / 4f, 0);
        animator.setInterpolator(new BounceInterpolator());
        animator.setDuration(500);
        animator.start();
    }
}
