/*
 * Fills one image view from only the first entry of the intent's image list, and any further
 * entries are ignored. With no list or an empty list, the image keeps what the layout gives it.
 * The button can be relabelled, but it only ever closes the screen.
 */
package com.sina.ggt.trade;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.sina.ggt.trade.image.ImageLoader;

import java.util.ArrayList;

/**
 * Shows an image full screen: extra "images" holds its path ("mipmap://" + resource id for a
 * built-in picture), extra "actionId" the string of the button that closes the screen.
 */
public class GalleryImageActivity extends BaseActivity {
    private static final String MIPMAP = "mipmap://";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_image);
        ImageView imageView = (ImageView) findViewById(R.id.gallery_image);
        ArrayList<String> images = getIntent().getStringArrayListExtra("images");
        if (images != null && !images.isEmpty()) {
            String image = images.get(0);
            if (image.startsWith(MIPMAP)) {
                imageView.setImageResource(Integer.parseInt(image.substring(MIPMAP.length())));
            } else {
                // Any other string is treated as an address and handed to the shared loader.
                ImageLoader.getInstance().displayImage(image, imageView);
            }
        }
        Button action = (Button) findViewById(R.id.gallery_image_action);
        // 0 is the default when the extra is absent, and then the button keeps its layout text. A
        // nonzero value is used as a string resource id.
        int actionId = getIntent().getIntExtra("actionId", 0);
        if (actionId != 0) {
            action.setText(actionId);
        }
        // The button sets no result, whatever its label.
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
