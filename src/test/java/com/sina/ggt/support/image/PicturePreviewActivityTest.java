/*
 * Starts the preview through its static start helper from a plain activity and builds
 * PicturePreviewActivity from the captured intent. It then checks that a tap on the photo view
 * makes the preview finish.
 */
package com.sina.ggt.support.image;

import android.app.Activity;
import android.content.Intent;

import com.sina.ggt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import uk.co.senab.photoview.PhotoView;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A web page's picture opened full screen; a tap on it closes the preview. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PicturePreviewActivityTest {

    @Test
    public void aTapOnThePictureClosesThePreview() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        PicturePreviewActivity.start(page, "https://img.example/a.png");
        Intent intent = shadowOf(page).getNextStartedActivity();
        PicturePreviewActivity preview = Robolectric.buildActivity(PicturePreviewActivity.class, intent).setup().get();
        PhotoView photo = preview.findViewById(R.id.photoview);
        // The tap listener is invoked directly with arbitrary coordinates, as PhotoView would on a
        // single tap, instead of simulating touch events.
        photo.getOnViewTapListener().onViewTap(photo, 10, 10);
        assertTrue(preview.isFinishing());
    }
}
