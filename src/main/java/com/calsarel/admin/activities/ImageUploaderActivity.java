/*
 * Base activity for screens that pick or capture an image and shrink it before it is used.
 * Activity results and permission results go to ImageHelper by request code, and the chosen bitmap
 * comes back through uploading or compress. Each of these writes the bitmap as a JPEG into a cache
 * file and hands it to Luban; the compressed file's Uri is stored in imageUri and read through
 * getImageUri. The activity is registered with EventBus between onStart and onStop.
 */
package com.calsarel.admin.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.calsarel.admin.helpers.Dialogs;
import com.calsarel.admin.helpers.ImageHelper;
import com.calsarel.admin.helpers.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

import org.greenrobot.eventbus.EventBus;

public class ImageUploaderActivity extends BaseActivity {

    /**
     * Set only when Luban reports success; stays null until then and is replaced by each later
     * result.
     */
    Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco has to be initialized before any Fresco view is inflated, so this runs right
        // after super.onCreate.
        initializeFresco();
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public void initializeFresco() {
        Fresco.initialize(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, and the codes are checked separately, so a code outside 1
        // to 3 does nothing.
        if (resultCode == RESULT_OK) {
            // 2: camera, 1: gallery, 3: crop
            if (requestCode == 2)
                ImageHelper.receiveCameraImage(this);
            if (requestCode == 1)
                ImageHelper.receiveGalleryImage(this, data);
            if (requestCode == 3)
                ImageHelper.performCrop(this, ImageHelper.outputFileUri);
        }
    }

    public void uploading(ImageHelper.ImageModel imageModel) {
        try {
            // nextInt(999998) + 1 gives a number from 1 to 999998 that names the cache file, for
            // example "4207-calsarel".
            int randomNo = new Random().nextInt(999999 - 1) + 1;
            File processingFile = new File(getCacheDir(), randomNo + "-calsarel");
            processingFile.createNewFile();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Quality 100 keeps the full JPEG here; the size is reduced only by Luban.
            imageModel.getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, bos);
            byte[] bitmapdata = bos.toByteArray();

            try (FileOutputStream fos = new FileOutputStream(processingFile)) {
                fos.write(bitmapdata);
                fos.flush();
            }

            // Luban compresses in the background, so imageUri is set only after this method has
            // returned.
            Luban.compress(this, processingFile)
                    .setMaxSize(1000)
                    .putGear(4)
                    .launch(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            imageUri = Uri.fromFile(file);

                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.e("Compress problem", e.toString());
                        }
                    });
        } catch (Exception | Error e) {
            Dialogs.showToast(null, this);
        }
    }


    /**
     * Same steps as uploading, but it calls compressListener once imageUri holds the new file;
     * when Luban reports an error, the listener is not called.
     */
    public void compress(ImageHelper.ImageModel imageModel, final CompressListener compressListener) {
        try {
            int randomNo = new Random().nextInt(999999 - 1) + 1;
            File processingFile = new File(getCacheDir(), randomNo + "-calsarel");
            processingFile.createNewFile();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            imageModel.getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, bos);
            byte[] bitmapdata = bos.toByteArray();

            try (FileOutputStream fos = new FileOutputStream(processingFile)) {
                fos.write(bitmapdata);
                fos.flush();
            }

            Luban.compress(this, processingFile)
                    .setMaxSize(1000)
                    .putGear(4)
                    .launch(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }
                        @Override
                        public void onSuccess(File file) {
                            imageUri = Uri.fromFile(file);
                            compressListener.onFinish();
                        }
                        @Override
                        public void onError(Throwable e) {
                            Logger.e("Compress problem", e.toString());
                        }
                    });
        } catch (Exception | Error e) {
            Dialogs.showToast(null, this);
        }
    }


    /**
     * Called by compress after imageUri is updated; read the result through getImageUri.
     */
    interface CompressListener {
        void onFinish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked; a grant for code 1 goes on to the gallery pick, for
        // code 2 to the camera, and a denial does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 1:
                    ImageHelper.pickFromGallery(this);
                    break;
                case 2:
                    ImageHelper.captureImage(this);
                    break;
            }
        }
    }

    @Override
    protected void onStart() {
        // Registered before super.onStart and unregistered before super.onStop, so events arrive
        // only while the activity is started.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
