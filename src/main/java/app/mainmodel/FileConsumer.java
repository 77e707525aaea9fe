package app.mainmodel;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import io.reactivex.functions.Consumer;

/**
 * Final step of MainModel.saveRegionsToFile; 'kind' selects the branch. Every kind writes the
 * text it receives to the file, replacing it; a write failure is only logged.
 */
public final class FileConsumer implements Consumer {
    public final int kind;
    public final File file;

    public FileConsumer(int kind, File file) {
        this.kind = kind;
        this.file = file;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            default:
                try {
                    FileOutputStream stream = new FileOutputStream(this.file);
                    stream.write(((String) obj).getBytes());
                    stream.close();
                } catch (IOException e) {
                    Log.e("MainModel", "Save to " + this.file + ": " + e.getLocalizedMessage());
                }
                return;
        }
    }
}
