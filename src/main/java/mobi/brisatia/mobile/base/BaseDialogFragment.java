package mobi.brisatia.mobile.base;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;

/**
 * A dialog screen of the mobile core. Asking it for the layout inflater of a saved state makes its
 * dialog first when it shows as a dialog (screens that inflate with their own inflater call this), so
 * the view they build has a dialog to go into.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    @Override
    public LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
        if (getShowsDialog() && getDialog() == null) {
            return super.onGetLayoutInflater(savedInstanceState);
        }
        return super.getLayoutInflater(savedInstanceState);
    }
}
