package app.data;

import android.content.Context;

import androidx.room.Room;

import com.soltato.all.db.AppDatabase;

import java.io.File;

import app.billing.Prefs;
import app.util.AppUtils;
import files.FileNames;

/**
 * Opens the active region's database. Every call builds a new instance; the caller closes it.
 */
public class DatabaseProvider {

    /**
     * The file is <db_folder>/<databaseName(active id)>.sqlite. With allowMainThread, queries
     * may also run on the main thread.
     */
    public static AppDatabase getDatabase(Context context, boolean allowMainThread) {
        File file = new File(Prefs.getStringPref("db_folder", null),
                FileNames.databaseName(AppUtils.getActiveAppId()) + ".sqlite");
        androidx.room.RoomDatabase.Builder<AppDatabase> builder =
                Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, file.getAbsolutePath());
        if (allowMainThread) {
            builder.allowMainThreadQueries();
        }
        return builder.build();
    }
}
