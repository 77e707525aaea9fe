package image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

import app.images.BitmapCallback;

/**
 * Loads images with Picasso: ImageLoader.get().load(file).into(view, callback).
 */
public class ImageLoader {
    private static ImageLoader instance;

    public static synchronized ImageLoader get() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public Request load(File file) {
        return new Request(Picasso.get().load(file));
    }

    /**
     * One pending load.
     */
    public static class Request {
        private final RequestCreator creator;

        Request(RequestCreator creator) {
            this.creator = creator;
        }

        /**
         * Shows the image in view; callback (may be null) gets the bitmap or the error.
         */
        public void into(final ImageView view, final BitmapCallback callback) {
            if (callback == null) {
                creator.into(view);
                return;
            }
            creator.into(view, new Callback() {
                @Override
                public void onSuccess() {
                    Drawable drawable = view.getDrawable();
                    Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
                    callback.onBitmapLoaded(bitmap);
                }

                @Override
                public void onError(Exception e) {
                    callback.onLoadFailed(e);
                }
            });
        }
    }
}
