/*
 * Bridges an image load to MarkerLayer.addMarker: a loaded bitmap becomes the marker's icon, while
 * a failure is logged and addMarker gets null, so the layer picks a fallback icon by marker type.
 */
package app.billing;

import android.graphics.Bitmap;

import com.soltato.all.myobjects.MyMarker;

import app.images.BitmapCallback;
import logging.ErrorLogger;

public final class MarkerIconCallback implements BitmapCallback {

    public final MarkerLayer owner;
    public final MyMarker marker;

    public MarkerIconCallback(MarkerLayer owner, MyMarker marker) {
        this.owner = owner;
        this.marker = marker;
    }

    @Override
    public void onBitmapLoaded(final Bitmap bitmap) {
        owner.addMarker(bitmap, marker);
    }

    @Override
    public void onLoadFailed(final Exception ex) {
        ErrorLogger.log(ex);

        owner.addMarker(null, marker);
    }
}
