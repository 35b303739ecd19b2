/*
 * Drives the cash-in receipt upload end to end. It writes a real PNG, and serves it as the only
 * image through a content provider registered under the media store authority. It then hosts
 * CashInFragment, walks the clicks to the upload button and picks a source. It follows the started
 * intent into GalleryActivity and taps its single image. It hands the gallery's result back to the
 * host and polls until the uploaded receipt shows. Finally it fills the amount and time, submits,
 * and waits for a new dialog carrying the notice text. The static photo file is the state shared
 * between the test and the provider.
 */
package com.sina.ggt.trade;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.sina.ggt.TestHost;
import com.sina.ggt.TestNBApplication;
import com.sina.ggt.trade.fragment.CashInFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static com.sina.ggt.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The deposit receipt from the gallery: cash in's upload button opens the gallery, the picked photo comes back, is uploaded
 * and shown; the deposit notice is sent with it, and the dialog says it was submitted. Drawn with native graphics, as a
 * device decodes the receipt (that needs the JVM's --add-opens java.base/java.io, surefire's argLine).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryActivityTest {
    /**
     * Rule supplied by TestHost that runs the test as an FD user.
     */
    @Rule
    public final TestRule fdUser = TestHost.fdUser();

    /**
     * Static because Robolectric creates the provider itself and it cannot take arguments; the
     * test must set this file before the provider is queried.
     */
    private static File photo;

    /** The device's media store (Robolectric has none): its one photo. */
    public static class DevicePhotos extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // One row with the file path and id 1, so the gallery grid counts exactly one item.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns._ID});
            cursor.addRow(new Object[]{photo.getAbsolutePath(), 1});
            return cursor;
        }

        /**
         * Only query is used here; the other operations just return null or 0.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void pickedPhotoIsUploadedAndShownAsTheReceipt() throws Exception {
        photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "receipt.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A blank 40 by 30 image; PNG is lossless, so the quality argument of 100 has no
            // effect.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Registering under MediaStore.AUTHORITY routes the gallery's media queries to
        // DevicePhotos.
        Robolectric.buildContentProvider(DevicePhotos.class).create(MediaStore.AUTHORITY);
        // The storage permission is granted before any screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        BaseActivity host = Robolectric.setupActivity(BaseActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CashInFragment()).commitNow();
        // the way to pay in, the broker's accounts, then the form
        View upload = host.findViewById(R.id.button_trade_cash_voucher_upload);
        host.findViewById(R.id.layout_cash_in_type).performClick();
        host.findViewById(R.id.button_trade_cash_in_tips_submit).performClick();
        // The upload button is only shown after the two clicks above.
        assertTrue(upload.isShown());
        upload.performClick();
        ListView sources = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_common_list);
        // Position 1 and id 1 select the second source in the list, which must start
        // GalleryActivity as checked below.
        sources.performItemClick(null, 1, 1);

        // Robolectric records started activities rather than launching them, so the gallery is
        // built by hand from this intent.
        Intent pick = shadowOf(host).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), pick.getComponent().getClassName());
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, pick).setup().get();
        // Runs what the gallery posted to the main looper before the grid is counted.
        ShadowLooper.idleMainLooper();
        GridView grid = gallery.findViewById(R.id.gallery_grid);
        assertEquals(1, grid.getAdapter().getCount());
        grid.getChildAt(0).findViewById(R.id.gallery_item_image).performClick();
        assertTrue(gallery.isFinishing());
        assertEquals("file://" + photo.getAbsolutePath(), shadowOf(gallery).getResultIntent().getStringExtra("DATA_GALLERY_PICK"));

        // Passes the gallery's result to the host with the same intent that started the pick, as
        // an activity result would arrive.
        shadowOf(host).receiveResult(pick, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        View delete = host.findViewById(R.id.image_trade_cash_in_voucher_delete);
        // Polls for up to 10 s, idling the main looper every 50 ms, until the upload's result
        // makes the delete icon visible.
        long end = System.currentTimeMillis() + 10000;
        while (delete.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(View.VISIBLE, delete.getVisibility());
        assertEquals(View.VISIBLE, host.findViewById(R.id.image_trade_cash_in_voucher).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.text_trade_cash_in_voucher_loading).getVisibility());

        // the deposit notice with the receipt
        ((EditText) host.findViewById(R.id.edit_trade_cash_in_amount)).setText("5000");
        ((EditText) host.findViewById(R.id.edit_trade_cash_in_time)).setText("2024-03-01 10:00");
        // Kept so that the wait below only accepts a dialog opened after the submit, not the
        // earlier source dialog that is still the latest.
        AlertDialog sourceDialog = ShadowAlertDialog.getLatestAlertDialog();
        host.findViewById(R.id.button_trade_cash_in_submit).performClick();
        assertTrue("the deposit is sent", waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != sourceDialog
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        ArrayList<View> notice = new ArrayList<>();
        ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()
                .findViewsWithText(notice, host.getString(R.string.p21_text_content_cash), View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view in the new dialog may carry the deposit notice text.
        assertEquals(1, notice.size());
    }
}
