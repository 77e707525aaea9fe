package app.images;

import android.graphics.Bitmap;

/**
 * Receives the result of an image load.
 */
public interface BitmapCallback {

    void onBitmapLoaded(Bitmap bitmap);

    void onLoadFailed(Exception e);
}
