/*
 * Runs query-bound steps for MainModel as an RxJava Function, with the kind choosing the branch.
 * Kind 0 builds a full text MATCH pattern from the query and runs it against the point titles
 * table. The pattern's form depends on the device language. The rows are then mapped to
 * Attractions that keep the table's uid. Kind 1 filters a list by the query's language, kind 2
 * removes the database named by the query, and every other kind deletes that database's .sqlite
 * file from the folder stored in prefs.
 */
package app.mainmodel;

import android.content.Context;
import android.database.Cursor;

import com.soltato.all.db.AppDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.billing.ContextHolder;
import app.billing.Prefs;
import model.Attraction;
import app.data.DatabaseProvider;
import dao.MenuDao;
import app.data.PointRow;
import app.util.AppUtils;
import files.FileNames;
import locale.LocaleUtils;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import io.reactivex.functions.Function;

/**
 * Query-bound transforms used by MainModel; 'kind' selects the branch.
 */
public final class TitleSearchTask implements Function {
    public final int kind;
    public final MainModel model;
    /**
     * Search text for kind 0; for kinds 1, 2 and default it is passed on as a language or database
     * key.
     */
    public final String query;

    public TitleSearchTask(MainModel model, String query, int kind) {
        this.kind = kind;
        this.model = model;
        this.query = query;
    }

    @Override
    public final Object apply(Object arg) {
        switch (kind) {
            case 0: {
                // Full text search of the point titles
                ContextHolder holder = model.contextHolder;
                String locale = LocaleUtils.getLanguage();
                Context context = holder.context;
                AppDatabase database = DatabaseProvider.getDatabase(context, false);
                ArrayList<String> words = ContextHolder.splitWords(query);
                String[] patterns;
                // These six languages use prefix terms, so the query "old" becomes "old*". As in
                // the address search, further words extend that one pattern, each with its own
                // "*".
                if (locale.equals("en") || locale.equals("de") || locale.equals("es") || locale.equals("fr") || locale.equals("pt") || locale.equals("it")) {
                    StringBuilder firstPattern = new StringBuilder();
                    firstPattern.append(words.get(0));
                    firstPattern.append("*");
                    patterns = new String[]{firstPattern.toString()};
                    for (int i = 1; i < words.size(); i++) {
                        StringBuilder joined = new StringBuilder();
                        joined.append(" ");
                        joined.append(patterns[0]);
                        StringBuilder wordPattern = new StringBuilder();
                        wordPattern.append(words.get(i));
                        wordPattern.append("*");
                        joined.append(wordPattern.toString());
                        patterns = new String[]{joined.toString()};
                    }
                } else {
                    // Other languages: try several letter cases of the phrase, joined with OR
                    String[] variants;
                    // One word needs only three variants, since the fourth form, each word
                    // capitalized, would repeat the second for a single word.
                    if (words.size() == 1) {
                        variants = new String[3];
                    } else {
                        variants = new String[4];
                    }
                    // Each variant is a quoted phrase prefix. For the words ["old","town"] it
                    // yields "\"old town*\"", "\"Old town*\"", "\"OLD TOWN*\"" and "\"Old
                    // Town*\"".
                    for (int i = 0; i < variants.length; i++) {
                        String phrase = "";
                        if (i == 0) {
                            phrase = words.get(0).toLowerCase();
                            for (int j = 1; j < words.size(); j++) {
                                StringBuilder longer = new StringBuilder();
                                longer.append(phrase);
                                longer.append(" ");
                                longer.append(words.get(j).toLowerCase());
                                phrase = longer.toString();
                            }
                        }
                        if (i == 1) {
                            String firstWord = words.get(0);
                            StringBuilder capitalized = new StringBuilder();
                            // substring(0, 1) requires a non-empty first word, or it throws
                            // StringIndexOutOfBoundsException; branch 3 needs the same for every
                            // word.
                            capitalized.append(firstWord.substring(0, 1).toUpperCase());
                            capitalized.append(words.get(0).substring(1).toLowerCase());
                            phrase = capitalized.toString();
                            for (int j = 1; j < words.size(); j++) {
                                StringBuilder longer = new StringBuilder();
                                longer.append(phrase);
                                longer.append(" ");
                                longer.append(words.get(j).toLowerCase());
                                phrase = longer.toString();
                            }
                        }
                        if (i == 2) {
                            phrase = words.get(0).toUpperCase();
                            for (int j = 1; j < words.size(); j++) {
                                StringBuilder longer = new StringBuilder();
                                longer.append(phrase);
                                longer.append(" ");
                                longer.append(words.get(j).toUpperCase());
                                phrase = longer.toString();
                            }
                        }
                        if (i == 3) {
                            String firstWord = words.get(0);
                            StringBuilder capitalized = new StringBuilder();
                            capitalized.append(firstWord.substring(0, 1).toUpperCase());
                            capitalized.append(words.get(0).substring(1).toLowerCase());
                            phrase = capitalized.toString();
                            for (int j = 1; j < words.size(); j++) {
                                StringBuilder longer = new StringBuilder();
                                longer.append(phrase);
                                longer.append(" ");
                                longer.append(words.get(j).substring(0, 1).toUpperCase());
                                longer.append(words.get(j).substring(1).toLowerCase());
                                phrase = longer.toString();
                            }
                        }
                        StringBuilder quoted = new StringBuilder();
                        quoted.append("\"");
                        quoted.append(phrase);
                        quoted.append("*\"");
                        variants[i] = quoted.toString();
                    }
                    // The variants are joined with OR into one string, for example "\"old*\" OR
                    // \"Old*\" OR \"OLD*\"" for the single word "old".
                    patterns = new String[]{variants[0]};
                    for (int i = 1; i < variants.length; i++) {
                        patterns[0] = patterns[0] + " OR " + variants[i];
                    }
                }
                MenuDao menuDao = database.getPoiVirtualDao();
                StringBuilder builder = new StringBuilder();
                builder.append("SELECT ");
                builder.append("*");
                builder.append(" FROM virtual_points WHERE title MATCH ");
                // patterns holds one string on both paths, so the query gets exactly one
                // placeholder.
                int length = patterns.length;
                StringUtil.appendPlaceholders(builder, length);
                RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(builder.toString(), length + 0);
                int index = 1;
                for (String pattern : patterns) {
                    if (pattern == null) {
                        statement.bindNull(index);
                    } else {
                        statement.bindString(index, pattern);
                    }
                    index++;
                }
                menuDao.db.assertNotSuspendingTransaction();
                Cursor cursor = DBUtil.query(menuDao.db, statement, false, null);
                ArrayList<PointRow> list;
                try {
                    int titleIndex = AppUtils.getColumnIndex(cursor, "title");
                    int latIndex = AppUtils.getColumnIndex(cursor, "lat");
                    int lngIndex = AppUtils.getColumnIndex(cursor, "lng");
                    int uidIndex = AppUtils.getColumnIndex(cursor, "uid");
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        PointRow row = new PointRow();
                        row.title = cursor.getString(titleIndex);
                        // Missing coordinates stay null instead of being read as 0.0.
                        if (cursor.isNull(latIndex)) {
                            row.lat = null;
                        } else {
                            row.lat = cursor.getDouble(latIndex);
                        }
                        if (cursor.isNull(lngIndex)) {
                            row.lng = null;
                        } else {
                            row.lng = cursor.getDouble(lngIndex);
                        }
                        // Unlike the address search, the uid comes from the table, so it is stable
                        // between searches.
                        row.uid = cursor.getInt(uidIndex);
                        list.add(row);
                    }
                } finally {
                    // The cursor is closed and the statement released even if reading fails; the
                    // database is closed only after a full read.
                    cursor.close();
                    statement.release();
                }
                database.close();
                List<Attraction> result = new ArrayList<Attraction>();
                for (PointRow entry : list) {
                    Attraction attraction = new Attraction();
                    attraction.name = entry.title;
                    attraction.lat = entry.lat;
                    attraction.lng = entry.lng;
                    attraction.uid = entry.uid;
                    result.add(attraction);
                }
                return result;
            }
            case 1: {
                List allItems = (List) arg;
                return MainModel.filterByLanguage(query, allItems);
            }
            case 2: {
                model.appState.removeDatabase(query);
                // TRUE is returned after removeDatabase, whatever that call does, unless it
                // throws.
                return Boolean.TRUE;
            }
            default: {
                // Delete the database file of the query
                StringBuilder fileName = new StringBuilder();
                // The path is the "db_folder" pref plus databaseName(query) plus ".sqlite". If
                // that pref is unset, the null parent makes File resolve the name alone.
                File file = new File(Prefs.getStringPref("db_folder", null), fileName.append(FileNames.databaseName(query)).append(".sqlite").toString());
                file.delete();
                // The result of delete() is ignored, so TRUE is returned whether or not a file was
                // removed.
                return Boolean.TRUE;
            }
        }
    }
}
