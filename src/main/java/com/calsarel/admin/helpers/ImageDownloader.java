package com.calsarel.admin.helpers;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.widget.ImageView;

import com.calsarel.admin.R;
import com.calsarel.admin.helpers.Transform.CircleTransform;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

/**
 * Loads pictures into image views with Picasso. A null or empty URL is never handed to Picasso as
 * "": it loads nothing, cancels the view's pending request and shows the placeholder, if any.
 */
public abstract class ImageDownloader {

    /**
     * Round picture, mostly of a person, with ic_user while loading or when there is none.
     */
    public static void downloadCircleImage(Activity activity, String url, String name, ImageView imageView) {
        load(url, R.drawable.ic_user).transform(new CircleTransform()).into(imageView);
    }

    /**
     * Picture with rounded corners (shops, services, products).
     */
    public static void downloadRadiusImage(Activity activity, String url, String name, ImageView imageView) {
        load(url, R.drawable.gallery_placeholder).transform(new RadiusTransform()).into(imageView);
    }

    /**
     * A placeholder of -1 means none.
     */
    public static void downloadImage(String url, int placeholder, ImageView imageView) {
        load(url, placeholder).into(imageView);
    }

    public static void downloadImage(String url, ImageView imageView) {
        downloadImage(url, -1, imageView);
    }

    /**
     * Scales the picture to the given width in pixels, keeping its proportions.
     */
    public static void downloadImageWithChangeSize(String url, int width, int placeholder, ImageView imageView) {
        load(url, placeholder).resize(width, 0).into(imageView);
    }

    /**
     * No fade: CircleImageView targets draw a fading drawable wrongly.
     */
    private static RequestCreator load(String url, int placeholder) {
        RequestCreator request = Picasso.get().load(TextUtils.isEmpty(url) ? null : url).noFade();
        if (placeholder != -1)
            request.placeholder(placeholder).error(placeholder);
        return request;
    }

    /**
     * Paints the picture with corners rounded by a tenth of its shorter side.
     */
    private static class RadiusTransform implements Transformation {
        @Override
        public Bitmap transform(Bitmap source) {
            Bitmap bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            float radius = Math.min(source.getWidth(), source.getHeight()) / 10f;
            new Canvas(bitmap).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
            source.recycle();
            return bitmap;
        }

        @Override
        public String key() {
            return "radius";
        }
    }
}
