package app.mainmodel;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.soltato.all.db.AppDatabase;

import java.util.ArrayList;
import java.util.List;

import app.data.DatabaseProvider;
import app.util.AppUtils;
import dao.MenuDao;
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
    public final int position;

    public RegionTask(MainModel model, int position) {
        this.model = model;
        this.position = position;
    }

    @Override
    public final Object apply(Object obj) {
        MainModel m = this.model;
        ArrayList<Attraction> result = new ArrayList<>();
        if (!m.appState.ready) {
            return result;
        }
        AppDatabase database = DatabaseProvider.getDatabase(m.context, false);
        MenuDao menuDao = database.getPoiDao();
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM points WHERE uid = ?", 1);
        statement.bindLong(1, this.position);
        menuDao.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(menuDao.db, statement, false, null);
        try {
            int idIndex = AppUtils.getColumnIndex(cursor, "id");
            int titleIndex = AppUtils.getColumnIndex(cursor, "title");
            int iconIndex = AppUtils.getColumnIndex(cursor, "icon");
            int latIndex = AppUtils.getColumnIndex(cursor, "lat");
            int lngIndex = AppUtils.getColumnIndex(cursor, "lng");
            int uidIndex = AppUtils.getColumnIndex(cursor, "uid");
            int langIndex = AppUtils.getColumnIndex(cursor, "lang");
            int rpIndex = AppUtils.getColumnIndex(cursor, "rp");
            int descIndex = AppUtils.getColumnIndex(cursor, "desc");
            while (cursor.moveToNext()) {
                Attraction a = new Attraction();
                a.id = cursor.getInt(idIndex);
                a.name = cursor.getString(titleIndex);
                a.icon = cursor.getString(iconIndex);
                a.lat = cursor.isNull(latIndex) ? null : cursor.getDouble(latIndex);
                a.lng = cursor.isNull(lngIndex) ? null : cursor.getDouble(lngIndex);
                a.uid = cursor.isNull(uidIndex) ? null : cursor.getInt(uidIndex);
                a.lang = cursor.getString(langIndex);
                a.rating = cursor.isNull(rpIndex) ? null : cursor.getInt(rpIndex);
                a.desc = cursor.getString(descIndex);
                result.add(a);
            }
        } finally {
            cursor.close();
            statement.release();
        }
        database.close();
        return result;
    }

    @Override
    public final void accept(Object obj) {
        this.model.host.onRegionsUpdated((List<Attraction>) obj);
    }
}
