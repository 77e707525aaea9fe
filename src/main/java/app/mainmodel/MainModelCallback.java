/*
 * Supplies MainModel's reactive steps: one class acts as both an RxJava Consumer and Function, and
 * the kind given at construction picks which branch of accept or apply runs, so each instance
 * serves one stage of a stream. The apply branches do the work between source and subscriber, such
 * as reading Room tables through raw queries, reading DownloadManager progress, filtering
 * attractions and resolving a map point to a region. The accept branches write results back into
 * MainModel fields, the search fragment or the host callbacks. Because every branch reads or
 * writes the shared MainModel, the order in which streams run decides what nearbyRegions, bounds,
 * defaultRegions and customRegions hold when another branch reads them.
 */
package app.mainmodel;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.util.Pair;

import com.soltato.all.MyApplication;
import com.soltato.all.db.AppDatabase;
import com.soltato.all.myobjects.RegionItem;
import com.graphhopper.GHResponse;
import com.mapbox.mapboxsdk.geometry.LatLng;

import adapter.SearchResultsAdapter;
import data.CategoryName;
import model.Attraction;
import model.Category;
import app.data.DatabaseProvider;
import dao.MenuDao;
import files.FileNames;
import app.billing.OfflineMapManager;
import app.billing.Prefs;
import app.nav.SearchFragment;
import app.util.AppUtils;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Which interface method a kind is used with matters: accept's default branch treats every
 * unlisted kind as a route response, and apply's default treats every unlisted kind as an
 * attraction list.
 */
public final class MainModelCallback implements Consumer, Function {
    /**
     * Selects the branch in both accept and apply and cannot change after construction.
     */
    public final int kind;
    /**
     * Shared state that every branch reads or writes.
     */
    public final MainModel model;

    public MainModelCallback(MainModel model, int kind) {
        this.kind = kind;
        this.model = model;
    }

    @Override
    public final void accept(Object obj) {
        switch(this.kind) {
            case 0:
                // Kind 0 ignores the emitted value and only starts the download on the host.
                model.host.startDatabaseDownload();
                return;
            case 1:
                List list = (List) obj;
                // Kind 1 replaces the model's category list with the emitted list as it is,
                // without copying.
                model.categories = list;
                return;
            case 2:
                final Boolean limitAdTracking = (Boolean) obj;
                // The emitted flag is the limit-ad-tracking setting, so it is stored inverted:
                // true from the source saves false under "is_ad_tracking_enabled".
                Prefs.putBoolPref("is_ad_tracking_enabled", !limitAdTracking);
                return;
            case 5:
                final List recentItems = (List) obj;
                SearchFragment searchFragment = model.view.findSearchFragment();
                // When no search fragment is found, the recent items are dropped and nothing else
                // changes.
                if (searchFragment != null) {
                    searchFragment.recentItems = recentItems;
                    // Clearing suggestions and folders leaves the adapter showing only the recent
                    // items, and notifyDataSetChanged redraws the list.
                    searchFragment.suggestions = null;
                    SearchResultsAdapter adapter = searchFragment.adapter;
                    adapter.folders = null;
                    adapter.places = recentItems;
                    adapter.notifyDataSetChanged();
                }
                return;
            default:
                // Every kind not listed above, including 3 and 4, lands here and is handed to the
                // host as a routing result.
                GHResponse response = (GHResponse) obj;
                model.host.onRouteFound(response);
                return;
        }
    }

    @Override
    public final Object apply(Object obj) {
        switch(this.kind) {
            case 3:
                // Kind 3 keeps the nearbyRegions entries whose uid is in the emitted set, in
                // nearbyRegions order; uids that match no entry add nothing.
                HashSet uids = (HashSet) obj;
                ArrayList regions = new ArrayList();
                Iterator nearbyIterator = model.nearbyRegions.iterator();
                while (nearbyIterator.hasNext()) {
                    Attraction attraction = (Attraction) nearbyIterator.next();
                    if (uids.contains(attraction.uid)) {
                        regions.add(attraction);
                    }
                }
                return (regions);
            case 4:
                LatLng latLng = (LatLng) obj;
                // Missing bounds, region table or point yields an empty RegionItem rather than
                // null.
                if (model.bounds == null || model.defaultRegions == null || latLng == null) {
                    return (new RegionItem());
                }
                double latitude = latLng.getLatitude();
                double longitude = latLng.getLongitude();
                ArrayList matches = new ArrayList();
                Iterator iterator = Arrays.asList(model.defaultRegions).iterator();
                while (iterator.hasNext()) {
                    // All bounds tests are strict, so a point exactly on an edge counts as
                    // outside. Example: a point at latitude 10, longitude 20 lying outside the
                    // current bounds matches a region with c1=15, c2=5, c3=25, c4=15, since
                    // 5<10<15 and 15<20<25.
                    RegionItem region = (RegionItem) iterator.next();
                    // Regions containing the point, unless it already lies inside the current bounds
                    if ((!(model.bounds.getNorthEast().getLongitude() > longitude) || !(longitude > model.bounds.getSouthWest().getLongitude()) || !(latitude > model.bounds.getSouthWest().getLatitude()) || !(latitude < model.bounds.getNorthEast().getLatitude())) && region.c2 < latitude && latitude < region.c4 && longitude > region.c1 && longitude < region.c3) {
                        matches.add(region);
                    }
                }
                // With several matches the list is sorted with RegionItemComparator and the first
                // after sorting wins; exactly one match is returned directly; no match gives an
                // empty RegionItem.
                if (matches.size() > 1) {
                    Collections.sort(matches, new RegionItemComparator());
                }
                else if (matches.size() != 1) return (new RegionItem());
                return (matches.get(0));
            case 6:
                // Kind 6 takes a pair whose first value is a tag and whose second is the category
                // name passed to findByCategory.
                final Pair<Integer ,String> request = (Pair<Integer, String>) obj;
                List<Attraction> attractions = new ArrayList<Attraction>();
                // An empty name or data that is not ready still returns a pair with the same tag
                // and an empty list, so each request yields one pair.
                if (!request.second.isEmpty() && model.appState.ready) {
                    // A fresh database handle is opened for this single query and closed right
                    // after it.
                    AppDatabase appDatabase = DatabaseProvider.getDatabase(model.context, false);
                    attractions = appDatabase.getPoiDao().findByCategory(request.second);
                    appDatabase.close();
                    for (Attraction attraction : attractions) {
                        // Each found attraction carries the request's first value in tid.
                        attraction.tid = request.first;
                    }

                }
                return (new Pair<>(request.first, attractions));
            case 8:
                // The emitted id goes unused; the id stored under "download_id" in default
                // preferences is the one queried.
                final Long downloadId = ((Long) obj);
                // While model.isPolling is set, no progress is computed and null is returned.
                if (model.isPolling) {
                    return (null);
                } else {
                    // Download progress in percent, 100 when finished or unknown
                    final DownloadManager.Query downloadQuery = new DownloadManager.Query();
                    long storedDownloadId  = PreferenceManager.getDefaultSharedPreferences(MyApplication.context)
                            .getLong("download_id", 0L);
                    // A stored id of 0 means none was recorded, which is reported as 100.
                    if (storedDownloadId != 0L) {
                        downloadQuery.setFilterById(storedDownloadId);
                        final Cursor progressCursor = ((DownloadManager) model.context.getSystemService(Context.DOWNLOAD_SERVICE)).query(downloadQuery);
                        if (progressCursor != null) {
                            try {
                                // A successful download falls through to 100, as does a download
                                // that is no longer listed.
                                if (progressCursor.moveToFirst() && progressCursor.getInt(progressCursor.getColumnIndex("status")) != DownloadManager.STATUS_SUCCESSFUL) {
                                    final int bytesSoFar = progressCursor.getInt(progressCursor.getColumnIndex("bytes_so_far"));
                                    final int totalSize = progressCursor.getInt(progressCursor.getColumnIndex("total_size"));
                                    // A zero total size skips the division and falls through to
                                    // 100. Example: 512 of 2048 bytes gives 512*100/2048 = 25; the
                                    // long multiplication keeps bytesSoFar*100 from overflowing
                                    // int once more than about 21 MB have arrived.
                                    if (totalSize != 0)
                                    return (int) (bytesSoFar * 100L / totalSize);
                                }
                            } finally {
                                // Runs on every path, including the early return of the
                                // percentage.
                                progressCursor.close();
                            }
                        }
                    }
                    return (100);
                }
            case 9:
                // Kind 9 rebuilds the rounded icon cache with false and reports completion with
                // true.
                model.cacheRoundedIcons(false);
                return (true);
            case 10:
                ArrayList names = null;
                // Kind 10 returns null, not an empty list, when the data is not ready.
                if (model.appState.ready) {
                    AppDatabase namesDatabase = DatabaseProvider.getDatabase(model.context, false);
                    MenuDao attrCatDao = namesDatabase.getAttrCatDao();
                    final RoomSQLiteQuery namesStatement = RoomSQLiteQuery.acquire("SELECT * FROM wiki_category_name", 0);
                    final RoomDatabase db = attrCatDao.db;
                    // Room's guard against running this blocking read inside a suspending
                    // transaction, the same check Room-generated DAO code makes.
                    db.assertNotSuspendingTransaction();
                    final Cursor namesCursor = DBUtil.query(db, namesStatement, false, null);
                    try {
                        // Column positions are looked up once, before the row loop.
                        final int nameIdColumn = AppUtils.getColumnIndex(namesCursor, "id");
                        final int langColumn = AppUtils.getColumnIndex(namesCursor, "lang");
                        final int catidColumn = AppUtils.getColumnIndex(namesCursor, "catid");
                        final int titleColumn = AppUtils.getColumnIndex(namesCursor, "title");
                        // One CategoryName per wiki_category_name row, with id, lang, catId and
                        // title copied.
                        names = new ArrayList<>(namesCursor.getCount());
                        while (namesCursor.moveToNext()) {
                            final CategoryName categoryName = new CategoryName();
                            categoryName.id = namesCursor.getInt(nameIdColumn);
                            categoryName.lang = namesCursor.getString(langColumn);
                            categoryName.catId = namesCursor.getInt(catidColumn);
                            categoryName.title = namesCursor.getString(titleColumn);
                            names.add(categoryName);
                        }
                    }
                    finally {
                        // The cursor and the pooled statement are released in finally, before the
                        // database handle is closed below.
                        namesCursor.close();
                        namesStatement.release();
                    }
                    namesDatabase.close();
                }
                return (names);
            case 11:
                // Kinds 11, 12 and 14 only notify the host and return false, ignoring the emitted
                // value.
                model.host.onDataLoaded();
                return false;
            case 12:
                model.host.onRefresh();
                return false;
            case 13:
                final OfflineMapManager appState = model.appState;
                // Kind 13 copies the bundled sqlite asset for the active app id into the folder
                // stored under "db_folder", under the name from getBaseFileName.
                final String assetPath = "map/" + FileNames.databaseName(AppUtils.getActiveAppId()) + ".sqlite";
                final File databaseFile = new File(Prefs.getStringPref("db_folder", null) , FileNames.getBaseFileName());
                appState.copyAsset(databaseFile, assetPath);
                return true;
            case 14:
                model.host.onDbChecked();
                return false;
            case 15:
                String mid = null;
                // Kind 15 returns the mid of the first list_menu row with tid '4', or null when
                // the data is not ready.
                if (model.appState.ready) {
                    final AppDatabase menuDatabase = DatabaseProvider.getDatabase(model.context, false);
                    ArrayList<Category> categories;
                    final MenuDao listMenuDao = menuDatabase.getListMenuDao();
                    final RoomSQLiteQuery menuStatement = RoomSQLiteQuery.acquire("SELECT * FROM list_menu WHERE tid='4'", 0);
                    final RoomDatabase menuDb = listMenuDao.db;
                    menuDb.assertNotSuspendingTransaction();
                    final Cursor menuCursor = DBUtil.query(menuDb, menuStatement, false, null);
                    try {
                        final int idColumn = AppUtils.getColumnIndex(menuCursor, "id");
                        final int midColumn = AppUtils.getColumnIndex(menuCursor, "mid");
                        final int mruColumn = AppUtils.getColumnIndex(menuCursor, "mru");
                        final int menColumn = AppUtils.getColumnIndex(menuCursor, "men");
                        final int mdeColumn = AppUtils.getColumnIndex(menuCursor, "mde");
                        final int mfrColumn = AppUtils.getColumnIndex(menuCursor, "mfr");
                        final int mitColumn = AppUtils.getColumnIndex(menuCursor, "mit");
                        final int mptColumn = AppUtils.getColumnIndex(menuCursor, "mpt");
                        final int mesColumn = AppUtils.getColumnIndex(menuCursor, "mes");
                        final int mjaColumn = AppUtils.getColumnIndex(menuCursor, "mja");
                        final int mkoColumn = AppUtils.getColumnIndex(menuCursor, "mko");
                        final int mzhColumn = AppUtils.getColumnIndex(menuCursor, "mzh");
                        final int primmidColumn = AppUtils.getColumnIndex(menuCursor, "primmid");
                        final int tidColumn = AppUtils.getColumnIndex(menuCursor, "tid");
                        // Rows are mapped the same way as the full menu read in MainModelTask,
                        // though only the first row's mid is used here.
                        categories = new ArrayList<>(menuCursor.getCount());
                        Category category;
                        while (menuCursor.moveToNext()) {
                            category = new Category();
                            menuCursor.getInt(idColumn);
                            category.mid = menuCursor.getString(midColumn);
                            category.mru = menuCursor.getString(mruColumn);
                            category.men = menuCursor.getString(menColumn);
                            category.mde = menuCursor.getString(mdeColumn);
                            category.mfr = menuCursor.getString(mfrColumn);
                            category.mit = menuCursor.getString(mitColumn);
                            category.mpt = menuCursor.getString(mptColumn);
                            category.mes = menuCursor.getString(mesColumn);
                            menuCursor.getString(mjaColumn);
                            menuCursor.getString(mkoColumn);
                            menuCursor.getString(mzhColumn);
                            if (!menuCursor.isNull(primmidColumn)) {
                                menuCursor.getInt(primmidColumn);
                            }
                            if (!menuCursor.isNull(tidColumn)) {
                                menuCursor.getInt(tidColumn);
                            }
                            categories.add(category);
                        }
                    }
                    finally {
                        menuCursor.close();
                        menuStatement.release();
                    }
                    menuDatabase.close();
                    // No matching row leaves mid null.
                    if (categories.size() > 0) {
                        mid = categories.get(0).mid;
                    }
                }
                return mid;
            default:
                // Default kind: the emitted value is a list of attractions.
                final List<Attraction> list = (List<Attraction>) obj;
                final ArrayList<Attraction> rated = new ArrayList<Attraction>();
                List topRated = rated;
                final Iterator<Attraction> attractionIterator = list.iterator();
                while (attractionIterator.hasNext()) {
                    final Attraction attraction = attractionIterator.next();
                    final Integer rating = attraction.rating;
                    // Only ratings above 1 qualify; null ratings are skipped.
                    if (rating != null && rating > 1) {
                        // Copies get tid -25, so the attractions in the input list keep their own
                        // tid; a null clone is skipped.
                        final Attraction clone = attraction.clone();
                        if (clone != null) {
                            clone.tid = -25;
                            rated.add(clone);
                        }
                    }
                }
                // Highest rating first. Of, say, 25 qualifying items, only the top 20 are stored.
                // The stored list is then a view over rated.
                Collections.sort(topRated, Collections.reverseOrder(new RatingComparator()));
                if (rated.size() > 20) {
                    topRated = rated.subList(0, 20);
                }
                model.customRegions = topRated;
                // The input list is passed on unchanged, and model.customRegions holds the filtered
                // copy.
                return (list);
        }
    }
}
