package app.mainmodel;

import android.app.DownloadManager;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.util.Pair;

import com.soltato.all.MyApplication;
import com.soltato.all.db.AppDatabase;
import com.soltato.all.myobjects.RegionItem;
import com.graphhopper.GHResponse;
import com.mapbox.mapboxsdk.geometry.LatLng;

import adapter.SearchResultsAdapter;
import data.Annotation2;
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
 * Callback whose behaviour is picked by kind. accept handles kinds 0, 1, 2 and 5, and treats any
 * other kind as a route response. apply handles kinds 3, 4, 6 and 8 to 15, and treats any other
 * kind as the attraction list to rate.
 */
public final class MainModelCallback implements Consumer, Function {
    public final int kind;
    public final MainModel model;

    public MainModelCallback(MainModel mainModel, int i) {
        this.kind = i;
        this.model = mainModel;
    }

    @Override
    public final void accept(Object obj) {
        switch(this.kind) {
            case 0:
                MainModel mainModel = this.model;
                final Boolean isSuccess = (Boolean) obj;
                mainModel.host.startDatabaseDownload();
                return;
            case 1:
                MainModel mainModel1 = this.model;
                List list = (List) obj;
                mainModel1.categories = list;
                mainModel1.nearbyRegions.size();
                return;
            case 2:
                MainModel mainModel2 = this.model;
                final Boolean result = (Boolean) obj;
                // The preference stores the inverse of the result, so a true result saves false.
                Prefs.putBoolPref("is_ad_tracking_enabled", !result);
                return;
            case 5:
                MainModel mainModel5 = this.model;
                final List sw = (List) obj;
                // Without a search fragment the result is dropped. Otherwise the suggestions are
                // cleared on both the fragment and its adapter, so the adapter shows the recent
                // items.
                SearchFragment searchFragment = mainModel5.view.findSearchFragment();
                if (searchFragment != null) {
                    searchFragment.recentItems = sw;
                    searchFragment.suggestions = null;
                    SearchResultsAdapter adapter = searchFragment.adapter;
                    adapter.folders = null;
                    adapter.places = sw;
                    adapter.notifyDataSetChanged();
                }
                return;
            default:
                MainModel mainModelRoute = this.model;
                GHResponse response = (GHResponse) obj;
                mainModelRoute.host.onRouteFound(response);
                return;
        }
    }

    @Override
    public final Object apply(Object obj) {
        switch(this.kind) {
            case 3:
                MainModel mainModel3 = this.model;
                // Keeps the nearby regions whose uid is in the set, in nearbyRegions order. An
                // empty set gives an empty list.
                HashSet hashSet = (HashSet) obj;
                ArrayList arrayList = new ArrayList();
                Iterator it = mainModel3.nearbyRegions.iterator();
                while (it.hasNext()) {
                    Attraction attraction = (Attraction) it.next();
                    if (hashSet.contains(attraction.uid)) {
                        arrayList.add(attraction);
                    }
                }
                return (arrayList);
            case 4:
                MainModel mainModel4 = this.model;
                LatLng latLng = (LatLng) obj;
                // An empty RegionItem means no region. It is returned when bounds, the default
                // regions or the point are missing.
                if (mainModel4.bounds == null || mainModel4.defaultRegions == null || latLng == null) {
                    return (new RegionItem());
                }
                double n = latLng.getLatitude();
                double n2 = latLng.getLongitude();
                ArrayList dd = new ArrayList();
                Iterator iterator = Arrays.asList(mainModel4.defaultRegions).iterator();
                while (iterator.hasNext()) {
                    // The region box test is strict: c1 < lon < c3 and c2 < lat < c4. A point
                    // exactly on an edge does not match. The bounds test does not depend on the
                    // region, so a point inside the current bounds matches nothing.
                    RegionItem e = (RegionItem) iterator.next();
                    // Regions containing the point, unless it already lies inside the current bounds
                    if ((!(mainModel4.bounds.getNorthEast().getLongitude() > n2) || !(n2 > mainModel4.bounds.getSouthWest().getLongitude()) || !(n > mainModel4.bounds.getSouthWest().getLatitude()) || !(n < mainModel4.bounds.getNorthEast().getLatitude())) && e.c2 < n && n < e.c4 && n2 > e.c1 && n2 < e.c3) {
                        dd.add(e);
                    }
                }
                // With several matches, the first region after sorting with RegionItemComparator
                // wins. With no match, an empty RegionItem is returned.
                if (dd.size() > 1) {
                    Collections.sort(dd, new RegionItemComparator());
                }
                else if (dd.size() != 1) return (new RegionItem());
                return (dd.get(0));
            case 6:
                MainModel mainModel6 = this.model;
                final Pair<Integer ,String> dd2 = (Pair<Integer, String>) obj;
                List<Attraction> nearItem = new ArrayList<Attraction>();
                // An empty category name or a database that is not ready gives an empty list. The
                // requested id is still paired with it.
                if (!dd2.second.isEmpty() && mainModel6.appState.ready) {
                    AppDatabase appDatabase = DatabaseProvider.getDatabase(mainModel6.context, false);
                    nearItem = appDatabase.getPoiDao().findByCategory(dd2.second);
                    appDatabase.close();
                    // Every found attraction is tagged with the requested id, so the returned pair
                    // and its items carry the same value.
                    for (Attraction attraction : nearItem) {
                        attraction.tid = dd2.first;
                    }

                }
                return (new Pair<>(dd2.first, nearItem));
            case 8:
                MainModel mainModel8 = this.model;
                final Long downloadId = ((Long) obj);
                if (mainModel8.isPolling) {
                    return (null);
                } else {
                    // Download progress in percent, 100 when finished or unknown
                    final DownloadManager.Query l = new DownloadManager.Query();
                    // A stored id of 0 means no download is known, and 100 is reported.
                    long mlong  = PreferenceManager.getDefaultSharedPreferences(MyApplication.context)
                            .getLong("download_id", 0L);
                    if (mlong != 0L) {
                        l.setFilterById(mlong);
                        final Cursor query = ((DownloadManager) mainModel8.context.getSystemService("download")).query(l);
                        if (query != null) {
                            try {
                                // Status 8 is DownloadManager.STATUS_SUCCESSFUL, which falls through
                                // to 100, as does a download that is no longer listed.
                                if (query.moveToFirst() && query.getInt(query.getColumnIndex("status")) != 8) {
                                    final int int1 = query.getInt(query.getColumnIndex("bytes_so_far"));
                                    final int int2 = query.getInt(query.getColumnIndex("total_size"));
                                    // A total size of 0 would divide by zero, so it falls through to
                                    // 100. The 100L keeps the multiply in long: 30,000,000 of
                                    // 60,000,000 bytes gives 3,000,000,000 / 60,000,000 = 50. In int
                                    // that product would overflow.
                                    if (int2 != 0)
                                    return (int) (int1 * 100L / int2);
                                }
                            } finally {
                                query.close();
                            }
                        }
                    }
                    return (100);
                }
            case 9:
                MainModel mainModel9 = this.model;
                final Boolean bool1 = (Boolean) obj;
                mainModel9.cacheRoundedIcons(false);
                return (true);
            case 10:
                MainModel mainModel10 = this.model;
                final Boolean bool2 = (Boolean) obj;
                // Stays null when the database is not ready, so callers must accept a null list.
                ArrayList dd3 = null;
                if (mainModel10.appState.ready) {
                    AppDatabase appDatabase2 = DatabaseProvider.getDatabase(mainModel10.context, false);
                    MenuDao attrCatDao = appDatabase2.getAttrCatDao();
                    final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM wiki_category_name", 0);
                    final RoomDatabase db = attrCatDao.db;
                    db.assertNotSuspendingTransaction();
                    final Cursor query2 = DBUtil.query(db, acquire, false, null);
                    // The cursor is closed and the statement released in finally, even if reading
                    // a column throws.
                    try {
                        final int getColumnIndex = AppUtils.getColumnIndex(query2, "id");
                        final int getColumnIndex1 = AppUtils.getColumnIndex(query2, "lang");
                        final int getColumnIndex2 = AppUtils.getColumnIndex(query2, "catid");
                        final int getColumnIndex3 = AppUtils.getColumnIndex(query2, "title");
                        // One Annotation2 per wiki_category_name row, with id, lang, catId and
                        // title copied.
                        dd3 = new ArrayList<>(query2.getCount());
                        while (query2.moveToNext()) {
                            final Annotation2 annotation2 = new Annotation2();
                            annotation2.id = query2.getInt(getColumnIndex);
                            annotation2.lang = query2.getString(getColumnIndex1);
                            annotation2.catId = query2.getInt(getColumnIndex2);
                            annotation2.title = query2.getString(getColumnIndex3);
                            dd3.add(annotation2);
                        }
                    }
                    finally {
                        query2.close();
                        acquire.release();
                    }
                    appDatabase2.close();
                }
                return (dd3);
            case 11:
                final MainModel mainModel11 = model;
                final Boolean bool3 = (Boolean) obj;
                // Kinds 11, 12 and 14 only notify the listener, and always return false.
                mainModel11.host.onDataLoaded();
                return false;
            case 12:
                final MainModel mainModel12 = model;
                final Boolean bool4 = (Boolean) obj;
                mainModel12.host.onRefresh();
                return false;
            case 13:
                final MainModel mainModel13 = model;
                final Boolean bool5 = (Boolean) obj;
                final OfflineMapManager appState = mainModel13.appState;
                // Copies the region's asset "map/<region id>.sqlite" into the folder saved under
                // "db_folder", using the database file name.
                final String f2 = "map/" + FileNames.databaseName(AppUtils.getActiveAppId()) + ".sqlite";
                final File fullPathDBFile = new File(Prefs.getStringPref("db_folder", null) , FileNames.getBaseFileName());
                fullPathDBFile.getAbsolutePath();
                appState.copyAsset(fullPathDBFile, f2);
                return true;
            case 14:
                final MainModel mainModel14 = model;
                final Boolean bool6 = (Boolean) obj;
                mainModel14.host.onDbChecked();
                return false;
            case 15:
                final MainModel mainModel15 = model;
                final Boolean bool7 = (Boolean) obj;
                // Result is the mid of the first list_menu row with tid '4'. It stays null when
                // the database is not ready or no row matches.
                String mdei = null;
                if (mainModel15.appState.ready) {
                    final AppDatabase appDatabase4 = DatabaseProvider.getDatabase(mainModel15.context, false);
                    ArrayList<Category> listOrderMenu;
                    final MenuDao listMenuDao = appDatabase4.getListMenuDao();
                    final RoomSQLiteQuery acquire4 = RoomSQLiteQuery.acquire("SELECT * FROM list_menu WHERE tid='4'", 0);
                    final RoomDatabase db3 = listMenuDao.db;
                    db3.assertNotSuspendingTransaction();
                    final Cursor query4 = DBUtil.query(db3, acquire4, false, null);
                    try {
                        final int getColumnIndex4 = AppUtils.getColumnIndex(query4, "id");
                        final int getColumnIndex5 = AppUtils.getColumnIndex(query4, "mid");
                        final int getColumnIndex6 = AppUtils.getColumnIndex(query4, "mru");
                        final int getColumnIndex7 = AppUtils.getColumnIndex(query4, "men");
                        final int getColumnIndex8 = AppUtils.getColumnIndex(query4, "mde");
                        final int getColumnIndex9 = AppUtils.getColumnIndex(query4, "mfr");
                        final int getColumnIndex10 = AppUtils.getColumnIndex(query4, "mit");
                        final int getColumnIndex11 = AppUtils.getColumnIndex(query4, "mpt");
                        final int getColumnIndex12 = AppUtils.getColumnIndex(query4, "mes");
                        final int getColumnIndex13 = AppUtils.getColumnIndex(query4, "mja");
                        final int getColumnIndex14 = AppUtils.getColumnIndex(query4, "mko");
                        final int getColumnIndex15 = AppUtils.getColumnIndex(query4, "mzh");
                        final int getColumnIndex16 = AppUtils.getColumnIndex(query4, "primmid");
                        final int getColumnIndex17 = AppUtils.getColumnIndex(query4, "tid");
                        listOrderMenu = new ArrayList<>(query4.getCount());
                        Category category2;
                        // Only the mid to mes text columns are kept on each Category. The other
                        // columns are read and discarded.
                        while (query4.moveToNext()) {
                            category2 = new Category();
                            query4.getInt(getColumnIndex4);
                            category2.mid = query4.getString(getColumnIndex5);
                            category2.mru = query4.getString(getColumnIndex6);
                            category2.men = query4.getString(getColumnIndex7);
                            category2.mde = query4.getString(getColumnIndex8);
                            category2.mfr = query4.getString(getColumnIndex9);
                            category2.mit = query4.getString(getColumnIndex10);
                            category2.mpt = query4.getString(getColumnIndex11);
                            category2.mes = query4.getString(getColumnIndex12);
                            query4.getString(getColumnIndex13);
                            query4.getString(getColumnIndex14);
                            query4.getString(getColumnIndex15);
                            if (!query4.isNull(getColumnIndex16)) {
                                query4.getInt(getColumnIndex16);
                            }
                            if (!query4.isNull(getColumnIndex17)) {
                                query4.getInt(getColumnIndex17);
                            }
                            listOrderMenu.add(category2);
                        }
                    }
                    finally {
                        query4.close();
                        acquire4.release();
                    }
                    appDatabase4.close();
                    listOrderMenu.size();
                    if (listOrderMenu.size() > 0) {
                        mdei = listOrderMenu.get(0).mid;
                    }
                }
                return mdei;
            default:
                final MainModel mainModel16 = model;
                final List<Attraction> list = (List<Attraction>) obj;
                // Only attractions rated above 1 are kept. Clones are tagged with tid -25, so the
                // originals in the returned list keep their tid. A null clone is skipped.
                final ArrayList<Attraction> dd4 = new ArrayList<Attraction>();
                List customRegions = dd4;
                final Iterator<Attraction> iterator2 = list.iterator();
                while (iterator2.hasNext()) {
                    final Attraction attraction = iterator2.next();
                    final Integer rating = attraction.rating;
                    if (rating != null && rating > 1) {
                        final Attraction clone = attraction.clone();
                        if (clone != null) {
                            clone.tid = -25;
                            dd4.add(clone);
                        }
                    }
                }
                // Highest rating first. Of, say, 25 qualifying items, only the top 20 are stored.
                // The stored list is then a view over dd4.
                Collections.sort(customRegions, Collections.reverseOrder(new RatingComparator()));
                if (dd4.size() > 20) {
                    customRegions = dd4.subList(0, 20);
                }
                mainModel16.customRegions = customRegions;
                customRegions.size();
                // The input list is passed on unchanged, and customRegions holds the filtered
                // copy.
                return (list);
        }
    }
}
