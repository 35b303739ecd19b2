/*
 * show puts the Share into the arguments bundle and the listener into a field; onCreate reads the
 * Share back, onCreateView binds the layout through ButterKnife and onStart sizes the window. Both
 * share buttons go through share(), which builds ShareSDK params from the Share and registers this
 * fragment as the platform's callback. Each of onComplete, onError and onCancel then reports to
 * the listener, if any, and closes the sheet.
 */
package com.sina.ggt.support.sharesdk;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.sina.ggt.R;
import com.sina.ggt.support.webview.data.Share;
import com.sina.ggt.utils.ToastUtils;

import java.util.HashMap;

/**
 * Share sheet at the bottom of the screen: shares the given Share to WeChat friends or moments and reports the
 * outcome (success, error or cancel) to the optional listener, then closes. Closing it reports cancel.
 */
public class ShareFragment extends DialogFragment implements PlatformActionListener {
    private static final String TAG = "ShareFragment";
    private static final String KEY_SHARE = "share";

    public interface OnShareListener {
        void onSuccess(HashMap<String, Object> hashMap);

        void onError(HashMap<String, Object> hashMap);

        void onCancel(HashMap<String, Object> hashMap);
    }

    private Share share;
    private OnShareListener onShareListener;
    private Unbinder unbinder;

    public static void show(FragmentManager fragmentManager, Share share) {
        show(fragmentManager, share, null);
    }

    public static void show(FragmentManager fragmentManager, Share share, OnShareListener listener) {
        ShareFragment fragment = new ShareFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_SHARE, share);
        fragment.setArguments(args);
        // The listener lives only in this field and is not saved in the bundle, so if the system
        // recreates the fragment it is null and outcomes go unreported.
        fragment.onShareListener = listener;
        fragment.show(fragmentManager, TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments share stays null; share() then only closes the sheet.
        share = getArguments() == null ? null : (Share) getArguments().getParcelable(KEY_SHARE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            // A window feature must be requested before the dialog's content is set, which is why
            // the title is dropped here rather than later.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.fragment_share, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizing in onStart makes the dialog a full-width bottom sheet as tall as its content; the
        // null checks cover the fragment being shown without a dialog.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView; nulling the field keeps a second call from
        // unbinding twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    public void onClose(View view) {
        if (onShareListener != null) {
            // Closing by hand is reported as a cancel, with an empty map.
            onShareListener.onCancel(new HashMap<String, Object>());
        }
        dismissAllowingStateLoss();
    }

    public void onWechatShare(View view) {
        share(new Wechat(getContext()));
    }

    public void onWechatFriendsShare(View view) {
        share(new WechatMoments(getContext()));
    }

    private void share(Platform platform) {
        // Without a Share there is nothing to send, and the sheet closes without telling the
        // listener.
        if (share == null) {
            dismissAllowingStateLoss();
            return;
        }
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(share.title);
        params.setText(share.content);
        params.setUrl(share.url);
        // Example: url empty and imageUrl a local path gives an image share from that path; any
        // non-empty url gives a web page share, with imageUrl sent as the image address, even when
        // imageUrl is empty.
        if (TextUtils.isEmpty(share.url) && !TextUtils.isEmpty(share.imageUrl)) {
            // A screenshot share carries a local path and no link.
            params.setImagePath(share.imageUrl);
            params.setShareType(Platform.SHARE_IMAGE);
        } else {
            params.setImageUrl(share.imageUrl);
            params.setShareType(Platform.SHARE_WEBPAGE);
        }
        // Registering this fragment routes the result back through onComplete, onError or onCancel
        // below.
        platform.setPlatformActionListener(this);
        platform.share(params);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        if (onShareListener != null) {
            // A null result is replaced by an empty map, so listeners never receive null.
            onShareListener.onSuccess(res == null ? new HashMap<String, Object>() : res);
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // Every platform error shows the not_install_wechat toast, whatever the cause; the
        // throwable's message goes to the listener under "message", or an empty string when there
        // is no throwable.
        ToastUtils.show(getString(R.string.not_install_wechat));
        if (onShareListener != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("message", t == null ? "" : t.getMessage());
            onShareListener.onError(map);
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (onShareListener != null) {
            onShareListener.onCancel(new HashMap<String, Object>());
        }
        dismissAllowingStateLoss();
    }
}
