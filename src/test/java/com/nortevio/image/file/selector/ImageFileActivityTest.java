/*
 * Exercises ImageFileActivity through Robolectric shadows. The chooser button starts an
 * ACTION_PICK intent, and a result carrying a content URI registered with a three-byte stream is
 * delivered back. The confirm button then finishes the activity with RESULT_OK and a file path
 * under FILE_RESULT. The three-byte content lets each test identify the returned file by its
 * length alone.
 */
package com.nortevio.image.file.selector;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web page's file input: pick a gallery image and hand its path back. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ImageFileActivityTest {

    @Test
    public void galleryPickIsPreviewedAndReturnedAsAFilePath() {
        // Started with an explicit intent here; the second test builds the activity without one.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ImageFileActivity.class);
        ImageFileActivity activity = Robolectric.buildActivity(ImageFileActivity.class, start).setup().get();
        activity.findViewById(R.id.btn_chooser).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // The pick request is later handed back to receiveResult as the request the result
        // answers.
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Registering the stream lets the content resolver open the picked URI; the bytes 1, 2, 3
        // make a full copy exactly 3 bytes long.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // The preview container is visible once the pick result arrives.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_photo_container).getVisibility());

        activity.findViewById(R.id.btn_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The extra is a path to a local file, and a length of 3 shows the picked content was
        // copied in full.
        File file = new File(shadow.getResultIntent().getStringExtra(ImageFileActivity.FILE_RESULT));
        assertEquals(3, file.length());
        assertTrue(activity.isFinishing());
    }

    /** An image picked, then the camera opened and cancelled: the picked image is still the one returned. */
    @Test
    public void cancelledCameraKeepsThePickedImage() {
        ImageFileActivity activity = Robolectric.buildActivity(ImageFileActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.btn_chooser).performClick();
        Uri picked = Uri.parse("content://media/external/images/media/8");
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
        // The camera permission is granted before the click, so the next started activity can be
        // taken as the camera request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.findViewById(R.id.btn_camera).performClick();
        // The camera result is a cancel with no data intent.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        activity.findViewById(R.id.btn_confirm).performClick();
        assertEquals(3, new File(shadow.getResultIntent().getStringExtra(ImageFileActivity.FILE_RESULT)).length());
    }
}
