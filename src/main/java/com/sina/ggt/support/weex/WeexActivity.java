/*
 * onCreate reads WeexData, using an empty one when none is passed, fills the title bar from it and
 * calls renderPage. renderPage replaces any earlier WXSDKInstance with a fresh one that reports to
 * this activity; onViewCreated places the rendered view, and onRenderSuccess and onException
 * switch ProgressContent to the content or the error view. The update methods write what they show
 * back into weexData, so the click handlers read the items now on screen. The lifecycle overrides
 * forward start, resume, pause, stop, destroy and activity results to the instance while one
 * exists.
 */
package com.sina.ggt.support.weex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sina.ggt.NBBaseActivity;
import com.sina.ggt.R;
import com.sina.ggt.widget.ProgressContent;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;

/**
 * Shows one Weex page (WeexData from a page's navigator push) under a title bar whose title and
 * left/right items the page sets through WeexActivityNavBarSetter; taps on the items go back to
 * the page as the "clickleftitem" / "clickrightitem" global events.
 */
public class WeexActivity extends NBBaseActivity implements IWXRenderListener {
    private static final String KEY_WEEX_DATA = "weex_data";
    private static final String EVENT_CLICK_LEFT_ITEM = "clickleftitem";
    private static final String EVENT_CLICK_RIGHT_ITEM = "clickrightitem";

    /**
     * Never null after onCreate; the update methods keep it matching the title bar.
     */
    private WeexData weexData;
    /**
     * Stays null while the URL is empty and after onDestroy, so every use checks for null.
     */
    private WXSDKInstance wxsdkInstance;
    private ProgressContent progressContent;
    private FrameLayout weexContainer;
    private TextView titleView;
    private TextView leftTextView;
    private ImageView leftIconView;
    private TextView rightTextView;
    private ImageView rightIconView;

    public static Intent build(Context context, WeexData weexData) {
        Intent intent = new Intent(context, WeexActivity.class);
        intent.putExtra(KEY_WEEX_DATA, weexData);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weex);
        weexData = getIntent().getParcelableExtra(KEY_WEEX_DATA);
        // A missing extra becomes an empty WeexData so the field reads below do not throw; without
        // a url, renderPage then shows the error view.
        if (weexData == null) {
            weexData = new WeexData();
        }
        progressContent = findViewById(R.id.weex_progress_content);
        weexContainer = findViewById(R.id.wx_container);
        titleView = findViewById(R.id.tv_weex_title);
        leftTextView = findViewById(R.id.tv_weex_left);
        leftIconView = findViewById(R.id.iv_weex_left);
        rightTextView = findViewById(R.id.tv_weex_right);
        rightIconView = findViewById(R.id.iv_weex_right);
        progressContent.setProgressItemClickListener(new WeexActivityErrorClickListener(this));
        initTitleListener();
        updateTitle(weexData.title);
        updateLeftTitle(weexData.leftText, weexData.leftIcon);
        updateRightTitle(weexData.rightText, weexData.rightIcon);
        renderPage();
    }

    private void initTitleListener() {
        leftTextView.setOnClickListener(new WeexActivityLeftTextClickListener(this));
        leftIconView.setOnClickListener(new WeexActivityLeftIconClickListener(this));
        rightTextView.setOnClickListener(new WeexActivityRightTextClickListener(this));
        rightIconView.setOnClickListener(new WeexActivityRightIconClickListener(this));
    }

    /**
     * Left taps go through onLeftItemClick, which picks between back and the page event; right
     * taps always fire clickrightitem.
     */
    void onLeftTextClick(View view) {
        onLeftItemClick(weexData.leftText == null ? null : weexData.leftText.param);
    }

    void onLeftIconClick(View view) {
        onLeftItemClick(weexData.leftIcon == null ? null : weexData.leftIcon.param);
    }

    void onRightTextClick(View view) {
        fireItemClick(EVENT_CLICK_RIGHT_ITEM, weexData.rightText == null ? null : weexData.rightText.param);
    }

    void onRightIconClick(View view) {
        fireItemClick(EVENT_CLICK_RIGHT_ITEM, weexData.rightIcon == null ? null : weexData.rightIcon.param);
    }

    /**
     * Without an item set by the page the left item is the back button.
     */
    private void onLeftItemClick(HashMap param) {
        // The stored items decide, so when the page has set neither, the default back arrow drawn
        // by updateLeftTitle acts as back instead of firing clickleftitem.
        if (weexData.leftText == null && weexData.leftIcon == null) {
            onBackPressed();
        } else {
            fireItemClick(EVENT_CLICK_LEFT_ITEM, param);
        }
    }

    private void fireItemClick(String event, HashMap param) {
        if (wxsdkInstance != null) {
            // A null param is sent as an empty map; with no instance the tap is dropped.
            wxsdkInstance.fireGlobalEventCallback(event, param == null ? new HashMap<String, Object>() : param);
        }
    }

    void renderPage() {
        // An empty URL shows the error view and leaves any existing instance in place.
        if (TextUtils.isEmpty(weexData.url)) {
            progressContent.showError();
            return;
        }
        // On a repeat call the old instance's listener is removed before it is destroyed, so none
        // of its late callbacks reach this screen.
        if (wxsdkInstance != null) {
            wxsdkInstance.registerRenderListener(null);
            wxsdkInstance.destroy();
        }
        wxsdkInstance = new WXSDKInstance(this);
        wxsdkInstance.registerRenderListener(this);
        progressContent.showProgress();
        HashMap<String, Object> options = new HashMap<>();
        // The bundle URL also goes into the options as "bundleUrl"; a page without a pageName
        // renders under the name "WeexActivity".
        options.put("bundleUrl", weexData.url);
        String pageName = TextUtils.isEmpty(weexData.pageName) ? "WeexActivity" : weexData.pageName;
        // Rendering is asynchronous: results arrive later through onViewCreated, onRenderSuccess
        // or onException.
        wxsdkInstance.renderByUrl(pageName, weexData.url, options, null, WXRenderStrategy.APPEND_ASYNC);
    }

    public void updateTitle(WeexData.TextData textData) {
        // Storing before showing keeps weexData the record the click handlers read.
        weexData.title = textData;
        applyText(titleView, textData);
    }

    public void updateLeftTitle(WeexData.TextData textData, WeexData.IconData iconData) {
        weexData.leftText = textData;
        weexData.leftIcon = iconData;
        applyText(leftTextView, textData);
        applyIcon(leftIconView, iconData);
        // With neither text nor icon, applyIcon has just hidden the icon view, so it is shown
        // again with the back arrow, and onLeftItemClick treats a tap on it as back.
        if (textData == null && iconData == null) {
            // the default back arrow
            leftIconView.setVisibility(View.VISIBLE);
            leftIconView.setImageResource(R.drawable.ic_weex_back);
        }
    }

    public void updateRightTitle(WeexData.TextData textData, WeexData.IconData iconData) {
        weexData.rightText = textData;
        weexData.rightIcon = iconData;
        applyText(rightTextView, textData);
        applyIcon(rightIconView, iconData);
    }

    private void applyText(TextView view, WeexData.TextData textData) {
        // Null data or empty text clears and hides the view, so an item the page removes
        // disappears.
        if (textData == null || TextUtils.isEmpty(textData.text)) {
            view.setText("");
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setText(textData.text);
        // Size is taken as pixels and applied only when positive; colors are applied unless they
        // are -1. Example: size 0 and both colors -1 change only the text.
        if (textData.size > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textData.size);
        }
        if (textData.color != -1) {
            view.setTextColor(textData.color);
        }
        if (textData.backgroundColor != -1) {
            view.setBackgroundColor(textData.backgroundColor);
        }
    }

    private void applyIcon(ImageView view, WeexData.IconData iconData) {
        if (iconData == null || TextUtils.isEmpty(iconData.icon)) {
            view.setImageDrawable(null);
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        // Both sides must be positive, in pixels, to replace the layout's size; otherwise the
        // layout's size stays.
        if (iconData.width > 0 && iconData.height > 0) {
            view.getLayoutParams().width = iconData.width;
            view.getLayoutParams().height = iconData.height;
            view.requestLayout();
        }
        // Glide.with(this) ties the load to this activity's lifecycle.
        Glide.with(this).load(iconData.icon).into(view);
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // Old content is removed so a new render shows only the new view.
        weexContainer.removeAllViews();
        weexContainer.addView(view);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        progressContent.showContent();
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        // Any render exception switches to the error view.
        progressContent.showError();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (wxsdkInstance != null) {
            wxsdkInstance.onActivityStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (wxsdkInstance != null) {
            wxsdkInstance.onActivityResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (wxsdkInstance != null) {
            wxsdkInstance.onActivityPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (wxsdkInstance != null) {
            wxsdkInstance.onActivityStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The instance is told of the destroy, destroyed and nulled, so later taps and callbacks
        // skip it.
        if (wxsdkInstance != null) {
            wxsdkInstance.onActivityDestroy();
            wxsdkInstance.destroy();
            wxsdkInstance = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (wxsdkInstance != null) {
            // Results of activities started from the page are passed on to the Weex instance as
            // well.
            wxsdkInstance.onActivityResult(requestCode, resultCode, data);
        }
    }
}
