/*
 * Lets the user capture a photo or pick one from the gallery, keeps it as a JPEG in the app cache,
 * previews it, can pass it to a crop activity, and returns its absolute path under FILE_RESULT
 * with RESULT_OK. Clicks start the camera, the picker or the crop. onActivityResult moves each
 * result into imageFile, and showPreview switches between the empty layout and the photo layout.
 */
package com.nortevio.image.file.selector;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks one image for a web page's file input: from the camera or the gallery, optionally cropped,
 * previewed, then returned as a file path in the "file_result" extra.
 */
public class ImageFileActivity extends Activity implements View.OnClickListener {

    /**
     * Key of the path extra in the result; the request codes below tell apart the activity results
     * and the permission answer.
     */
    public static final String FILE_RESULT = "file_result";
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_CHOOSER = 2;
    private static final int REQUEST_CROP = 3;
    private static final int REQUEST_CAMERA_PERMISSION = 4;

    private View defaultContainer;
    private View photoContainer;
    private ImageView previewView;
    /**
     * imageFile is the image shown and returned; pendingFile is where the camera was asked to
     * write, and it is adopted only once a capture succeeds.
     */
    private File imageFile;
    private File pendingFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_file);
        defaultContainer = findViewById(R.id.ll_default_container);
        photoContainer = findViewById(R.id.ll_photo_container);
        previewView = (ImageView) findViewById(R.id.iv_preview);
        findViewById(R.id.iv_left_action).setOnClickListener(this);
        findViewById(R.id.iv_camera).setOnClickListener(this);
        findViewById(R.id.btn_camera).setOnClickListener(this);
        findViewById(R.id.btn_chooser).setOnClickListener(this);
        findViewById(R.id.btn_crop).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        // After recreation, for instance while the camera app was in front, both paths come back
        // so a capture result still finds its target file.
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString("image_file");
            if (path != null) imageFile = new File(path);
            path = savedInstanceState.getString("pending_file");
            if (path != null) pendingFile = new File(path);
        }
        // A zero length counts as no image, so an empty or missing file shows the default layout.
        showPreview(imageFile != null && imageFile.length() > 0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (imageFile != null) outState.putString("image_file", imageFile.getAbsolutePath());
        // pendingFile must be kept too, because otherwise a recreated activity would have no file
        // to adopt when the camera returns.
        if (pendingFile != null) outState.putString("pending_file", pendingFile.getAbsolutePath());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left_action) {
            finish();
        } else if (id == R.id.iv_camera || id == R.id.btn_camera) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            }
        } else if (id == R.id.btn_chooser) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CHOOSER);
        } else if (id == R.id.btn_crop) {
            // The crop activity reads and writes the same content URI, so the cropped picture
            // replaces imageFile in place. When no activity handles this action, the button does
            // nothing.
            Intent intent = new Intent("com.android.camera.action.CROP");
            Uri uri = fileUri(imageFile);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, REQUEST_CROP);
            }
        } else if (id == R.id.btn_confirm) {
            setResult(RESULT_OK, new Intent().putExtra(FILE_RESULT, imageFile.getAbsolutePath()));
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera permission request is handled here; an empty grantResults array, as from
        // an interrupted request, counts as a denial.
        if (requestCode != REQUEST_CAMERA_PERMISSION) return;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            Toast.makeText(this, R.string.hint_no_camera_permission, Toast.LENGTH_SHORT).show();
        }
    }

    private void openCamera() {
        pendingFile = newImageFile();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full picture into pendingFile through a FileProvider URI, and the
        // flag grants the camera app write access to it.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri(pendingFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        // A capture is adopted only when its file has bytes, so a capture that wrote nothing keeps
        // the previous image. A crop result reassigns nothing and just redraws imageFile.
        if (requestCode == REQUEST_CAMERA && pendingFile != null && pendingFile.length() > 0) {
            imageFile = pendingFile;
        } else if (requestCode == REQUEST_CHOOSER && data != null && data.getData() != null) {
            // The picked content is copied into a new cache file so that crop and the returned
            // path work on a plain file; a failed copy keeps the previous image and preview.
            File file = newImageFile();
            if (!copy(data.getData(), file)) return;
            imageFile = file;
        }
        showPreview(imageFile != null && imageFile.length() > 0);
    }

    private void showPreview(boolean hasImage) {
        defaultContainer.setVisibility(hasImage ? View.GONE : View.VISIBLE);
        photoContainer.setVisibility(hasImage ? View.VISIBLE : View.GONE);
        if (hasImage) {
            previewView.setImageBitmap(BitmapFactory.decodeFile(imageFile.getAbsolutePath()));
        }
    }

    private File newImageFile() {
        File dir = new File(getCacheDir(), "images");
        dir.mkdirs();
        // Named after System.currentTimeMillis(), so two files made in the same millisecond get
        // the same name.
        return new File(dir, "image_" + System.currentTimeMillis() + ".jpg");
    }

    private Uri fileUri(File file) {
        // FileProvider throws IllegalArgumentException when the file lies outside the paths
        // configured for this authority.
        return FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
    }

    private boolean copy(Uri from, File to) {
        try (InputStream in = getContentResolver().openInputStream(from); OutputStream out = new FileOutputStream(to)) {
            // A null stream from the resolver, or any exception while opening, reading or writing,
            // gives false; try-with-resources closes the streams either way.
            if (in == null) return false;
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
