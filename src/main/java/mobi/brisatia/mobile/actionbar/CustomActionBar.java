package mobi.brisatia.mobile.actionbar;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The bar shown at the top of a screen: an optional left menu (text or icon), the title (view id
 * R.id.actionbar_main_title) with an optional drawable after it, and a refresh button that turns into a
 * spinner while refreshing.
 */
public class CustomActionBar extends LinearLayout {
    private static final Map<Activity, WeakReference<CustomActionBar>> BARS = new WeakHashMap<>();
    private final TextView leftMenu;
    private final TextView title;
    private final TextView refresh;
    private final ProgressBar progress;

    public CustomActionBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        leftMenu = new TextView(context);
        leftMenu.setVisibility(GONE);
        addView(leftMenu, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        title = new TextView(context);
        title.setId(com.sina.ggt.R.id.actionbar_main_title);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setGravity(Gravity.CENTER);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        refresh = new TextView(context);
        refresh.setText("\u21bb");
        refresh.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        refresh.setVisibility(GONE);
        addView(refresh, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        progress = new ProgressBar(context);
        progress.setVisibility(GONE);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The bar of activity: shown as the custom view of its support action bar (with the up arrow),
     * created on first use.
     */
    public static CustomActionBar of(Activity activity) {
        WeakReference<CustomActionBar> ref = BARS.get(activity);
        CustomActionBar bar = ref != null ? ref.get() : null;
        if (bar == null) {
            ActionBar actionBar = activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
            bar = new CustomActionBar(actionBar != null ? actionBar.getThemedContext() : activity);
            BARS.put(activity, new WeakReference<>(bar));
            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(false);
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowCustomEnabled(true);
                actionBar.setCustomView(bar, new ActionBar.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }
        return bar;
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setOnTitleClickListener(OnClickListener listener) {
        title.setOnClickListener(listener);
    }

    /** Shows the left menu entry id with text textRes and icon iconRes (none when not positive). */
    public void setLeftMenu(int id, int textRes, int iconRes, OnClickListener listener) {
        leftMenu.setId(id);
        if (iconRes > 0) {
            leftMenu.setText(null);
            leftMenu.setContentDescription(getContext().getString(textRes));
            leftMenu.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        } else {
            leftMenu.setText(textRes);
            leftMenu.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        leftMenu.setOnClickListener(listener);
        leftMenu.setVisibility(VISIBLE);
    }

    public void clearLeftMenu() {
        leftMenu.setOnClickListener(null);
        leftMenu.setVisibility(GONE);
    }

    /** Drops what stood in place of the title and shows the title again. */
    public void clearActionTabs() {
        title.setVisibility(VISIBLE);
    }

    /** Shows or hides the refresh button. */
    public void enableRefresh(boolean enable) {
        refresh.setVisibility(enable ? VISIBLE : GONE);
        if (!enable) {
            progress.setVisibility(GONE);
        }
    }

    /** listener runs when the refresh button is tapped; the bar then shows it is refreshing. */
    public void setOnRefreshClickListener(final OnClickListener listener) {
        refresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshing(true);
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    /** Swaps the refresh button for a spinner while refreshing, and back. */
    public void refreshing(boolean refreshing) {
        if (refresh.getVisibility() == GONE && progress.getVisibility() == GONE) {
            return;
        }
        progress.setVisibility(refreshing ? VISIBLE : GONE);
        refresh.setVisibility(refreshing ? GONE : VISIBLE);
    }
}
