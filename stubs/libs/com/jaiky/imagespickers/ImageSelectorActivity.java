package com.jaiky.imagespickers;

// Stands in for com.jaiky:imagespickers' picker screen: hands the choice to the system image picker
// (with the camera offered when the config shows it) and returns the chosen images as local file
// paths, at most the config's maximum, under EXTRA_RESULT.

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ImageSelectorActivity extends Activity {
    public static final String EXTRA_RESULT = "select_result";
    static final String EXTRA_MAX_SIZE = "max_size";
    static final String EXTRA_SHOW_CAMERA = "show_camera";
    static final String EXTRA_FILE_PATH = "file_path";
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(EXTRA_MAX_SIZE, 1) > 1);
        Intent chooser = Intent.createChooser(pick, "选择图片");
        if (getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, false)) {
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        }
        startActivityForResult(chooser, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        int maxSize = getIntent().getIntExtra(EXTRA_MAX_SIZE, 1);
        File dir = new File(getCacheDir(), getIntent().getStringExtra(EXTRA_FILE_PATH));
        dir.mkdirs();
        ArrayList<String> paths = new ArrayList<>();
        try {
            // The camera, started without an output file, answers with a small bitmap.
            Bitmap photo = data.getParcelableExtra("data");
            ClipData clipData = data.getClipData();
            // A camera pick becomes a thumbnail-sized JPEG here, where the library's camera saves
            // the full photo to a file.
            if (photo != null) {
                File file = new File(dir, System.currentTimeMillis() + ".jpg");
                OutputStream out = new FileOutputStream(file);
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                paths.add(file.getPath());
            } else if (clipData != null) {
                // Picks past maxSize are dropped afterwards, since the system picker takes no
                // limit; the library stops the user at the limit.
                for (int i = 0; i < clipData.getItemCount() && paths.size() < maxSize; i++) {
                    paths.add(toFilePath(clipData.getItemAt(i).getUri(), dir, i));
                }
            } else if (data.getData() != null) {
                paths.add(toFilePath(data.getData(), dir, 0));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, paths));
        finish();
    }

    /**
     * A content uri is copied into dir, since the app reads the images as files.
     */
    private String toFilePath(Uri uri, File dir, int index) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // The returned paths are these cache copies, not the images' own files, which the library
        // returns.
        File file = new File(dir, "select_" + System.currentTimeMillis() + "_" + index + ".jpg");
        InputStream in = getContentResolver().openInputStream(uri);
        OutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) > 0) {
            out.write(buffer, 0, count);
        }
        in.close();
        out.close();
        return file.getPath();
    }
}
