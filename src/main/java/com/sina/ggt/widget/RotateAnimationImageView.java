/*
 * Stacks a background ring, a rotating ring and a centre icon, and spins the middle ring without
 * end while the view is attached and its window has focus. The three drawables come from styled
 * attributes with bundled defaults, and the animator is built once in the constructor. Pausing
 * records the animator's play time before cancelling it, and starting seeks back to that time. A
 * rotation therefore resumes where it stopped instead of jumping back to zero degrees.
 */
package com.sina.ggt.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class RotateAnimationImageView extends FrameLayout{

    private ImageView circleImageBg;

    private ImageView circleImage;

    private ImageView centerImage;

    private ObjectAnimator rotationAnimator;

    private int centerImageId;

    private int circleImageId;

    private int circleImageBgId;

    /**
     * Play time in milliseconds saved by animatorPause and restored by animatorStart; it starts at
     * 0, so the first start begins at 0 degrees.
     */
    private long currentTime;

    public RotateAnimationImageView(Context context) {
        this(context, null);
    }

    public RotateAnimationImageView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RotateAnimationImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(getContext()).inflate(com.sina.ggt.R.layout.layout_rotate_animation_image_view, this, true);

        initView(context, attrs);
        initAnimator();
    }

    private void initView(Context context, AttributeSet attrs){
        circleImageBg = (ImageView) findViewById(com.sina.ggt.R.id.iv_circle_image_bg);
        circleImage = (ImageView) findViewById(com.sina.ggt.R.id.iv_circle_image);
        centerImage = (ImageView) findViewById(com.sina.ggt.R.id.iv_center_image);

        // Attributes are read by their index in the styleable array, and each falls back to a
        // bundled mipmap when it is not set.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.sina.ggt.R.styleable.RotateAnimationImageView);

        centerImageId = typedArray.getResourceId(0, com.sina.ggt.R.mipmap.icon_acquire_gold_stock);
        circleImageId = typedArray.getResourceId(1, com.sina.ggt.R.mipmap.icon_acquire_gold_stock_circle);
        circleImageBgId = typedArray.getResourceId(2, com.sina.ggt.R.mipmap.icon_acquire_gold_stock_circle_bg);

        // The ids are already copied into fields, so the array can be recycled before the images
        // are set.
        typedArray.recycle();

        circleImageBg.setImageResource(circleImageBgId);
        circleImage.setImageResource(circleImageId);
        centerImage.setImageResource(centerImageId);
    }

    private void initAnimator(){
        // One turn from 0 to 360 degrees every 1000 ms, slowing down within each turn and
        // repeating without end.
        rotationAnimator = ObjectAnimator.ofFloat(circleImage, "rotation", 0f, 360f);
        rotationAnimator.setDuration(1000);
        rotationAnimator.setInterpolator(new DecelerateInterpolator());
        rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        if (hasWindowFocus){
            animatorStart();
        }else{
            animatorPause();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // A view attached to a window that already has focus starts spinning here, since no focus
        // change needs to arrive for it.
        if (hasWindowFocus()){
            animatorStart();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Saves the play time and stops the endless animator once the view leaves its window.
        animatorPause();
        super.onDetachedFromWindow();
    }

    private void animatorStart() {
        rotationAnimator.setCurrentPlayTime(currentTime);
        rotationAnimator.start();
    }

    private void animatorPause() {
        currentTime = rotationAnimator.getCurrentPlayTime();
        rotationAnimator.cancel();
    }
}
