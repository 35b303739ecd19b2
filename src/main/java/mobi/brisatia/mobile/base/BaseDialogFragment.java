package mobi.brisatia.mobile.base;

import android.support.v4.app.DialogFragment;

/**
 * A dialog screen of the mobile core.
 */
public abstract class BaseDialogFragment extends DialogFragment {
}
