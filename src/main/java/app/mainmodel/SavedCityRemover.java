package app.mainmodel;

import com.soltato.all.myobjects.RegionItem;

import app.util.AppUtils;

import io.reactivex.functions.Consumer;

/**
 * Ends the removal of the region whose id is regionId, once its files are gone: its saved entry is
 * kept but marked isRemoved, so the saved-maps list no longer offers it.
 */
public final class SavedCityRemover implements Consumer {
    public final MainModel model;
    public final String regionId;

    public SavedCityRemover(MainModel model, String regionId) {
        this.model = model;
        this.regionId = regionId;
    }

    @Override
    public final void accept(Object obj) {
        for (RegionItem region : AppUtils.getSavedCities()) {
            if (region.id.equals(this.regionId)) {
                region.isRemoved = true;
                AppUtils.saveCity(region);
            }
        }
    }
}
