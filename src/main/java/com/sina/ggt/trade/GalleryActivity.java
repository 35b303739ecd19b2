/*
 * Lists the device's gallery photos in a grid and closes with the tapped photo as its result. A
 * tap on a photo and a tap on its select control give the same result.
 */
package com.sina.ggt.trade;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import com.sina.ggt.trade.adapter.GalleryAdapter;
import com.sina.ggt.trade.utils.GalleryUtils;

/**
 * Picks one image of the device's gallery (action GalleryUtils.ACTION_PICK). The picked image's
 * "file://" path comes back in GalleryUtils.DATA_GALLERY_PICK with RESULT_OK.
 */
public class GalleryActivity extends BaseActivity implements GalleryAdapter.OnActionClickListener {

    private GalleryAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        GridView gridView = (GridView) findViewById(R.id.gallery_grid);
        mAdapter = new GalleryAdapter(this);
        mAdapter.setOnActionClickListener(this);
        // The photo list is read once, when the screen is created; photos added while it is open
        // do not appear.
        mAdapter.addAll(GalleryUtils.getGalleryPhotos(this));
        gridView.setAdapter(mAdapter);
    }

    @Override
    public void onClickImage(int pos) {
        Intent data = new Intent();
        // The adapter item at the tapped position is the path handed back to the caller.
        data.putExtra(GalleryUtils.DATA_GALLERY_PICK, mAdapter.getItem(pos));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClickSelect(int pos) {
        // Selecting is the same action as tapping the image.
        onClickImage(pos);
    }
}
