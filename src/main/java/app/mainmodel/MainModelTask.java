package app.mainmodel;

import android.database.Cursor;
import android.util.Log;

import com.soltato.all.db.AppDatabase;
import com.soltato.all.myobjects.RegionItem;
import com.graphhopper.GraphHopper;

import data.Annotation2;
import model.Category;
import app.data.DatabaseProvider;
import dao.MenuDao;
import files.FileNames;
import locale.LocaleUtils;
import app.billing.GraphHolder;
import app.billing.OfflineMapManager;
import textutil.Strings;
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
 * Second kind-dispatched callback. accept handles kinds 1, 2, 4, 5 and 8, and treats any other
 * kind as the nearby region list. apply handles kinds 0, 3, 6, 7 and 9 to 11, and treats any other
 * kind as a region search query.
 */
public final class MainModelTask implements Function, Consumer {
    public final int kind;
    public final MainModel model;

    public MainModelTask(MainModel mainModel, int aa) {
        this.kind = aa;
        this.model = mainModel;
    }

    @Override
    public final void accept(Object obj)
    {
        switch (this.kind) {
            default:
                MainModel mainModel = this.model;
                mainModel.nearbyRegions = (List) obj;
                // Favorites start as a separate copy of the nearby regions, so later changes to
                // one list do not touch the other.
                mainModel.favorites = new ArrayList(mainModel.nearbyRegions);
                mainModel.nearbyRegions.size();
                return;
            case 1:
                MainModel mainModel2 = this.model;
                List list = (List) obj;
                // An empty list keeps the previous favorites. The listener is notified either way.
                if ((list.size()) != 0)
                    mainModel2.favorites = list;
                mainModel2.favorites.size();
                mainModel2.host.onClear();
                return;
            case 2:
                MainModel mainModelRegion = this.model;
                RegionItem regionItem = (RegionItem) obj;
                mainModelRegion.host.onRegionSelected(regionItem);
                return;
            case 4:
                MainModel mainModel3 = this.model;
                Throwable th = (Throwable) obj;
                // The listener gets a null route on failure, so it hears back for every route
                // request.
                Log.e("MainModel", "Route build error", th);
                mainModel3.host.onRouteFound(null);
                return;
            case 5:
                MainModel mainModel4 = this.model;
                mainModel4.host.onPageChanged((Integer) obj);
                return;
            case 8:
                MainModel mainModel5 = this.model;
                Boolean bool = (Boolean) obj;
                // The listener is told only when offline data is missing. Otherwise nothing
                // happens.
                if (!mainModel5.appState.hasOfflineData()) {
                    mainModel5.host.onFinish();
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
                final MainModel mainModel3 = this.model;
                final Boolean aBoolean = (Boolean) obj;
                // Stays null when the database is not ready. Otherwise it holds every list_menu
                // row as a Category with only the mid to mes texts set.
                ArrayList<Category> list2 = null;
                if (mainModel3.appState.ready) {
                    final AppDatabase appDatabase = DatabaseProvider.getDatabase(mainModel3.context, false);
                    final MenuDao listMenuDao = appDatabase.getListMenuDao();
                    final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM list_menu", 0);
                    final RoomDatabase db = listMenuDao.db;
                    db.assertNotSuspendingTransaction();
                    final Cursor query = DBUtil.query(db, acquire, false, null);
                    try {
                        final int getColumnIndex = AppUtils.getColumnIndex(query, "id");
                        final int getColumnIndex2 = AppUtils.getColumnIndex(query, "mid");
                        final int getColumnIndex3 = AppUtils.getColumnIndex(query, "mru");
                        final int getColumnIndex4 = AppUtils.getColumnIndex(query, "men");
                        final int getColumnIndex5 = AppUtils.getColumnIndex(query, "mde");
                        final int getColumnIndex6 = AppUtils.getColumnIndex(query, "mfr");
                        final int getColumnIndex7 = AppUtils.getColumnIndex(query, "mit");
                        final int getColumnIndex8 = AppUtils.getColumnIndex(query, "mpt");
                        final int getColumnIndex9 = AppUtils.getColumnIndex(query, "mes");
                        final int getColumnIndex10 = AppUtils.getColumnIndex(query, "mja");
                        final int getColumnIndex11 = AppUtils.getColumnIndex(query, "mko");
                        final int getColumnIndex12 = AppUtils.getColumnIndex(query, "mzh");
                        final int getColumnIndex13 = AppUtils.getColumnIndex(query, "primmid");
                        final int getColumnIndex14 = AppUtils.getColumnIndex(query, "tid");
                        list2 = new ArrayList<Category>(query.getCount());
                        Category category;
                        while (query.moveToNext()) {
                            category = new Category();
                            query.getInt(getColumnIndex);
                            category.mid = query.getString(getColumnIndex2);
                            category.mru = query.getString(getColumnIndex3);
                            category.men = query.getString(getColumnIndex4);
                            category.mde = query.getString(getColumnIndex5);
                            category.mfr = query.getString(getColumnIndex6);
                            category.mit = query.getString(getColumnIndex7);
                            category.mpt = query.getString(getColumnIndex8);
                            category.mes = query.getString(getColumnIndex9);
                            query.getString(getColumnIndex10);
                            query.getString(getColumnIndex11);
                            query.getString(getColumnIndex12);
                            if (!query.isNull(getColumnIndex13)) {
                                query.getInt(getColumnIndex13);
                            }
                            if (!query.isNull(getColumnIndex14)) {
                                query.getInt(getColumnIndex14);
                            }
                            list2.add(category);
                        }
                    }
                    finally {
                        query.close();
                        acquire.release();
                    }
                    appDatabase.close();
                }
                return list2;
            case 3:
                final MainModel mainModel4 = this.model;
                final Boolean bool = (Boolean) obj;
                final GraphHolder graphHolder = mainModel4.graphHolder;
                // Mobile mode and CH must be set before load(), which reads the graph from the
                // files dir folder "offlineMap<region>-gh".
                graphHolder.hopper = new GraphHopper();
                graphHolder.hopper = graphHolder.hopper.forMobile();
                graphHolder.hopper.setCHEnabled(false);
                final File graphDir = new File(graphHolder.context.getFilesDir(),
                        Strings.prefixed("offlineMap").append(AppUtils.getActiveAppId()).append("-gh").toString());
                final String[] graphFiles = graphDir.list();
                final int length = graphFiles.length;
                for (int i = 0; i < length; i++) {
                    String fileName = graphFiles[i];
                }
                final String absolutePath = graphDir.getAbsolutePath();
                graphHolder.hopper.load(absolutePath);
                return (true);
            case 6:
                MainModel mainModel5 = this.model;
                List<Annotation2> refs = (List<Annotation2>) obj;

                // Annotations are bucketed by lang. Any language other than the seven listed goes
                // to "zz".
                HashMap<String, ArrayList> languageLists = new HashMap<>();

                ArrayList<Annotation2> listMaps = new ArrayList<>();
                ArrayList<Annotation2> listMapsEn = new ArrayList<>();
                ArrayList<Annotation2> listMapsFr = new ArrayList<>();
                ArrayList<Annotation2> listMapsEs = new ArrayList<>();
                ArrayList<Annotation2> listMapsDe = new ArrayList<>();
                ArrayList<Annotation2> listMapsIt = new ArrayList<>();
                ArrayList<Annotation2> listMapsPt = new ArrayList<>();
                ArrayList<Annotation2> listMapsZz = new ArrayList<>();
                languageLists.put("ru", listMaps);
                languageLists.put("en", listMapsEn);
                languageLists.put("fr", listMapsFr);
                languageLists.put("es", listMapsEs);
                languageLists.put("de", listMapsDe);
                languageLists.put("it", listMapsIt);
                languageLists.put("pt", listMapsPt);
                languageLists.put("zz", listMapsZz);

                for (Annotation2 annotation2 : refs) {
                   if (annotation2.lang.equals("ru")) {
                       listMaps.add(annotation2);
                   }
                   else if (annotation2.lang.equals("en")) {
                       listMapsEn.add(annotation2);
                   }
                   else if (annotation2.lang.equals("it")) {
                       listMapsIt.add(annotation2);
                   }
                   else if (annotation2.lang.equals("de")) {
                       listMapsDe.add(annotation2);
                   }
                   else if (annotation2.lang.equals("fr")) {
                       listMapsFr.add(annotation2);
                   }
                   else if (annotation2.lang.equals("es")) {
                       listMapsEs.add(annotation2);
                   }
                   else if (annotation2.lang.equals("pt")) {
                       listMapsPt.add(annotation2);
                   }
                   else {
                       listMapsZz.add(annotation2);
                   }
                }

                // Entries in the current language come first (none for a language outside the
                // seven), then English when the current language is not English, then the rest.
                String currentLanguage = LocaleUtils.getLanguage();
                ArrayList<Annotation2> result = new ArrayList<>(languageLists.getOrDefault(currentLanguage, new ArrayList()));
                if (!currentLanguage.equals("en")) {
                    result.addAll(languageLists.get("en"));
                }

                for(String key : languageLists.keySet()) {
                    if (!key.equals(currentLanguage) && !key.equals("en") && !key.equals("zz")) {
                        result.addAll(languageLists.get(key));
                    }
                }

                result.addAll(listMapsZz);
                return (result);
            case 7:
                MainModel mainModel6 = this.model;
                Boolean bool2 = (Boolean) obj;

                OfflineMapManager offlineMapManager = mainModel6.appState;
                // Copies the asset "map/<map file name>" to the same name in the app's internal
                // files dir.
                String f = "map/" + FileNames.getMapFileName();
                File path = new File(offlineMapManager.context.getFilesDir(), FileNames.getMapFileName());
                offlineMapManager.copyAsset(path, f);
                return (true);
            case 9:
                MainModel mainModel9 = model;
                Boolean bool3 = (Boolean) obj;
                OfflineMapManager offlineMapManager2 = mainModel9.appState;
                // Same as kind 7, but for the map archive name.
                String f2 = "map/" + FileNames.getMapArchiveName();
                File path2 = new File(offlineMapManager2.context.getFilesDir(), FileNames.getMapArchiveName());
                offlineMapManager2.copyAsset(path2, f2);
                return (true);
            case 10:
                final MainModel mainModel10 = model;
                final Boolean bool4 = (Boolean) obj;
                // Only notifies the listener, and always returns false.
                mainModel10.host.onDataLoaded();
                return (false);
            case 11:
                final MainModel mainModel11 = model;
                final Boolean bool5 = (Boolean) obj;
                final OfflineMapManager appState = mainModel11.appState;
                final String assetPath = "map/" + FileNames.getExternalMapName();
                // getExternalFilesDir(null) is the app's own root external directory. The asset is
                // copied there under the external map name.
                final File externalFilesDir = new File(appState.context.getExternalFilesDir((String)null), FileNames.getExternalMapName());
                appState.copyAsset(externalFilesDir, assetPath);
                return (true);
            default:
                // Any other kind treats the input as a search string for searchRegions.
                return this.model.searchRegions((String) obj);
        }
    }
}
