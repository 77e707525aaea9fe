package app.mainmodel;

import com.soltato.all.db.AppDatabase;

import java.util.ArrayList;
import java.util.List;

import app.data.DatabaseProvider;
import model.Attraction;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * Looks up an item the info card could not find among favourites and history. apply loads every
 * `points` row (one per language) with uid position from the region database, or an empty list
 * while the database is not ready; accept hands the rows to the listener for the card.
 */
public final class RegionTask implements Function, Consumer {
    public final MainModel model;
    public final int uid;

    public RegionTask(MainModel model, int uid) {
        this.model = model;
        this.uid = uid;
    }

    @Override
    public final Object apply(Object obj) {
        ArrayList<Attraction> result = new ArrayList<>();
        if (!model.appState.ready) {
            return result;
        }
        AppDatabase database = DatabaseProvider.getDatabase(model.context, false);
        result.addAll(database.getPoiDao().findByUid(this.uid));
        database.close();
        return result;
    }

    @Override
    public final void accept(Object obj) {
        this.model.host.onRegionsUpdated((List<Attraction>) obj);
    }
}
