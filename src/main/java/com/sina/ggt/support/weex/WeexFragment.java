/*
 * Hosts one Weex page inside a fragment; the page URL and name come from the fragment arguments.
 * onViewCreated reads the arguments, registers for skin changes, creates a fresh WXSDKInstance
 * with this fragment as render listener, and asks it to render the URL. Lifecycle calls, activity
 * results and permission results are forwarded to the instance, which is destroyed in onDestroy.
 * When Weex delivers the rendered view, it is placed in the container and the page is told its
 * size and the current theme. Later skin changes are sent as themeChanged events.
 */
package com.sina.ggt.support.weex;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.nortevio.appframework.BaseFragment;
import com.sina.ggt.R;
import com.sina.ggt.skin.SkinManager;
import com.sina.ggt.skin.SkinTheme;
import com.sina.ggt.skin.listener.ISkinUpdate;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;

public class WeexFragment extends BaseFragment implements ISkinUpdate, IWXRenderListener {
    public static final String KEY_PAGE_NAME = "page_name";
    public static final String KEY_URL = "url";
    private static final String TAG = "WeexActivity";

    private static final String EVENT_CHANGE_THEME = "themeChanged";

    protected WXSDKInstance wxsdkInstance = null;
    protected FrameLayout weexContainer = null;
    protected String url;
    protected String pageName;

    /**
     * Stores url and page name in the arguments bundle, where initData reads them back, so they
     * survive fragment re-creation.
     */
    public static WeexFragment build(String url, String pageName) {
        WeexFragment fragment = new WeexFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        bundle.putString(KEY_PAGE_NAME, pageName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_weex;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The container must be found before renderPage, because renderPageByUrl does nothing
        // while it is null. The instance must also be created before rendering.
        weexContainer = view.findViewById(R.id.wx_container);
        initData();
        SkinManager.getInstance().attach(this);
        createWXSDKInstance();
        renderPage();
    }

    @Override
    public String getPageName() {
        // Falls back to "WeexFragment" when no name was given; this name is also what renderByUrl
        // receives.
        return TextUtils.isEmpty(pageName) ? "WeexFragment" : pageName;
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // url keeps its value unless the key is present, but pageName becomes null when its
            // key is missing, since Bundle.getString returns null for an absent key.
            if (bundle.containsKey(KEY_URL)) {
                url = bundle.getString(KEY_URL);
            }
            pageName = bundle.getString(KEY_PAGE_NAME);
        }
    }

    protected final void createWXSDKInstance() {
        // Destroying any previous instance first keeps a single live instance per fragment.
        // Unregistering its listener stops its callbacks from reaching this fragment.
        destoryWXSDKInstance();
        wxsdkInstance = new WXSDKInstance(getActivity());
        wxsdkInstance.registerRenderListener(this);
    }

    protected final void destoryWXSDKInstance() {
        if (wxsdkInstance != null) {
            wxsdkInstance.registerRenderListener(null);
            wxsdkInstance.destroy();
            wxsdkInstance = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (wxsdkInstance != null) {
            wxsdkInstance.onActivityStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (wxsdkInstance != null) {
            wxsdkInstance.onActivityResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (wxsdkInstance != null) {
            wxsdkInstance.onActivityPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (wxsdkInstance != null) {
            wxsdkInstance.onActivityStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If the view is re-created before this point, createWXSDKInstance in onViewCreated has
        // already destroyed and replaced the instance.
        destoryWXSDKInstance();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the attach in onViewCreated, so there is one attach per view lifetime.
        SkinManager.getInstance().detach(this);
        if (wxsdkInstance != null) {
            wxsdkInstance.onActivityDestroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (wxsdkInstance != null) {
            wxsdkInstance.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //permission
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (wxsdkInstance != null) {
            wxsdkInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Render callback carrying the root view Weex produced; previous content is removed first, so
     * only one page view is shown. pageRendered, with the container width and height, and the
     * initial theme are sent only when the container has a laid-out height above 0. At height 0
     * the page gets neither event from here.
     */
    public void onViewCreated(WXSDKInstance instance, View view) {
        Log.i(TAG, pageName + "--onViewCreated");
        weexContainer.removeAllViews();
        weexContainer.addView(view);
        if (instance != null && weexContainer.getHeight() > 0) {
            HashMap<String, Object> event = new HashMap<>();
            event.put("viewWidth", weexContainer.getWidth());
            event.put("viewHeight", weexContainer.getHeight());
            instance.getRootComponent().fireEvent("pageRendered", event);
            SkinTheme currentSkin = SkinManager.getInstance().getCurrentSkin();
            // A missing skin is sent as an empty theme name, not null.
            fireThemeEvent(currentSkin == null ? "" : currentSkin.name);
        }
    }

    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        Log.i(TAG, pageName + "--onRenderSuccess  width: " + width + ", height: " + height);
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        Log.i(TAG, pageName + "--onRefreshSuccess width: " + width + ", height: " + height);
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        Log.i(TAG, pageName + "--onException errorCode: " + errCode + ", message: " + msg);
    }

    protected void renderPage() {
        if (!TextUtils.isEmpty(url)) {
            renderPageByUrl(url, null);
        }
    }

    protected void renderPageByUrl(String url, String options) {
        if (weexContainer != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("bundleUrl", url);
            // The URL is also passed as bundleUrl in the options map, and getPageName supplies the
            // page name.
            wxsdkInstance.renderByUrl(getPageName(), url, params, options, WXRenderStrategy.APPEND_ASYNC);
        }
    }

    @Override
    public void onThemeUpdate(SkinTheme skinTheme) {
        fireThemeEvent(skinTheme == null ? "" : skinTheme.name);
    }

    private void fireThemeEvent(String themeName) {
        // The root component is null until Weex has built the page, so earlier theme changes are
        // dropped; this is why onViewCreated sends the current theme once the page appears.
        if (wxsdkInstance != null && wxsdkInstance.getRootComponent() != null) {
            HashMap<String, Object> event = new HashMap<>();
            event.put("themeName", themeName);
            wxsdkInstance.getRootComponent().fireEvent(EVENT_CHANGE_THEME, event);
        }
    }
}
