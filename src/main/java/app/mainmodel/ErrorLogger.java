/*
 * Logs a Throwable to the Android log, with the tag and message prefix picked by kind: 0 and 1 log
 * under MainModel, 2 drops the error silently, and any other value logs under MarkerUtil. Every
 * kind except 2 casts its argument to Throwable.
 */
package app.mainmodel;

import android.util.Log;

import io.reactivex.functions.Consumer;

public final class ErrorLogger implements Consumer {
    public final int kind;

    public ErrorLogger(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                Log.e("MainModel", new StringBuilder("L: ").append(((Throwable) obj).getLocalizedMessage()).toString());
                return;
            case 1:
                Log.e("MainModel", new StringBuilder("Load attractions cat: ").append(((Throwable) obj).getLocalizedMessage()).toString());
                return;
            case 2:
                return;
            default:
                Log.e("MarkerUtil", "Error updating markers on the map: " + ((Throwable) obj));
                return;
        }
    }
}
