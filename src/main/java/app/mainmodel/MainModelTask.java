/*
 * Provides the MainModel's background loaders and result handlers, with one class acting as both
 * RxJava Function and Consumer and the kind fixed at construction choosing the branch. The apply
 * branches read the list_menu table, load a GraphHopper graph into the model's GraphHolder, order
 * category names by the device language, copy bundled map assets into app storage or run a region
 * search. The accept branches store region lists in MainModel or forward results and errors to its
 * host. The branches share MainModel, so favorites and nearbyRegions depend on which of these
 * streams emitted last.
 */
package app.mainmodel;

import android.database.Cursor;
import android.util.Log;

import com.soltato.all.db.AppDatabase;
import com.soltato.all.myobjects.RegionItem;
import com.graphhopper.GraphHopper;

import data.CategoryName;
import model.Category;
import app.data.DatabaseProvider;
import dao.MenuDao;
import files.FileNames;
import locale.LocaleUtils;
import app.billing.GraphHolder;
import app.billing.OfflineMapManager;
import app.util.AppUtils;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * An instance is meant for either accept or apply with a given kind; unlisted kinds fall into each
 * method's default branch.
 */
public final class MainModelTask implements Function, Consumer {
    public final int kind;
    public final MainModel model;

    public MainModelTask(MainModel model, int kind) {
        this.kind = kind;
        this.model = model;
    }

    @Override
    public final void accept(Object obj)
    {
        switch (this.kind) {
            default:
                // Default kind, including 0, stores the emitted regions and starts favorites as a
                // separate ArrayList copy, so adding to or removing from favorites leaves
                // nearbyRegions unchanged.
                model.nearbyRegions = (List) obj;
                model.favorites = new ArrayList(model.nearbyRegions);
                return;
            case 1:
                List list = (List) obj;
                // Kind 1 keeps the previous favorites when the list is empty; onClear runs either
                // way.
                if ((list.size()) != 0)
                    model.favorites = list;
                model.host.onClear();
                return;
            case 2:
                RegionItem regionItem = (RegionItem) obj;
                model.host.onRegionSelected(regionItem);
                return;
            case 4:
                Throwable error = (Throwable) obj;
                // Kind 4 logs the failure and tells the host with a null route.
                Log.e("MainModel", "Route build error", error);
                model.host.onRouteFound(null);
                return;
            case 5:
                // Kind 5 passes the emitted Integer page index to the host.
                model.host.onPageChanged((Integer) obj);
                return;
            case 8:
                // Kind 8 calls onFinish only when there is no offline data; otherwise it does
                // nothing.
                if (!model.appState.hasOfflineData()) {
                    model.host.onFinish();
                    return;
                }
                return;
        }
    }

    @Override
    public final Object apply(Object obj)
    {
        switch (this.kind) {
            case 0:
                // Kind 0 returns null when the data is not ready; otherwise one Category per
                // list_menu row, with mid and the mru through mes strings copied.
                ArrayList<Category> categories = null;
                if (model.appState.ready) {
                    final AppDatabase appDatabase = DatabaseProvider.getDatabase(model.context, false);
                    final MenuDao listMenuDao = appDatabase.getListMenuDao();
                    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM list_menu", 0);
                    final RoomDatabase db = listMenuDao.db;
                    db.assertNotSuspendingTransaction();
                    final Cursor cursor = DBUtil.query(db, statement, false, null);
                    try {
                        final int idColumn = AppUtils.getColumnIndex(cursor, "id");
                        final int midColumn = AppUtils.getColumnIndex(cursor, "mid");
                        final int mruColumn = AppUtils.getColumnIndex(cursor, "mru");
                        final int menColumn = AppUtils.getColumnIndex(cursor, "men");
                        final int mdeColumn = AppUtils.getColumnIndex(cursor, "mde");
                        final int mfrColumn = AppUtils.getColumnIndex(cursor, "mfr");
                        final int mitColumn = AppUtils.getColumnIndex(cursor, "mit");
                        final int mptColumn = AppUtils.getColumnIndex(cursor, "mpt");
                        final int mesColumn = AppUtils.getColumnIndex(cursor, "mes");
                        final int mjaColumn = AppUtils.getColumnIndex(cursor, "mja");
                        final int mkoColumn = AppUtils.getColumnIndex(cursor, "mko");
                        final int mzhColumn = AppUtils.getColumnIndex(cursor, "mzh");
                        final int primmidColumn = AppUtils.getColumnIndex(cursor, "primmid");
                        final int tidColumn = AppUtils.getColumnIndex(cursor, "tid");
                        // Presized to the row count.
                        categories = new ArrayList<Category>(cursor.getCount());
                        Category category;
                        while (cursor.moveToNext()) {
                            category = new Category();
                            cursor.getInt(idColumn);
                            category.mid = cursor.getString(midColumn);
                            category.mru = cursor.getString(mruColumn);
                            category.men = cursor.getString(menColumn);
                            category.mde = cursor.getString(mdeColumn);
                            category.mfr = cursor.getString(mfrColumn);
                            category.mit = cursor.getString(mitColumn);
                            category.mpt = cursor.getString(mptColumn);
                            category.mes = cursor.getString(mesColumn);
                            cursor.getString(mjaColumn);
                            cursor.getString(mkoColumn);
                            cursor.getString(mzhColumn);
                            if (!cursor.isNull(primmidColumn)) {
                                cursor.getInt(primmidColumn);
                            }
                            if (!cursor.isNull(tidColumn)) {
                                cursor.getInt(tidColumn);
                            }
                            categories.add(category);
                        }
                    }
                    finally {
                        cursor.close();
                        statement.release();
                    }
                    appDatabase.close();
                }
                return categories;
            case 3:
                final GraphHolder graphHolder = model.graphHolder;
                // Kind 3 replaces the model's router with a fresh GraphHopper set up for mobile,
                // with contraction hierarchies off, before loading.
                graphHolder.hopper = new GraphHopper();
                graphHolder.hopper = graphHolder.hopper.forMobile();
                graphHolder.hopper.setCHEnabled(false);
                // The graph folder lies in internal files storage, named "offlineMap" plus the
                // active app id plus "-gh"; for id 7 this is offlineMap7-gh.
                final File graphDir = new File(graphHolder.context.getFilesDir(),
                        new StringBuilder("offlineMap").append(AppUtils.getActiveAppId()).append("-gh").toString());
                final String[] graphFiles = graphDir.list();
                final int length = graphFiles.length;
                for (int i = 0; i < length; i++) {
                    String fileName = graphFiles[i];
                }
                final String absolutePath = graphDir.getAbsolutePath();
                // Loads the graph from that folder, then reports true.
                graphHolder.hopper.load(absolutePath);
                return (true);
            case 6:
                List<CategoryName> names = (List<CategoryName>) obj;

                // Kind 6 sorts names into buckets: one per language code listed below, plus "zz"
                // for every other code.
                HashMap<String, ArrayList> languageLists = new HashMap<>();

                ArrayList<CategoryName> ruNames = new ArrayList<>();
                ArrayList<CategoryName> enNames = new ArrayList<>();
                ArrayList<CategoryName> frNames = new ArrayList<>();
                ArrayList<CategoryName> esNames = new ArrayList<>();
                ArrayList<CategoryName> deNames = new ArrayList<>();
                ArrayList<CategoryName> itNames = new ArrayList<>();
                ArrayList<CategoryName> ptNames = new ArrayList<>();
                ArrayList<CategoryName> otherNames = new ArrayList<>();
                languageLists.put("ru", ruNames);
                languageLists.put("en", enNames);
                languageLists.put("fr", frNames);
                languageLists.put("es", esNames);
                languageLists.put("de", deNames);
                languageLists.put("it", itNames);
                languageLists.put("pt", ptNames);
                languageLists.put("zz", otherNames);

                // Each name goes into exactly one bucket; unmatched codes go to "zz".
                for (CategoryName categoryName : names) {
                   if (categoryName.lang.equals("ru")) {
                       ruNames.add(categoryName);
                   }
                   else if (categoryName.lang.equals("en")) {
                       enNames.add(categoryName);
                   }
                   else if (categoryName.lang.equals("it")) {
                       itNames.add(categoryName);
                   }
                   else if (categoryName.lang.equals("de")) {
                       deNames.add(categoryName);
                   }
                   else if (categoryName.lang.equals("fr")) {
                       frNames.add(categoryName);
                   }
                   else if (categoryName.lang.equals("es")) {
                       esNames.add(categoryName);
                   }
                   else if (categoryName.lang.equals("pt")) {
                       ptNames.add(categoryName);
                   }
                   else {
                       otherNames.add(categoryName);
                   }
                }

                // Entries in the current language come first (none for a language outside the
                // seven), then English when the current language is not English, then the rest.
                String currentLanguage = LocaleUtils.getLanguage();
                // Example with current language "de": German names first, then English, then the
                // ru, fr, es, it and pt buckets, then "zz". With "en", English comes first and is
                // not added again.
                ArrayList<CategoryName> result = new ArrayList<>(languageLists.getOrDefault(currentLanguage, new ArrayList()));
                if (!currentLanguage.equals("en")) {
                    result.addAll(languageLists.get("en"));
                }

                // The remaining buckets follow HashMap iteration order, which is not defined, so
                // their relative order is not fixed.
                for(String key : languageLists.keySet()) {
                    if (!key.equals(currentLanguage) && !key.equals("en") && !key.equals("zz")) {
                        result.addAll(languageLists.get(key));
                    }
                }

                // Names in unlisted languages always come last, including names in a current
                // language outside the seven.
                result.addAll(otherNames);
                return (result);
            case 7:

                OfflineMapManager offlineMapManager = model.appState;
                // Kind 7 copies the map asset into internal files storage under the same file
                // name.
                String mapAsset = "map/" + FileNames.getMapFileName();
                File mapPath = new File(offlineMapManager.context.getFilesDir(), FileNames.getMapFileName());
                offlineMapManager.copyAsset(mapPath, mapAsset);
                return (true);
            case 9:
                OfflineMapManager manager = model.appState;
                // Kind 9 does the same for the map archive.
                String archiveAsset = "map/" + FileNames.getMapArchiveName();
                File archivePath = new File(manager.context.getFilesDir(), FileNames.getMapArchiveName());
                manager.copyAsset(archivePath, archiveAsset);
                return (true);
            case 10:
                // Kind 10 only notifies the host and returns false.
                model.host.onDataLoaded();
                return (false);
            case 11:
                final OfflineMapManager appState = model.appState;
                // Kind 11 copies the external map asset into the app's external files directory.
                final String assetPath = "map/" + FileNames.getExternalMapName();
                final File externalFilesDir = new File(appState.context.getExternalFilesDir(null), FileNames.getExternalMapName());
                appState.copyAsset(externalFilesDir, assetPath);
                return (true);
            default:
                // Default kind treats the emitted value as a search query string.
                return this.model.searchRegions((String) obj);
        }
    }
}
