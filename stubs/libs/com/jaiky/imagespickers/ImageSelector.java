package com.jaiky.imagespickers;

// Stands in for com.jaiky:imagespickers' ImageSelector: opens the picker screen, whose result comes
// back to the activity under the config's request code.

import android.app.Activity;
import android.content.Intent;

public class ImageSelector {

    public static void open(Activity activity, ImageConfig config) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra(ImageSelectorActivity.EXTRA_MAX_SIZE, config.maxSize);
        intent.putExtra(ImageSelectorActivity.EXTRA_SHOW_CAMERA, config.showCamera);
        intent.putExtra(ImageSelectorActivity.EXTRA_FILE_PATH, config.filePath);
        activity.startActivityForResult(intent, config.requestCode);
    }
}
