package mobi.brisatia.mobile.base;

import mobi.brisatia.mobile.actionbar.CustomActionBar;

/**
 * An activity hosting core fragments: gives them its action bar and closes the keyboard for them.
 */
public interface BaseActivityDelegate {
    CustomActionBar getCustomActionBar();

    void hideSoftInput();
}
