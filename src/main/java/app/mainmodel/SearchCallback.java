package app.mainmodel;

import com.soltato.all.myobjects.RegionItem;

import app.util.AppUtils;

import io.reactivex.functions.Consumer;

/**
 * Ends the removal of the region whose id is query, once its files are gone: its saved entry is
 * kept but marked isRemoved, so the saved-maps list no longer offers it.
 */
public final class SearchCallback implements Consumer {
    public final MainModel model;
    public final String query;

    public SearchCallback(MainModel model, String query) {
        this.model = model;
        this.query = query;
    }

    @Override
    public final void accept(Object obj) {
        for (RegionItem region : AppUtils.getSavedCities()) {
            if (region.id.equals(this.query)) {
                region.isRemoved = true;
                AppUtils.saveCity(region);
            }
        }
    }
}
