/*
 * Crops a bitmap to its centred square and paints it through a shader onto a new bitmap as a
 * filled circle, for use as a Picasso image transformation. The source is recycled once cropped,
 * and if any step throws, the source bitmap is handed back instead.
 */
package com.calsarel.admin.helpers.Transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class CircleTransform implements Transformation
{
    @Override
    public Bitmap transform(Bitmap source)
    {
        // The square side is the shorter edge, and x and y centre the crop: a 200x100 source gives
        // size 100, x 50 and y 0.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        try {
            Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
            // createBitmap may return the source itself when the crop covers the whole image, so
            // it is recycled only when a distinct copy was made.
            if(squaredBitmap != source)
            {
                source.recycle();
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, source.getConfig());
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            BitmapShader shader = new BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setAntiAlias(true);
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            squaredBitmap.recycle();
            return bitmap;
        }catch (Exception e){
            return source;
        }
    }

    /**
     * Picasso uses this key to tell transformed results apart in its cache, and it is the same for
     * every instance.
     */
    @Override
    public String key() { return "circle"; }
}
