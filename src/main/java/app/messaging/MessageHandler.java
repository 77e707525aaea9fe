/*
 * Handler bound to a given Looper, optionally with a Callback; dispatchMessage is made final and
 * defers to the platform's own dispatch.
 */
package app.messaging;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class MessageHandler extends Handler {

    public MessageHandler(Looper looper) {
        super(looper);
    }

    public MessageHandler(Looper looper, Callback cb) {
        super(looper, cb);
    }

    @Override
    public final void dispatchMessage(Message paramMessage) {
        super.dispatchMessage(paramMessage);
    }
}
