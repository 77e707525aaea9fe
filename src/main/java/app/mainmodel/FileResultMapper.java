package app.mainmodel;

import com.google.gson.Gson;

import io.reactivex.functions.Function;

/**
 * Turns the model's active data into the JSON that FileConsumer writes: with z the attractions
 * view (getActiveData(true)), otherwise every layer (getActiveData(false)).
 */
public final class FileResultMapper implements Function {
    public final MainModel model;
    public final boolean favoritesOnly;

    public FileResultMapper(MainModel model, boolean favoritesOnly) {
        this.model = model;
        this.favoritesOnly = favoritesOnly;
    }

    @Override
    public final Object apply(Object obj) {
        return new Gson().toJson(this.model.getActiveData(this.favoritesOnly));
    }
}
