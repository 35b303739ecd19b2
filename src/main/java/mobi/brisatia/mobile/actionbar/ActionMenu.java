package mobi.brisatia.mobile.actionbar;

import android.view.Menu;
import android.view.MenuItem;

/**
 * The menu of a screen's action bar, handed to BaseFragment.onMenuActionCreated: each added entry is
 * an item of the activity's options menu.
 */
public class ActionMenu {
    private final Menu menu;

    public ActionMenu(Menu menu) {
        this.menu = menu;
    }

    /**
     * Adds the entry id titled titleRes with icon iconRes (none when not positive); showAsAction 1
     * keeps it on the bar, 0 puts it in the overflow.
     */
    public ActionMenuItem addMenu(int id, int titleRes, int iconRes, int showAsAction) {
        MenuItem item = menu.add(Menu.NONE, id, Menu.NONE, titleRes);
        if (iconRes > 0) {
            item.setIcon(iconRes);
        }
        item.setShowAsAction(showAsAction == 1 ? MenuItem.SHOW_AS_ACTION_ALWAYS : MenuItem.SHOW_AS_ACTION_NEVER);
        return new ActionMenuItem(item);
    }
}
