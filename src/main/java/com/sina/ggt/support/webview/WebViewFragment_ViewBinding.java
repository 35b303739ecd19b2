/*
 * Links WebViewFragment's four view fields to views looked up by id in the given root, and throws
 * with the field name in the message if a required view is missing or has the wrong type. unbind
 * clears those fields and the stored target, so a second unbind throws IllegalStateException.
 */
package com.sina.ggt.support.webview;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevio.jsbridge.JsBridgeWebView;
import com.sina.ggt.R;
import com.sina.ggt.widget.ProgressContent;

public class WebViewFragment_ViewBinding implements Unbinder {
  /**
   * The non-null target also marks that bindings are active.
   */
  private WebViewFragment target;

  public WebViewFragment_ViewBinding(WebViewFragment target, View source) {
    this.target = target;

    target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", JsBridgeWebView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.mVideoContainer = Utils.findRequiredViewAsType(source, R.id.videoContainer, "field 'mVideoContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    WebViewFragment target = this.target;
    // The null check on the target turns a repeated unbind into an explicit error instead of a
    // silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressContent = null;
    target.webView = null;
    target.pb = null;
    target.mVideoContainer = null;
  }
}
