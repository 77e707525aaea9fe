/*
 * Bundles many MainModel steps as one RxJava Function and Consumer, with the kind choosing the
 * branch. Apply sorts lists and reads the ad tracking limit flag. It looks up wiki category uids
 * for the selected categories and the menu id for a tid. It builds a GraphHopper route between the
 * two stored route points and copies bundled maps out of the assets. Some kinds just ping the
 * host. The database lookups first check model.appState.ready and otherwise return empty results.
 * Each of them opens a database, reads through a Room cursor and closes the database. Accept
 * stores points per category tid, keeps category names and routes errors to the host or view.
 */
package app.mainmodel;

import android.database.Cursor;
import android.util.Log;
import android.util.Pair;

import com.soltato.all.db.AppDatabase;
import com.soltato.all.myobjects.Route;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.graphhopper.GHRequest;
import com.mapbox.mapboxsdk.Mapbox;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import app.billing.GraphHolder;
import app.billing.OfflineMapManager;
import app.billing.Prefs;
import app.billing.RouteState;
import model.Category;
import app.data.DatabaseProvider;
import dao.MenuDao;
import app.data.WikiCategory;
import app.util.AppUtils;
import files.FileNames;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * Callbacks used by MainModel; 'kind' selects which transform or consumer runs.
 */
public final class MapTaskHandler implements Function, Consumer {
    /**
     * Branch selector; apply and accept use different kind values, and any value a switch does not
     * name goes to that switch's default branch.
     */
    public final int kind;
    public final MainModel model;

    public MapTaskHandler(MainModel model, int kind) {
        this.kind = kind;
        this.model = model;
    }

    @Override
    public final Object apply(Object arg) {
        switch (kind) {
            case 0: {
                // Sort the list with the key comparator
                List items = (List) arg;
                // Sorts the given list in place and returns the same list object.
                Collections.sort(items, new SortKeyComparator());
                return items;
            }
            case 1: {
                // Read the limit flag of the advertising info, false if it cannot be loaded
                AdvertisingIdClient.Info step = null;
                try {
                    // Any GooglePlayServices*Exception or IOException is printed and swallowed; the
                    // step then stays null and the result is FALSE.
                    step = AdvertisingIdClient.getAdvertisingIdInfo(Mapbox.getApplicationContext());
                } catch (GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException | IOException e) {
                    e.printStackTrace();
                }
                if (step != null) {
                    // Maps the library flag to a boxed Boolean, so a failed lookup and an
                    // unlimited ID both give FALSE.
                    return step.isLimitAdTrackingEnabled() ? Boolean.TRUE : Boolean.FALSE;
                }
                return Boolean.FALSE;
            }
            case 2: {
                // Look up the uids of the wiki categories of the loaded ids
                HashSet uids;
                // Without a ready app state or with nothing selected, an empty set is returned and
                // no database is opened.
                if (model.appState.ready && model.selectedCategories.size() > 0) {
                    AppDatabase database = DatabaseProvider.getDatabase(model.context, false);
                    MenuDao menuDao = database.getAttrCatListDao();
                    HashSet loaded = model.selectedCategories;
                    // Snapshot of selectedCategories taken before the query; later changes to the set do
                    // not affect this lookup.
                    Integer[] uidArray = (Integer[]) loaded.toArray(new Integer[loaded.size()]);
                    StringBuilder builder = new StringBuilder();
                    builder.append("SELECT ");
                    builder.append("*");
                    builder.append(" FROM wiki_category WHERE catid IN(");
                    int length = uidArray.length;
                    // One placeholder per selected id, so three ids give "IN(?,?,?)" and a
                    // statement with three arguments.
                    StringUtil.appendPlaceholders(builder, length);
                    RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(builder.append(")").toString(), length + 0);
                    int index = 1;
                    // Binds are 1-based and follow the array order; a null element is bound as SQL
                    // NULL.
                    for (Integer uid : uidArray) {
                        if (uid == null) {
                            statement.bindNull(index);
                        } else {
                            statement.bindLong(index, uid.intValue());
                        }
                        index++;
                    }
                    menuDao.db.assertNotSuspendingTransaction();
                    Cursor cursor = DBUtil.query(menuDao.db, statement, false, null);
                    ArrayList<WikiCategory> results;
                    try {
                        int idIndex = AppUtils.getColumnIndex(cursor, "id");
                        int uidIndex = AppUtils.getColumnIndex(cursor, "uid");
                        int langIndex = AppUtils.getColumnIndex(cursor, "lang");
                        int catidIndex = AppUtils.getColumnIndex(cursor, "catid");
                        results = new ArrayList<>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            WikiCategory category = new WikiCategory();
                            cursor.getInt(idIndex);
                            // Only the uid column is kept; the other columns are read and
                            // discarded.
                            category.uid = cursor.getInt(uidIndex);
                            cursor.getString(langIndex);
                            cursor.getInt(catidIndex);
                            results.add(category);
                        }
                    } finally {
                        cursor.close();
                        statement.release();
                    }
                    // Closed only after the cursor is fully read; the finally block covers the
                    // cursor and statement, not the database.
                    database.close();
                    ArrayList<Integer> list = new ArrayList<Integer>();
                    for (WikiCategory category : results) {
                        list.add(Integer.valueOf(category.uid));
                    }
                    // Building a HashSet drops duplicates, so several rows with the same uid yield
                    // one entry.
                    uids = new HashSet<Integer>(list);
                } else {
                    uids = new HashSet<Integer>();
                }
                return uids;
            }
            case 3: {
                // Look up the menu entry of a tid, return Pair of (tid, mid or "")
                Integer tid = (Integer) arg;
                Pair<Integer, String> result;
                // Every path returns a pair keyed by the incoming tid; "" stands for no ready
                // state or no matching row.
                if (model.appState.ready) {
                    AppDatabase database = DatabaseProvider.getDatabase(model.context, false);
                    MenuDao menuDao = database.getListMenuDao();
                    int tidValue = tid;
                    // Bound as a long, so the tid matches the integer tid column exactly.
                    RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM list_menu WHERE tid=?", 1);
                    statement.bindLong(1, tidValue);
                    menuDao.db.assertNotSuspendingTransaction();
                    Cursor cursor = DBUtil.query(menuDao.db, statement, false, null);
                    ArrayList<Category> categories;
                    try {
                        int idIndex = AppUtils.getColumnIndex(cursor, "id");
                        int midIndex = AppUtils.getColumnIndex(cursor, "mid");
                        int mruIndex = AppUtils.getColumnIndex(cursor, "mru");
                        int menIndex = AppUtils.getColumnIndex(cursor, "men");
                        int mdeIndex = AppUtils.getColumnIndex(cursor, "mde");
                        int mfrIndex = AppUtils.getColumnIndex(cursor, "mfr");
                        int mitIndex = AppUtils.getColumnIndex(cursor, "mit");
                        int mptIndex = AppUtils.getColumnIndex(cursor, "mpt");
                        int mesIndex = AppUtils.getColumnIndex(cursor, "mes");
                        int mjaIndex = AppUtils.getColumnIndex(cursor, "mja");
                        int mkoIndex = AppUtils.getColumnIndex(cursor, "mko");
                        int mzhIndex = AppUtils.getColumnIndex(cursor, "mzh");
                        int primmidIndex = AppUtils.getColumnIndex(cursor, "primmid");
                        int tidIndex = AppUtils.getColumnIndex(cursor, "tid");
                        categories = new ArrayList<>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            Category category = new Category();
                            cursor.getInt(idIndex);
                            category.mid = cursor.getString(midIndex);
                            category.mru = cursor.getString(mruIndex);
                            category.men = cursor.getString(menIndex);
                            category.mde = cursor.getString(mdeIndex);
                            category.mfr = cursor.getString(mfrIndex);
                            category.mit = cursor.getString(mitIndex);
                            category.mpt = cursor.getString(mptIndex);
                            category.mes = cursor.getString(mesIndex);
                            cursor.getString(mjaIndex);
                            cursor.getString(mkoIndex);
                            cursor.getString(mzhIndex);
                            if (!cursor.isNull(primmidIndex)) {
                                cursor.getInt(primmidIndex);
                            }
                            if (!cursor.isNull(tidIndex)) {
                                cursor.getInt(tidIndex);
                            }
                            categories.add(category);
                        }
                    } finally {
                        cursor.close();
                        statement.release();
                    }
                    database.close();
                    if (categories.size() > 0) {
                        // With several matching rows, only the first in cursor order supplies the
                        // mid.
                        result = new Pair<Integer, String>(tid, categories.get(0).mid);
                    } else {
                        result = new Pair<Integer, String>(tid, "");
                    }
                } else {
                    result = new Pair<Integer, String>(tid, "");
                }
                // Wrapped in a one-item Observable, so a caller can flatten the lookup back into
                // its stream.
                return Observable.just(result);
            }
            case 5: {
                // Build the route between the two route points
                GraphHolder graphHolder = model.graphHolder;
                RouteState settings = model.routeState;
                Route primary = settings.primaryRoute;
                Route secondary = settings.secondaryRoute;
                // The "is_route_foot" pref picks walking: true gives vehicle 2 and "foot", and
                // false or unset gives 1 and "car".
                int vehicle = Prefs.getBoolPref("is_route_foot", false) ? 2 : 1;
                String vehicleName = (vehicle == 1) ? "car" : "foot";
                // The points are read before the try, so a null primary or secondary route throws
                // here and is not caught below.
                double fromLat = primary.lat;
                double fromLng = primary.lng;
                double toLat = secondary.lat;
                double toLng = secondary.lng;

                try {
                    // Asks GraphHopper for a bidirectional A* search, and the hint asks for turn
                    // instructions in the response.
                    GHRequest request = new GHRequest(fromLat, fromLng, toLat, toLng)
                            .setVehicle(vehicleName).setAlgorithm("astarbi");
                    request.getHints().put("instructions", "true");
                    return graphHolder.hopper.route(request);
                } catch (IllegalStateException | NullPointerException e) {
                    Log.e("GraphUtil", "Error: " + e.getLocalizedMessage());
                    return null;
                } catch (RuntimeException e) {
                    Log.e("GraphUtil", "Error: " + e.getLocalizedMessage());
                    return null;
                }
            }
            case 9: {
                // Copy the first bundled map, return true
                OfflineMapManager mapManager = model.appState;
                // The asset path is "map/" plus the file name, and the copy goes to the app's
                // external files directory under that same name.
                StringBuilder assetPath = new StringBuilder();
                assetPath.append("map/");
                assetPath.append(FileNames.getExternalMapName());
                String mapPath = assetPath.toString();
                mapManager.copyAsset(new File(mapManager.context.getExternalFilesDir(null), FileNames.getExternalMapName()), mapPath);
                // TRUE is returned whatever copyAsset reports, unless it throws.
                return Boolean.TRUE;
            }
            case 11: {
                // Notifies the host, then returns FALSE as this step's value.
                model.host.onDataLoaded();
                return Boolean.FALSE;
            }
            case 12: {
                // Copy the second bundled map, return true
                OfflineMapManager mapManager = model.appState;
                StringBuilder assetPath = new StringBuilder();
                assetPath.append("map/");
                assetPath.append(FileNames.getMapArchiveName());
                String mapPath = assetPath.toString();
                // Same as kind 9, but for the archive file name.
                mapManager.copyAsset(new File(mapManager.context.getExternalFilesDir(null), FileNames.getMapArchiveName()), mapPath);
                return Boolean.TRUE;
            }
            default: {
                // Apply kinds not named above, including 4, 6, 7, 8 and 10, land here: refresh the
                // host and return FALSE.
                model.host.onRefresh();
                return Boolean.FALSE;
            }
        }
    }

    @Override
    public final void accept(Object arg) {
        switch (kind) {
            case 4: {
                // Stores the points found for a category tid
                // Expects a Pair of (tid Integer, point List); a null tid throws on unboxing
                // below.
                Pair pair = (Pair) arg;
                // The tid picks which MainModel list gets the points; a tid outside the seven
                // listed values is ignored and nothing is stored.
                int type = (Integer) pair.first;
                switch (type) {
                    case 8:
                        model.museums = (List) pair.second;
                        break;
                    case 18:
                        model.monuments = (List) pair.second;
                        break;
                    case 19:
                        model.cafes = (List) pair.second;
                        break;
                    case 20:
                        model.nightlife = (List) pair.second;
                        break;
                    case 51:
                        model.viewpoints = (List) pair.second;
                        break;
                    case 103:
                        model.trails = (List) pair.second;
                        break;
                    case 105:
                        model.shopping = (List) pair.second;
                        break;
                    default:
                        break;
                }
                return;
            }
            case 6: {
                // Find nearest points error handler
                Throwable error = (Throwable) arg;
                // The error itself is dropped; the host only gets onPageChanged(100).
                model.host.onPageChanged(100);
                return;
            }
            case 7: {
                Throwable error = (Throwable) arg;
                // The throwable is not shown; the view gets a fixed message.
                model.view.showMessage("Removing completed with error");
                return;
            }
            case 8: {
                ArrayList categoryNames = (ArrayList) arg;
                // Stored on the model first, then the same list is handed to the host to build
                // markers.
                model.categoryNames = categoryNames;
                model.host.onMarkersReady(categoryNames);
                return;
            }
            default: {
                Throwable error = (Throwable) arg;
                // Any accept kind other than 4, 6, 7 and 8 is treated as an error and its
                // localized message is shown by the host.
                model.host.showError(error.getLocalizedMessage());
                return;
            }
        }
    }
}
