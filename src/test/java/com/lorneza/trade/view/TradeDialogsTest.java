package com.lorneza.trade.view;

import android.app.Activity;
import android.app.Application;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorneza.data.Broker;
import com.lorneza.trade.R;
import com.lorneza.trade.fragment.adapter.BrokerAdapter;
import com.sina.ggt.skin.SkinManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Builds the trade module's dialogs and the broker popup on a plain activity, then checks what
 * each one shows and how each one closes. Before every test, a fresh activity is built and the
 * skin manager is initialised on it, and each dialog or popup is created on that activity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class TradeDialogsTest {

    /**
     * Rebuilt in setUp before each test, so no window or dialog from one test carries over into
     * the next.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SkinManager.getInstance().init(activity);
    }

    /** As the position lists open it: title, message, one button that closes it. */
    @Test
    public void lossDialogShowsAndClosesOnItsButton() {
        TradeLossDialog dialog = TradeLossDialog.creatDialog(activity);
        dialog.setTitle("risk");
        dialog.showCloseButton(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage("margin call");
        // No click listener is passed for the right button, yet the test expects the click alone
        // to close the dialog.
        dialog.setRightButtonInfo("ok", 0xFF2F80ED, null);
        // Nothing here calls show, so the dialog is expected to be showing already after creation
        // and the setup calls above.
        assertTrue(dialog.isShow());
        assertEquals("risk", ((TextView) dialog.findViewById(R.id.dialog_common_title)).getText().toString());
        assertEquals("margin call", ((TextView) dialog.findViewById(R.id.dialog_common_message)).getText().toString());
        ((Button) dialog.findViewById(R.id.dialog_common_right)).performClick();
        // Idles the main looper so that the dismissal has run before isShow is read.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShow());
    }

    @Test
    public void loadingDialogShowsItsMessage() {
        CommonLoadingDialog dialog = CommonLoadingDialog.show(activity);
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.common_loading),
                ((TextView) dialog.findViewById(R.id.textview_loading_dialog_message)).getText().toString());
    }

    /** The broker list shows at most its level of rows and re-trims when the level changes. */
    @Test
    public void brokerPopupListTrimsToLevelAndReportsTheTappedRow() {
        BrokerAdapter adapter = new BrokerAdapter(activity);
        List<Broker.Data> rows = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            Broker.Data d = new Broker.Data();
            d.rowID = i + "s";
            d.rowName = "b" + i;
            rows.add(d);
        }
        adapter.clearAddAll(rows);
        // Six rows are added, but the count stays zero until a level is set. setLevel(4) then
        // exposes four of the six rows, so the level caps the row count.
        assertEquals(0, adapter.getCount());
        adapter.setLevel(4);
        assertEquals(4, adapter.getCount());

        // A one-element array lets the anonymous listener record the tapped position, because a
        // local that a lambda or inner class captures must be effectively final.
        final int[] clicked = {-1};
        PopupWindow popup = CommonPopupWindow.buildUpTrianglePopupWindow(activity, 300, adapter,
                new CommonPopupWindow.OnActionListener() {
                    @Override
                    public void onClick(int position) {
                        clicked[0] = position;
                    }
                });
        popup.showAtLocation(activity.getWindow().getDecorView(), 0, 0, 0);
        ListView list = (ListView) popup.getContentView().findViewById(R.id.pop_listView);
        // Tapping the row at position 2 must pass exactly 2 to the listener, and the popup is
        // expected to close itself after the tap.
        list.performItemClick(null, 2, 2);
        assertEquals(2, clicked[0]);
        assertFalse(popup.isShowing());
    }
}
