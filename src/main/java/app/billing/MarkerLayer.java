/*
 * Manages marker annotations on a Mapbox map. Markers come in through addMarker, often via
 * MarkerIconCallback, using either a given bitmap or a drawable chosen by the marker's tid,
 * favorite flag and rating. Updates pushed into pendingUpdates are throttled and passed to
 * UpdatesConsumer on the main thread. The selected marker and selected line are treated apart from
 * the rest: removeMarkers keeps them, removeRoute removes only the line, and the two hide methods
 * swap the selected marker's icon.
 */
package app.billing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Pair;

import com.soltato.all.R;
import com.soltato.all.myobjects.MyMarker;
import com.mapbox.mapboxsdk.annotations.Annotation;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import androidx.appcompat.content.res.AppCompatResources;

import app.mainmodel.ErrorLogger;
import app.mainmodel.UpdatesConsumer;
import model.Attraction;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;

public final class MarkerLayer {
    public MapboxMap map;
    public Marker selectedMarker;
    public Polyline selectedLine;
    public PublishProcessor<Pair<Integer, List<Attraction>>> pendingUpdates;
    public CompositeDisposable disposables;
    public Context context;
    public ArrayList<MyMarker> markers;
    public ArrayList<MyMarker> extraMarkers;


    public MarkerLayer(Context context, MapboxMap map) {
        this.pendingUpdates = PublishProcessor.create();
        this.disposables = new CompositeDisposable();
        this.markers = new ArrayList<MyMarker>();
        this.extraMarkers = new ArrayList<>();
        this.map = map;
        this.context = context;
        // sample keeps only the newest item of each 500 ms window. Updates pushed at 100, 200 and
        // 300 ms yield just the 300 ms one, and a window with no update emits nothing. An error
        // goes to ErrorLogger and ends the stream, so later updates are not delivered.
        Flowable rawUpdates = this.pendingUpdates;
        // Updates are sampled every 500 ms and delivered on the main thread
        Flowable updates = rawUpdates.subscribeOn(Schedulers.io()).sample(500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread());
        // Keeping the subscription in disposables lets it be disposed together with the
        // layer's other subscriptions.
        disposables.add(updates.subscribe(new UpdatesConsumer(3, this), new ErrorLogger(3)));
    }

    /**
     * A BitmapDrawable returns its own bitmap. Any other drawable is drawn onto a new ARGB_8888
     * bitmap at its intrinsic size, which must be positive for createBitmap to succeed.
     */
    public static Bitmap drawableToBitmap(Drawable d) {
        if (d instanceof BitmapDrawable) {
            return ((BitmapDrawable) d).getBitmap();
        }
        Bitmap b = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        d.draw(canvas);
        return b;
    }

    public void addMarker(Bitmap bitmap, MyMarker marker) {
        Bitmap icon;
        // A non-null bitmap is used as given. Null, as the failure callback sends, falls back to a
        // resource drawable.
        if (bitmap != null) {
            icon = bitmap;
        } else {
            // Fallback icon chosen by marker type
            switch (marker.tid) {
                case 103:
                    icon = loadBitmap(R.drawable.port);
                    break;
                case 105:
                    icon = loadBitmap(R.drawable.bus_station);
                    break;
                case -25:
                    icon = loadBitmap(R.drawable.best_attraction);
                    break;
                case 8:
                case 51:
                    icon = loadBitmap(R.drawable.station);
                    break;
                case 18:
                    icon = loadBitmap(R.drawable.station);
                    break;
                case 19:
                    icon = loadBitmap(R.drawable.airport);
                    break;
                case 20:
                    icon = loadBitmap(R.drawable.beach);
                    break;
                default:
                    if (marker.isFavorite) {
                        icon = loadBitmap(R.drawable.star);
                    } else {
                        // A rating of 100 or more gives the yellow point. A rating of 99, or a
                        // null rating, gives the plain point.
                        int resourceId = (marker.rating == null || marker.rating < 100) ?
                                R.drawable.point : R.drawable.point_yellow;
                        icon = loadBitmap(resourceId);
                    }
                    break;
            }
        }
        Icon markerIcon = IconFactory.getInstance(context).fromBitmap(icon);
        // The marker's uid is stored as the annotation title, in text form.
        map.addMarker(new MarkerOptions()
                .icon(markerIcon)
                .setTitle(String.valueOf(marker.uid))
                .position(new LatLng(marker.lat, marker.lng)));
    }

    /**
     * Empties only the two local lists; annotations already on the map are left in place.
     */
    public void clear() {
        markers.clear();
        extraMarkers.clear();
    }

    /**
     * Always renders into a new bitmap, even for bitmap drawables. AppCompatResources lets vector
     * resources load on older API levels.
     */
    public Bitmap loadBitmap(int resourceId) {
        Drawable drawable = AppCompatResources.getDrawable(context, resourceId);
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Alpha 255 makes the selection drawable fully opaque before it is converted.
     */
    public Icon createSelectedIcon() {
        Drawable drawable = context.getDrawable(R.drawable.selected_empty);
        drawable.setAlpha(255);
        Bitmap b = drawableToBitmap(drawable);
        return IconFactory.getInstance(context).fromBitmap(b);
    }

    /**
     * Rather than removing the selected marker, this gives it the empty selection icon and parks
     * it at latitude 0, longitude 0, so it can be reused later.
     */
    public final void hide() {
        if (selectedMarker != null) {
            Marker selectedMarker = this.selectedMarker;
            selectedMarker.setIcon(createSelectedIcon());
            LatLng latLng = new LatLng(0, 0);
            if (selectedMarker != null) {
                selectedMarker.setPosition(latLng);
            }
        }
    }

    /**
     * Requires selectedMarker to be set while the map has annotations, since its id is read for
     * each one. Every annotation except the selected marker and the selected line is removed.
     */
    public final void removeMarkers() {
        if (map != null) {
            List<Annotation> annotations = map.getAnnotations();
            for (Annotation annotation : annotations) {
                if (annotation.getId() == selectedMarker.getId()
                        || (selectedLine != null && annotation.getId() == selectedLine.getId())) {
                } else {
                    map.removeAnnotation(annotation);
                }
            }
        }
    }

    /**
     * Removes only the selected line, matched by id; it does nothing while selectedLine is null.
     */
    public final void removeRoute() {
        if (map != null) {
            List<Annotation> annotations = this.map.getAnnotations();
            for (Annotation annotation : annotations) {
                if (selectedLine != null && annotation.getId() == selectedLine.getId()) {
                    map.removeAnnotation(annotation);
                }
            }
        }
    }

    /**
     * Unlike hide(), this leaves the position unchanged and only swaps the selected marker's icon:
     * selected_attraction for points, selected_normal otherwise.
     */
    public final void hide(boolean isPoint) {
        if (this.selectedMarker != null) {
            Icon icon;
            if (isPoint) {
                Drawable drawable = context.getDrawable(R.drawable.selected_attraction);
                Bitmap bitmap = drawableToBitmap(drawable);
                icon = IconFactory.getInstance(context).fromBitmap(bitmap);
            } else {
                Drawable drawable = context.getDrawable(R.drawable.selected_normal);
                Bitmap bitmap = drawableToBitmap(drawable);
                icon = IconFactory.getInstance(context).fromBitmap(bitmap);
            }
            selectedMarker.setIcon(icon);
        }
    }

}
