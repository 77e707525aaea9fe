package app.mainmodel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Pair;

import com.soltato.all.myobjects.MyMarker;

import java.io.File;
import java.util.List;

import app.billing.MarkerIconCallback;
import app.billing.MarkerLayer;
import app.util.AppUtils;
import model.Attraction;

import io.reactivex.functions.Consumer;

/**
 * Redraws a MarkerLayer from a (zoom, attractions) pair; 'kind' selects the branch, and every
 * kind redraws. The old markers leave the map (the selected marker and line stay), then each
 * attraction becomes a MyMarker whose icon is its rounded photo <files>/<id>/rounded/<uid>.jpg,
 * or the icon for its type when there is none.
 */
public final class UpdatesConsumer implements Consumer {
    public final int kind;
    public final MarkerLayer layer;

    public UpdatesConsumer(int kind, MarkerLayer layer) {
        this.kind = kind;
        this.layer = layer;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            default:
                Pair pair = (Pair) obj;
                List<Attraction> list = (List<Attraction>) pair.second;
                layer.removeMarkers();
                layer.clear();
                File folder = new File(layer.context.getFilesDir(), AppUtils.getActiveAppId() + "/rounded/");
                for (Attraction attraction : list) {
                    MyMarker marker = new MyMarker(attraction);
                    layer.markers.add(marker);
                    MarkerIconCallback callback = new MarkerIconCallback(layer, marker);
                    File icon = new File(folder, attraction.uid + ".jpg");
                    try {
                        // A missing photo gives null, and addMarker then picks the type icon.
                        Bitmap bitmap = icon.isFile() ? BitmapFactory.decodeFile(icon.getAbsolutePath()) : null;
                        callback.onBitmapLoaded(bitmap);
                    } catch (Exception e) {
                        callback.onLoadFailed(e);
                    }
                }
                return;
        }
    }
}
