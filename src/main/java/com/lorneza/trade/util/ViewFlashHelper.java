/*
 * Flashes a view's background to signal a value change: a rise shows a red left-to-right gradient
 * and a fall a green one, with its alpha animated from 255 to 0 over 350 ms before the given
 * background bg is put back. A zero change skips the flash and just sets bg. The end and cancel
 * listeners restore bg and detach the gradient. The end handler first checks that the view still
 * shows its gradient, so a newer flash is not undone.
 */
package com.lorneza.trade.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class ViewFlashHelper {
    private static int red = Color.parseColor("#fc4430");
    private static int green = Color.parseColor("#00ff00");

    /**
     * Keeps the colour's RGB and replaces its alpha; for example, withAlpha(51, green) gives
     * 0x3300FF00, which is green at about 20% opacity.
     */
    private static int withAlpha(int alpha, int color) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    public static void flashBackground(final View view, final Drawable bg, double change) {
        if (view != null) {
            if (NumberUtils.isZero(change)) {
                view.setBackground(bg);
            } else {
                int greenwithAlpha25 = withAlpha(25, green);
                int greenwithAlpha51 = withAlpha(51, green);
                int greenwithAlpha102 = withAlpha(102, green);

                int redwithAlpha25 = withAlpha(25, red);
                int redwithAlpha51 = withAlpha(51, red);
                int redwithAlpha102 = withAlpha(102, red);

                final GradientDrawable drawable;
                // A positive change picks the red stops, and any other non-zero change the green
                // ones. Each gradient runs through alphas 25, 51, 102 and 51 across the view.
                if (change > 0) {
                    drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                            new int[]{redwithAlpha25, redwithAlpha51, redwithAlpha102, redwithAlpha51});
                } else {
                    drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                            new int[]{greenwithAlpha25, greenwithAlpha51, greenwithAlpha102, greenwithAlpha51});
                }

                final GradientDrawable gradientDrawable = drawable;
                // Detaching the old gradient's callback stops it from invalidating the view once
                // it is replaced.
                if (view.getBackground() instanceof GradientDrawable) {
                    ((GradientDrawable) view.getBackground()).setCallback(null);
                }
                // Only a view Animation is cancelled here. An ObjectAnimator from an earlier flash
                // keeps running, which is why its end handler restores bg only if its own gradient
                // is still the background.
                if (view.getAnimation() != null) {
                    view.getAnimation().cancel();
                }

                view.setBackgroundDrawable(gradientDrawable);
                // On each frame, the update listener also passes the animated value, from 255 down
                // to 0, to setAlpha on the gradient.
                ObjectAnimator animator = ObjectAnimator.ofInt(gradientDrawable, "alpha", new int[]{255, 0});
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int alpha = (int) animation.getAnimatedValue();
                        gradientDrawable.setAlpha(alpha);
                    }
                });
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        if (gradientDrawable != null) {
                            gradientDrawable.setCallback(null);
                        }
                        animator.removeAllListeners();
                        if (view.getBackground() == gradientDrawable) {
                            view.setBackground(bg);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        if (gradientDrawable != null) {
                            gradientDrawable.setCallback(null);
                        }
                        animator.removeAllListeners();
                        // Unlike the end handler, a cancel puts bg back without checking which
                        // drawable the view currently shows.
                        view.setBackground(bg);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                });
                animator.setDuration(350);
                animator.start();
            }
        }
    }
}
