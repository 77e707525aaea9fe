package app.mainmodel;

import com.google.gson.Gson;

import io.reactivex.functions.Function;

/**
 * Turns the model's active data into the JSON that FileConsumer writes: with z the attractions
 * view (getActiveData(true)), otherwise every layer (getActiveData(false)).
 */
public final class FileResultMapper implements Function {
    public final MainModel model;
    public final boolean z;

    public FileResultMapper(MainModel model, boolean z) {
        this.model = model;
        this.z = z;
    }

    @Override
    public final Object apply(Object obj) {
        return new Gson().toJson(this.model.getActiveData(this.z));
    }
}
