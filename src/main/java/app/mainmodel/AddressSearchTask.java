/*
 * Adapts MainModel work to RxJava: each instance carries a MainModel, one extra argument and a
 * kind that picks the branch in apply or accept. As a Function, kind 0 runs a full text MATCH over
 * the address table and appends the hits as Attractions to the incoming list. Kind 1 filters the
 * list half of a Pair by language and keeps its Integer key. Other kinds install the database
 * named by the argument. As a Consumer, kind 2 stores found regions and then drives the host and
 * view in order, while other kinds delete the argument file once a Boolean reports success.
 */
package app.mainmodel;

import android.database.Cursor;
import android.util.Pair;

import com.soltato.all.db.AppDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.billing.ContextHolder;
import app.data.AddressEntry;
import model.Attraction;
import app.data.DatabaseProvider;
import dao.MenuDao;
import app.util.AppUtils;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * Transforms and consumers bound to an extra argument, used by MainModel.
 */
public final class AddressSearchTask implements Function, Consumer {
    /**
     * Branch selector shared by apply and accept; kinds that neither switch names fall to its
     * default branch.
     */
    public final int kind;
    public final MainModel model;
    /**
     * A String query for apply kinds 0, 1 and default and for accept kind 2; a File for the
     * default accept branch.
     */
    public final Object argument;

    public AddressSearchTask(MainModel model, Object argument, int kind) {
        this.kind = kind;
        this.model = model;
        this.argument = argument;
    }

    @Override
    public final void accept(Object arg) {
        // The order matters here: the regions are stored before closeSearch and onRefresh run, and
        // the view hears onSearchDone last, so each step sees the new list.
        switch (kind) {
            case 2: {
                // Store the found regions and notify
                // argument holds the search query for this kind.
                String query = (String) argument;
                model.regions = (List) arg;
                model.host.closeSearch();
                model.host.onRefresh();
                model.view.onSearchDone(query);
                return;
            }
            default: {
                // Expects a Boolean result; a null Boolean throws when it is unboxed in the if.
                File file = (File) argument;
                Boolean success = (Boolean) arg;
                // The databases are refreshed before the file is deleted; on false, nothing is
                // refreshed or deleted.
                if (success) {
                    model.appState.refreshDatabases();
                    file.delete();
                }
                return;
            }
        }
    }

    @Override
    public final Object apply(Object arg) {
        switch (kind) {
            case 0: {
                // Full text search of the addresses, appended to the given list
                String query = (String) argument;
                List items = (List) arg;
                ContextHolder holder = model.contextHolder;
                ArrayList<String> words = ContextHolder.splitWords(query);
                String[] patterns = new String[1];
                StringBuilder firstPattern = new StringBuilder();
                // Needs at least one word, since get(0) on an empty list throws
                // IndexOutOfBoundsException. A single word "old" becomes the prefix pattern
                // "old*"; each further word is appended to the same pattern with its own trailing
                // "*".
                firstPattern.append(words.get(0));
                firstPattern.append("*");
                patterns[0] = firstPattern.toString();
                for (int i = 1; i < words.size(); i++) {
                    StringBuilder joined = new StringBuilder();
                    joined.append(" ");
                    joined.append(patterns[0]);
                    StringBuilder wordPattern = new StringBuilder();
                    wordPattern.append(words.get(i));
                    wordPattern.append("*");
                    joined.append(wordPattern.toString());
                    patterns[0] = joined.toString();
                }
                AppDatabase database = DatabaseProvider.getDatabase(holder.context, false);
                MenuDao menuDao = database.getAddressDao();
                StringBuilder builder = new StringBuilder();
                builder.append("SELECT ");
                builder.append("*");
                builder.append(" FROM virtual_addr WHERE search MATCH ");
                // Adds a single "?" placeholder, so the whole pattern is bound as one MATCH
                // argument.
                StringUtil.appendPlaceholders(builder, 1);
                RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(builder.toString(), 1);
                int index = 1;
                // Runs once: patterns always holds exactly one string, bound at index 1.
                for (int i = 0; i < 1; i++) {
                    String pattern = patterns[i];
                    if (pattern == null) {
                        statement.bindNull(index);
                    } else {
                        statement.bindString(index, pattern);
                    }
                    index++;
                }
                // Room's guard that this blocking query is not run inside a suspending
                // transaction.
                menuDao.db.assertNotSuspendingTransaction();
                Cursor cursor = DBUtil.query(menuDao.db, statement, false, null);
                ArrayList<AddressEntry> results;
                try {
                    int addrIndex = AppUtils.getColumnIndex(cursor, "addr");
                    int searchIndex = AppUtils.getColumnIndex(cursor, "search");
                    int latIndex = AppUtils.getColumnIndex(cursor, "lat");
                    int lngIndex = AppUtils.getColumnIndex(cursor, "lng");
                    results = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        AddressEntry entry = new AddressEntry();
                        entry.addr = cursor.getString(addrIndex);
                        cursor.getString(searchIndex);
                        entry.lat = cursor.getDouble(latIndex);
                        entry.lng = cursor.getDouble(lngIndex);
                        results.add(entry);
                    }
                } finally {
                    cursor.close();
                    statement.release();
                }
                database.close();
                List<Attraction> result = new ArrayList<Attraction>();
                for (AddressEntry entry : results) {
                    Attraction attraction = new Attraction();
                    attraction.name = entry.addr;
                    attraction.lat = entry.lat;
                    attraction.lng = entry.lng;
                    // The uid is a fresh random int per hit, not read from the table, so it does
                    // not identify the address across searches.
                    attraction.uid = new Random().nextInt();
                    result.add(attraction);
                }
                // The hits are added to the caller's list, and that same list is returned so the
                // chain keeps one accumulating list.
                items.addAll(result);
                return items;
            }
            case 1: {
                String query = (String) argument;
                Pair pair = (Pair) arg;
                // Keeps the Pair's Integer key and replaces only its list with the
                // language-filtered one.
                return new Pair<>((Integer) pair.first, MainModel.filterByLanguage(query, (List) pair.second));
            }
            default: {
                String query = (String) argument;
                return model.appState.installDatabase(query);
            }
        }
    }
}
