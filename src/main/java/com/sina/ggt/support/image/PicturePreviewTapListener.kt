/*
 * Closes the picture preview activity when the user taps anywhere on the PhotoView this listener
 * is attached to.
 */
package com.sina.ggt.support.image

import android.view.View
import uk.co.senab.photoview.PhotoViewAttacher

class PicturePreviewTapListener(private val activity: PicturePreviewActivity) : PhotoViewAttacher.OnViewTapListener {
    override fun onViewTap(view: View?, x: Float, y: Float) {
        activity.finish()
    }
}
