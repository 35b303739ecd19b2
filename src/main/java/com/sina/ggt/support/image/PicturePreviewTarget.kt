/*
 * Glide target that, once the bitmap is ready, looks up the activity's R.id.photoview PhotoView
 * and shows the bitmap there, rather than using the view handed to the constructor.
 */
package com.sina.ggt.support.image

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.request.target.ImageViewTarget
import com.sina.ggt.R
import uk.co.senab.photoview.PhotoView

class PicturePreviewTarget(private val activity: PicturePreviewActivity, view: ImageView) :
    ImageViewTarget<Bitmap>(view) {
    override fun setResource(resource: Bitmap?) {
        val photoView = activity.findViewById<PhotoView>(R.id.photoview)
        photoView.setImageBitmap(resource)
    }
}
