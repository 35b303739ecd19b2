/*
 * Full-screen overlay that shows a sequence of guide images, each used in turn as its background,
 * with a next button and a close icon. The button and the icon are added in onFinishInflate, so
 * they exist only when the view is inflated from XML. setGuideImages must be called before any
 * click: it stores the list, resets the button text and shows the first entry. The next button
 * moves the index forward and shows the matching image, or finishes after the last one. Finishing,
 * from either the last step or the close icon, notifies the listener with the stored key, recycles
 * the current bitmap and hides the view.
 */
package com.sina.ggt.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.ggt.R;

import java.util.ArrayList;

/**
 * Describe:功能指示页
 */
@NBSInstrumented
public class GuideView extends FrameLayout implements View.OnClickListener {
    /**
     * These fixed ids are assigned to the views created here and compared against the clicked
     * view's id in onClick.
     */
    int closeImgId = 0x3e9;
    int nextBtnId = 0x3ea;
    private ArrayList<GuideImageInfo> guideImageInfos;
    private Button nextBtn;//下一步按钮
    /**
     * Position in guideImageInfos of the image being shown.
     */
    private int index;
    private String guideTilte;
    private String firstUseKey;
    private OnFinishListener onFinishListener;

    public GuideView(Context context) {
        super(context);
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    public GuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initCloseImage();
        //初始化nextBtn
        initNextBtn();
    }

    private void initCloseImage() {

        ImageView closeImage = new ImageView(getContext());
        closeImage.setId(closeImgId);
        LayoutParams layoutParams = new LayoutParams(
                getContext().getResources().
                        getDimensionPixelSize(R.dimen.guide_close_img_widh),
                getContext().getResources().getDimensionPixelSize(R.dimen.guide_close_img_widh));
        //距离上边和右边的间距
        layoutParams.setMargins(0,
                getContext().getResources().getDimensionPixelSize(R.dimen.guide_close_image_margin),
                getContext().getResources().getDimensionPixelSize(R.dimen.guide_close_image_margin),
                 0);
        layoutParams.gravity = Gravity.RIGHT;

        closeImage.setImageResource(R.mipmap.guide_close);
        closeImage.setLayoutParams(layoutParams);
        addView(closeImage);
        closeImage.setOnClickListener(this);
    }

    private void initNextBtn() {

        nextBtn = new Button(getContext());
        nextBtn.setId(nextBtnId);
        nextBtn.setTextColor(getContext().getResources().getColor(R.color.color_white));
        nextBtn.setBackgroundResource(R.drawable.selector_guide_btn);
        nextBtn.setTextSize(15);
        nextBtn.setGravity(Gravity.CENTER);
        nextBtn.setText(getContext().getResources().getString(R.string.permission_alert_next));
        LayoutParams layoutParams = new LayoutParams(getContext().getResources().getDimensionPixelSize(R.dimen.guide_btn_width),
                getContext().getResources().getDimensionPixelSize(R.dimen.guide_btn_height));
        nextBtn.setLayoutParams(layoutParams);
        // Must run after setLayoutParams, because setBtnPosition casts the button's existing
        // params; -1 selects the default bottom position.
        setBtnPosition(-1, -1);
        addView(nextBtn);
        nextBtn.setOnClickListener(this);

    }

    /**
     * 设置指示页的时候必须要设置图片和位置信息
     *
     * @param infos 指示页图片及按钮位置信息
     */
    public void setGuideImages(String firstUseKey, ArrayList<GuideImageInfo> infos, String guideTitle) {
        this.firstUseKey = firstUseKey;
        index = 0;
        this.guideImageInfos = infos;
        // 初始化指示页的时候，要重置nextTxt
        resetNextBtn();
        guideTilte = guideTitle;
        showImage(index);
    }

    private void resetNextBtn() {
        if (nextBtn != null) {
            nextBtn.setText(getContext().getResources().getString(R.string.permission_alert_next));
        }
    }

    /**
     * 显示指定位置的图片
     */
    private void showImage(int i) {
        // The last step changes the button text; resetNextBtn restores it when a new set of images
        // is given.
        if (i == guideImageInfos.size() - 1) {
            nextBtn.setText(getContext().getResources().getString(R.string.text_got_it));
        }
        //1先设置元素的位置
        setBtnPosition(guideImageInfos.get(i).gravity,
                guideImageInfos.get(i).margin);
        //2再设置图片
        releaseBitmap();
        // Each step decodes a new bitmap from the resource id, after the previous one has been
        // recycled by releaseBitmap.
        setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), guideImageInfos.get(i).imgRes)));
        setVisibility(View.VISIBLE);
    }

    /**
     * 设置下一步按钮的位置
     *
     * @param gravity Gravity.TOP 时从顶部计算间距，否则从底部计算；-1 使用默认位置
     * @param margin  距顶部或底部的间距，-1 使用默认位置
     */
    private void setBtnPosition(int gravity, int margin) {

        LayoutParams params = (LayoutParams) (nextBtn.getLayoutParams());

        // Either value set to -1 gives the default placement, bottom-centred with a
        // dimension-resource margin.
        if (gravity == -1 || margin == -1) {
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            //按钮使用默认布局
            params.bottomMargin = getContext().getResources().getDimensionPixelSize(R.dimen.default_guide_btn_bottm_margin);
        } else {
            params.gravity = gravity | Gravity.CENTER_HORIZONTAL;
            // Only TOP uses a top margin; any other gravity is measured from the bottom.
            if (gravity == Gravity.TOP) {
                //按钮距离顶部的间距
                params.topMargin = margin;
            } else {
                params.bottomMargin = margin;
            }
        }
        nextBtn.setLayoutParams(params);
    }


    /**
     * 释放图片
     */
    private void releaseBitmap() {
        Drawable preDb = getBackground();
        if (preDb != null) {
            //先释放图片资源
            setBackgroundResource(0);
            if (preDb instanceof BitmapDrawable) {
                ((BitmapDrawable) preDb).getBitmap().recycle();
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == nextBtnId) {
            if(guideImageInfos != null){
                // With 3 images, clicks move the index to 1 and then 2, where the text changes,
                // and the third click reaches 3 and finishes.
                index += 1;
                if (index < guideImageInfos.size()) {
                    showImage(index);
                } else {
                    //如果到最后一张图
                    finish();
                }
                if(!TextUtils.isEmpty(guideTilte)){
                }
            }
        }

        if (v.getId() == closeImgId) {
            //点击叉号代表关闭指示页。
            finish();
            if(!TextUtils.isEmpty(guideTilte)){
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 指示页结束，设置不可见
     */
    private void finish() {
        //通知外部指示页结束
        if (onFinishListener != null) {
            // The listener runs before the bitmap is released and the view is hidden.
            onFinishListener.onGuideFinish(firstUseKey);
        }

        releaseBitmap();
        setVisibility(View.GONE);
    }

    public interface OnFinishListener {
        void onGuideFinish(String firstUseKey);
    }

    /**
     * Describes one step: the image resource, plus the button gravity and margin, where -1 in
     * either selects the default button position.
     */
    public static class GuideImageInfo {

        public int imgRes;
        public int gravity;
        public int margin;

        public GuideImageInfo() {
        }

        public GuideImageInfo(int imgRes, int gravity, int margin) {
            this.imgRes = imgRes;
            this.gravity = gravity;
            this.margin = margin;
        }

    }
}
