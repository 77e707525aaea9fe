/*
 * Reads rows of the points table into Attraction objects. search and findByCategory turn a
 * comma-separated list of category ids into a bound IN query, and findByUid binds one uid. Every
 * query then goes through readPoints, which maps columns by name and frees the cursor and
 * statement even when mapping throws.
 */
package dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;

import model.Attraction;

/**
 * Queries on a region database. The steps in app.mainmodel also run their own SQL through db.
 */
public class MenuDao {
    /**
     * Public so callers can run their own SQL on the same database; readPoints asserts that it is
     * not used inside a suspending transaction.
     */
    public final RoomDatabase db;

    public MenuDao(RoomDatabase db) {
        this.db = db;
    }

    /**
     * The points of the categories in mid (comma separated category ids).
     */
    public ArrayList search(String mid) {
        // Same query as findByCategory; only the declared return type differs, being a raw
        // ArrayList.
        return queryPoints(mid);
    }

    /**
     * The points of one list_menu entry, mid being its category ids.
     */
    public List<Attraction> findByCategory(String mid) {
        return queryPoints(mid);
    }

    /**
     * Every row (one per language) of the point with this uid.
     */
    public List<Attraction> findByUid(int uid) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM points WHERE uid = ?", 1);
        statement.bindLong(1, uid);
        return readPoints(statement);
    }

    private ArrayList<Attraction> queryPoints(String mid) {
        // For mid "3, 7" this gives "3" and " 7", trimmed when bound; an empty mid still yields
        // one empty id, and a null mid throws.
        String[] ids = mid.split(",");
        StringBuilder sql = new StringBuilder("SELECT * FROM points WHERE cat_id IN (");
        for (int i = 0; i < ids.length; i++) {
            // Two ids build IN (?,?): one placeholder per id, so the id text never enters the SQL.
            sql.append(i == 0 ? "?" : ",?");
        }
        sql.append(")");
        // The argument count must match the number of placeholders just built.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql.toString(), ids.length);
        for (int i = 0; i < ids.length; i++) {
            // Binding indices start at 1.
            statement.bindString(i + 1, ids[i].trim());
        }
        return readPoints(statement);
    }

    private ArrayList<Attraction> readPoints(RoomSQLiteQuery statement) {
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, statement, false, null);
        ArrayList<Attraction> result;
        try {
            // Columns are looked up once, before any row is read, so a missing column throws even
            // when the result is empty.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int iconIndex = CursorUtil.getColumnIndexOrThrow(cursor, "icon");
            int latIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lat");
            int lngIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lng");
            int uidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
            int langIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lang");
            int rpIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rp");
            int descIndex = CursorUtil.getColumnIndexOrThrow(cursor, "desc");
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                Attraction a = new Attraction();
                a.id = cursor.getInt(idIndex);
                a.name = cursor.getString(titleIndex);
                a.icon = cursor.getString(iconIndex);
                a.lat = cursor.getDouble(latIndex);
                a.lng = cursor.getDouble(lngIndex);
                // uid and rp may be NULL in SQL; checking isNull keeps them null instead of a
                // number.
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
        return result;
    }
}
