package com.calsarel.admin.helpers;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.calsarel.admin.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Picking a picture (camera: request 2, gallery: request 1), cropping it (request 3) and uploading
 * it. The screen's onActivityResult hands each result back here; the picture then reaches the
 * screen as an ImageModel posted on EventBus. Permission requests use the same codes 1 and 2, and
 * the screen calls pickFromGallery or captureImage again once they are granted.
 */
public abstract class ImageHelper {

    /**
     * Where the camera writes its picture, then where the crop writes its result.
     */
    public static Uri outputFileUri;

    private static final OkHttpClient client = new OkHttpClient();

    public static void imageDialog(Activity activity) {
        String[] items = {activity.getString(R.string.camera), activity.getString(R.string.gallery)};
        new AlertDialog.Builder(activity)
                .setItems(items, (dialog, which) -> {
                    if (which == 0)
                        captureImage(activity);
                    else
                        pickFromGallery(activity);
                })
                .show();
    }

    public static void pickFromGallery(Activity activity) {
        // Storage permission exists up to Android 12; later versions never grant it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && !isGranted(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 1);
    }

    public static void captureImage(Activity activity) {
        // Only the missing permissions are asked for, so a refusal ends the retries.
        ArrayList<String> missing = new ArrayList<>();
        if (!isGranted(activity, Manifest.permission.CAMERA))
            missing.add(Manifest.permission.CAMERA);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !isGranted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            missing.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 2);
            return;
        }
        outputFileUri = newImageUri(activity);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        activity.startActivityForResult(intent, 2);
    }

    public static void receiveCameraImage(Activity activity) {
        crop(activity, outputFileUri);
    }

    public static void receiveGalleryImage(Activity activity, Intent data) {
        if (data != null && data.getData() != null)
            crop(activity, data.getData());
    }

    /**
     * Opens the device's crop screen (request 3) on the picture, writing into outputFileUri. Without
     * one, the picture is used as it is.
     */
    private static void crop(Activity activity, Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                outputFileUri = newImageUri(activity);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                activity.startActivityForResult(intent, 3);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        performCrop(activity, uri);
    }

    /**
     * Takes the (cropped) picture at uri and posts it on EventBus as an ImageModel.
     */
    public static void performCrop(Activity activity, Uri uri) {
        try (InputStream inputStream = activity.getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            if (bitmap != null)
                EventBus.getDefault().post(new ImageModel(bitmap));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the file as the multipart/form-data part "file" in a POST to Constants.UPLOAD_FILE_URL.
     * The answer is a JSON object whose "url" is the picture's address; it reaches the listener on
     * the main thread. On a failure the loading dialog is dismissed and a toast tells why.
     */
    public static void imageUpload(Activity activity, Uri fileUri, UploadListener uploadListener) {
        File file = new File(fileUri.getPath());
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build();
        Request request = new Request.Builder().url(Constants.UPLOAD_FILE_URL).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                activity.runOnUiThread(() -> uploadFailed(activity, activity.getString(R.string.connection_problem)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String url = null;
                try (ResponseBody responseBody = response.body()) {
                    if (response.isSuccessful() && responseBody != null)
                        url = new JSONObject(responseBody.string()).optString("url");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String uploadedUrl = url;
                activity.runOnUiThread(() -> {
                    if (TextUtils.isEmpty(uploadedUrl))
                        uploadFailed(activity, null);
                    else
                        uploadListener.onUploaded(uploadedUrl);
                });
            }
        });
    }

    /**
     * A null message shows the generic error.
     */
    private static void uploadFailed(Activity activity, String message) {
        Dialogs.dismissLoadingDialog();
        Dialogs.showToast(message, activity);
    }

    private static boolean isGranted(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * A new entry of the device's pictures, for another app to write into.
     */
    private static Uri newImageUri(Activity activity) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        return activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    public interface UploadListener {
        void onUploaded(String url);
    }

    /**
     * A picked picture (bitmap) or one already online (imageUrl).
     */
    public static class ImageModel {
        private Bitmap bitmap;
        private String imageUrl;

        public ImageModel(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public ImageModel(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
