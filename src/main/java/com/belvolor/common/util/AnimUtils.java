/*
 * Static helpers that animate Android views as they are shown, hidden, flipped or pulsed, keeping
 * no state between calls. The slide helpers load XML animations, attach them with setAnimation and
 * change visibility in the same call. They are guarded by isShown(), so showing an on-screen view
 * or hiding an off-screen one does nothing. The other helpers build their animations in code; most
 * start them at once, and some repeat until the view's animation is cleared.
 */
package com.belvolor.common.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.belvolor.lawyer.R;

public class AnimUtils {
    /**
     * These position codes are grouped as SHOW and HIDDEN, and the groups reuse values 1 to 3, so
     * SHOW_POSITION_LEFT_TOP and HIDDEN_POSITION_LEFT_TOP are both 1 and cannot be told apart.
     */
    public static final int SHOW_POSITION_LEFT_TOP = 1;

    public static final int SHOW_POSITION_RIGHT_TOP = 2;

    public static final int SHOW_POSITION_CENTER_TOP = 3;

    public static final int SHOW_POSITION_LEFT_BOTTOM = 4;

    public static final int SHOW_POSITION_RIGHT_BOTTOM = 5;

    public static final int SHOW_POSITION_CENTER_BOTTOM = 6;

    public static final int HIDDEN_POSITION_LEFT_TOP = 1;

    public static final int HIDDEN_POSITION_RIGHT_TOP = 2;

    public static final int HIDDEN_POSITION_CENTER_TOP = 3;

    public static void setVisibleAnim(View vi, Context context) {
        // isShown() is false when the view or any ancestor is not visible, or when the view is
        // detached, so a VISIBLE view inside a GONE parent still gets the slide-in.
        if (!vi.isShown()) {
            Animation loadAnimation = AnimationUtils.loadAnimation(context,
                    R.anim.animation_slide_in_up);
            // setAnimation only attaches the animation; it starts when the view is next drawn,
            // which the visibility change below brings about.
            vi.setAnimation(loadAnimation);
            vi.setVisibility(View.VISIBLE);
        }
    }

    public static void showAlphaAnim(View vi, Context context){
        // Starts at once and fades from 10% opacity to full over 2000 ms. It leaves visibility
        // untouched, so the view must already be visible to be seen.
        Animation animation = new AlphaAnimation(0.1f, 1.0f);
        animation.setDuration(2000);
        vi.startAnimation(animation);
    }

    public static void hideAlphaAnim(View vi, Context context){
        // No fillAfter is set, so after 2000 ms the view draws fully opaque again unless the
        // caller hides it.
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(2000);
        vi.startAnimation(animation);
    }

    public static void setlayoutVisibleAnim(View vi, Context context) {
        if (!vi.isShown()) {
            Animation loadAnimation = AnimationUtils.loadAnimation(context,
                    R.anim.slide_bottomin_up);
            vi.setAnimation(loadAnimation);
            vi.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the same guard as setGoneAnim, and the view goes GONE immediately. The optional layout
     * is hidden only in onAnimationEnd, so a container stays on screen until the slide-out
     * finishes; a null layout skips that step.
     */
    public static void setlayoutGoneAnim(final View vi, Context context,
                                         final ViewGroup layout) {
        if (vi.isShown()) {
            Animation loadAnimation = AnimationUtils.loadAnimation(context,
                    R.anim.slide_bottomout_up);
            loadAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (layout != null) {
                        layout.setVisibility(View.GONE);
                    }
                }
            });
            vi.setAnimation(loadAnimation);
            vi.setVisibility(View.GONE);
        }
    }

    public static void setGoneAnim(View vi, Context context) {
        if (vi.isShown()) {
            Animation loadAnimation = AnimationUtils.loadAnimation(context,
                    R.anim.animation_slide_out_up);
            vi.setAnimation(loadAnimation);
            vi.setVisibility(View.GONE);
        }
    }

    public static void setRotateUpAnim(View vi) {
        if (vi == null) {
            return;
        }
        if (vi.isShown()) {
            // Turns from 0 to -180 degrees about the view's center (0.5 of its own width and
            // height) in 250 ms; fillAfter holds the flipped pose afterwards.
            RotateAnimation mFlipUpAnimation = new RotateAnimation(0f, -180f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            mFlipUpAnimation.setInterpolator(new LinearInterpolator());
            mFlipUpAnimation.setDuration(250);
            mFlipUpAnimation.setFillAfter(true);
            vi.clearAnimation();
            vi.setAnimation(mFlipUpAnimation);
        }
    }

    public static void setRotateDownAnim(View vi) {
        if (vi == null) {
            return;
        }
        if (vi.isShown()) {
            RotateAnimation mFlipDownAnimation = new RotateAnimation(-180f, 0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            mFlipDownAnimation.setInterpolator(new LinearInterpolator());
            mFlipDownAnimation.setDuration(250);
            mFlipDownAnimation.setFillAfter(true);
            vi.setAnimation(mFlipDownAnimation);
        }

    }


    public static void applyShakeAnim(View v) {

        // Vertical offsets are fractions of the parent's height: with a 400 px parent the view
        // swings from 200 px above to 200 px below its place, 700 ms per pass.
        TranslateAnimation animation_t = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT,0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, -0.5f, Animation.RELATIVE_TO_PARENT, 0.5f);
        animation_t.setDuration(700);
        animation_t.setFillAfter(true);
        // Infinite repeats with REVERSE make the view bounce back and forth until the animation is
        // cleared.
        animation_t.setRepeatCount(Animation.INFINITE);
        animation_t.setRepeatMode(Animation.REVERSE);
        animation_t.setInterpolator(new AccelerateInterpolator());

        v.startAnimation(animation_t);
    }

    public static void applyScaleAnim(View v) {
        v.clearAnimation();

        // Scales from 0 to half size about the view's center, reversing every 500 ms forever, so
        // the view never draws larger than 50% while this runs.
        ScaleAnimation animation_s = new ScaleAnimation(0,0.5f,0,0.5f,
                Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        animation_s.setDuration(500);
        animation_s.setFillAfter(true);
        animation_s.setRepeatCount(Animation.INFINITE);
        animation_s.setRepeatMode(Animation.REVERSE);
        animation_s.setInterpolator(new AccelerateInterpolator());
        v.startAnimation(animation_s);
    }

    public static void showTouchAnim(final View touchView){
        // Moves the view down by up to 30% of its own height; RESTART jumps it back to the top
        // after each 500 ms pass.
        TranslateAnimation animation_t = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.3f);
        animation_t.setDuration(500);
        animation_t.setRepeatCount(Animation.INFINITE);
        animation_t.setRepeatMode(Animation.RESTART);
        animation_t.setInterpolator(new AccelerateInterpolator());
        // With infinite repeats the animation never ends by itself, so this listener hides the
        // view only when the animation is stopped from outside.
        animation_t.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                touchView.setVisibility(View.INVISIBLE);
            }
        });
        touchView.startAnimation(animation_t);
        touchView.setVisibility(View.VISIBLE);
    }

    /**
     * Slide in from the bottom
     */
    public static void showAlphaAnim(final View v) {

        AnimationSet set = new AnimationSet(true);
        // Starts the view its layout-params height below its place, so 120 px gives a 120 px
        // slide. WRAP_CONTENT or MATCH_PARENT heights are small negative constants, so the slide
        // shrinks to a pixel or two. A view without layout params throws here.
        TranslateAnimation anim = new TranslateAnimation(0.0f, 0.0f, v.getLayoutParams().height, 0.0f);
        AlphaAnimation alphanim = new AlphaAnimation(0.0f, 1.0f);
        set.addAnimation(anim);
        set.addAnimation(alphanim);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing on end drops the held final frame; for this set that frame equals the
                // resting, opaque state, so nothing jumps.
                v.clearAnimation();
            }
        });

        set.setDuration(300);
        set.setFillAfter(true);
        set.setInterpolator(new AccelerateInterpolator(1));
        v.startAnimation(set);

        v.setVisibility(View.VISIBLE);
    }

    /**
     * Swipe down to invisible
     */
    public static void hideAnim(final View v) {
        AnimationSet set = new AnimationSet(true);
        TranslateAnimation anim = new TranslateAnimation(0.0f, 0.0f, 0.0f, v.getLayoutParams().height);
        AlphaAnimation alphanim = new AlphaAnimation(1.0f, 0.0f);
        set.addAnimation(anim);
        set.addAnimation(alphanim);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.clearAnimation();
            }
        });
        set.setDuration(300);
        set.setFillAfter(true);
        set.setInterpolator(new AccelerateInterpolator(1));
        v.startAnimation(set);

        // A parent still draws a non-visible child while it has an animation, so the slide-out
        // plays. INVISIBLE, rather than GONE, keeps the view's layout space.
        v.setVisibility(View.INVISIBLE);
    }


}
