/*
 * Small RxJava helpers for MainModel. As a Consumer, kinds 0 and 1 log a Throwable's message under
 * "MainModel" and every other kind ignores the value. As a Function, every kind passes its
 * argument through as a List.
 */
package app.mainmodel;

import android.util.Log;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * Error logging consumers and a list pass-through used by MainModel.
 */
public final class ResultHandler implements Consumer, Function {
    public final int kind;

    public ResultHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 0: {
                Log.e("MainModel", ((Throwable) value).getLocalizedMessage());
                return;
            }
            case 1: {
                Log.e("MainModel", ((Throwable) value).getLocalizedMessage());
                return;
            }
            default: {
                return;
            }
        }
    }

    @Override
    public final Object apply(Object arg) {
        // Returns the same object; a non-List argument throws ClassCastException.
        return (List) arg;
    }
}
