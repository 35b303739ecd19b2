package mobi.brisatia.mobile.actionbar;

import android.view.MenuItem;

/**
 * One entry of an {@link ActionMenu}, handed to BaseFragment.onMenuActionSelected when tapped.
 */
public class ActionMenuItem {
    private final MenuItem item;

    public ActionMenuItem(MenuItem item) {
        this.item = item;
    }

    /** The id the entry was added with. */
    public int getId() {
        return item.getItemId();
    }
}
