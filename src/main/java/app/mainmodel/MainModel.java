/*
 * Holds the main screen's state: attraction lists per category, selected categories, and the
 * region list read from a language-specific asset. The constructor reads and parses that asset,
 * then starts the camera subscription, which setActive pauses and resumes. Filtering, region
 * loading, saving lists to a file and download polling each run their first stages off the main
 * thread, switch to the main thread, and pass results to helper callback objects chosen by an
 * integer kind. Every subscription lands in one CompositeDisposable. getActiveData and
 * excludeDefaults merge the lists with the constant defaults from AppUtils.getFavorites.
 */
package app.mainmodel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.Log;
import android.util.TypedValue;

import app.billing.ContextHolder;
import app.billing.GraphHolder;
import app.billing.OfflineMapManager;
import app.billing.RouteState;
import app.billing.SettingsFile;
import ui.MainView;
import data.CategoryName;
import model.Attraction;
import model.Category;
import app.data.DatabaseProvider;
import app.util.AppUtils;
import files.FileNames;
import locale.LocaleUtils;

import com.soltato.all.db.AppDatabase;
import com.soltato.all.myobjects.RegionItem;
import com.graphhopper.GHResponse;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.google.gson.Gson;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class MainModel {
    public Context context;
    public ContextHolder contextHolder;
    public GraphHolder graphHolder;
    public Listener host;
    public LatLngBounds bounds = null;
    /**
     * Camera positions pushed here feed subscribeCamera; as a PublishProcessor it drops any
     * position sent while no subscription exists, such as after setActive(false).
     */
    public PublishProcessor<LatLng> cameraSubject = PublishProcessor.create();
    /** The camera -> region-suggestion subscription; null while paused. */
    public Disposable cameraSubscription;
    /**
     * Parsed in the constructor from the region asset for the current language.
     */
    public RegionItem[] defaultRegions;
    public OfflineMapManager appState;
    public ArrayList<CategoryName> categoryNames = new ArrayList<>();
    /**
     * Every subscription this class starts is added here, the camera one included, so disposing
     * the set stops them all.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Per-category attraction lists; getActiveData concatenates them, and cacheRoundedIcons looks
     * up ratings in nearbyRegions.
     */
    public List<Attraction> regions = new ArrayList();
    public List<Attraction> cafes = new ArrayList();
    public List<Attraction> monuments = new ArrayList();
    public List<Attraction> museums = new ArrayList();
    public List<Attraction> viewpoints = new ArrayList();
    public List<Attraction> trails = new ArrayList();
    public List<Attraction> shopping = new ArrayList();
    public List<Attraction> nightlife = new ArrayList();
    public List<Attraction> nearbyRegions = new ArrayList();
    public List<Attraction> customRegions = new ArrayList();
    public List<Attraction> favorites = new ArrayList();
    public List<Category> categories = new ArrayList();
    public HashSet<Integer> selectedCategories = new HashSet<>();
    public MainView view;
    public int state = 1;
    public RouteState routeState = RouteState.getInstance();
    public boolean isPolling = false;

    /**
     * Callbacks to the screen that hosts this model; the constructor uses the context itself as
     * the implementation.
     */
    public interface Listener {
        void onRegionSelected(RegionItem regionItem);

        void startDatabaseDownload();

        void onFinish();

        void onPageChanged(int progress);

        boolean isOnMap(LatLng latLng);

        void onRegionsUpdated(List<Attraction> list);

        void onDataLoaded();

        void onRefresh();

        void onClear();

        void onDbChecked();

        void closeSearch();

        void onRouteFound(GHResponse response);

        void onMarkersReady(ArrayList<CategoryName> categoryNames);

        void showError(String error);
    }

    /**
     * Order matters: the holders and listener are set up, then the asset is read and parsed into
     * defaultRegions, and only then does the camera subscription start.
     */
    public MainModel(Context context, OfflineMapManager appState, MainView view) {
        this.context = context;
        this.graphHolder = new GraphHolder(context);
        this.appState = appState;
        this.view = view;
        this.contextHolder = new ContextHolder(context, 0);
        try {
            // The listener comes from the context; a context that does not implement Listener
            // leaves it null, and the error is only logged.
            this.host = (Listener) context;
        } catch (ClassCastException e) {
            Log.e("MainModel", e.getLocalizedMessage());
        }
        this.regions = new ArrayList<>();
        // Each language reads its own asset, named by FileNames.regionFileName.
        String assetName = FileNames.regionFileName(LocaleUtils.getLanguage());
        BufferedReader reader = null;
        String json;
        try {
            StringBuilder builder = new StringBuilder();
            InputStream stream = this.context.getAssets().open(assetName);
            reader = new BufferedReader(new InputStreamReader(stream));
            // first makes newlines go only between lines, so the text has no trailing newline; an
            // empty asset yields an empty string.
            boolean first = true;
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                if (first) {
                    first = false;
                } else {
                    builder.append('\n');
                }
                builder.append(line);
            }
            json = builder.toString();
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            // Closing runs after both success and failure; a failure to close is ignored.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        // The JSON must be a top-level array of region objects.
        this.defaultRegions = new Gson().fromJson(json, RegionItem[].class);
        subscribeCamera();
    }

    /**
     * Camera centres, sampled once a second, are turned into the region that contains them and
     * handed to the listener; the subscription is kept in cameraSubscription.
     */
    public final void subscribeCamera() {
        // sample keeps only the latest position in each one-second window, so a burst of camera
        // moves costs at most one lookup per second, and a window with no new position emits
        // nothing.
        Flowable throttled = this.cameraSubject.subscribeOn(Schedulers.io()).sample(1L, TimeUnit.SECONDS);
        // MainModelCallback kind 4 runs off the main thread; MainModelTask kind 2 gets each result
        // on the main thread, and ResultHandler kind 1 gets any error, which also ends the
        // subscription.
        MainModelCallback action = new MainModelCallback(this, 4);
        Flowable mapped = throttled.map(action).observeOn(AndroidSchedulers.mainThread());
        CompositeDisposable disposableSet = this.disposables;
        MainModelTask task = new MainModelTask(this, 2);
        ResultHandler errorHandler = new ResultHandler(1);
        // The handle is kept for setActive and also added to disposables, so disposing the set
        // stops it too.
        this.cameraSubscription = mapped.subscribe(task, errorHandler);
        disposableSet.add(this.cameraSubscription);
    }

    /**
     * true resumes the camera -> region-suggestion subscription, false stops it.
     */
    public final void setActive(boolean active) {
        // Repeated calls with the same value do nothing: pausing while paused or resuming while
        // running falls through both branches.
        if (!active && this.cameraSubscription != null) {
            this.cameraSubscription.dispose();
            this.cameraSubscription = null;
        } else if (active && this.cameraSubscription == null) {
            subscribeCamera();
        }
    }

    /**
     * Groups by uid in a HashMap, so the result follows hash order rather than input order and
     * holds exactly one attraction per uid; within a group the input order is kept.
     */
    public static ArrayList filterByLanguage(String language, List attractions) {
        HashMap byUid = new HashMap();
        Iterator iterator = attractions.iterator();
        while (iterator.hasNext()) {
            Attraction attraction = (Attraction) iterator.next();
            ArrayList group = (ArrayList) byUid.get(attraction.uid);
            if (group == null) {
                group = new ArrayList();
            }
            group.add(attraction);
            // Putting the group back only matters when it was just created; otherwise it stores
            // the same list again.
            byUid.put(attraction.uid, group);
        }
        ArrayList chosen = new ArrayList();
        // Per uid, take the first entry in the wanted, default or English language, else the last one.
        for (Map.Entry entry : (Set<Map.Entry>) byUid.entrySet()) {
            Iterator groupIterator = ((ArrayList) entry.getValue()).iterator();
            int index = 0;
            // Example with language fr: group [de, fr] gives fr; [en, fr] gives en, because
            // English also counts as a match; [de, it] gives it, the last entry.
            while (groupIterator.hasNext()) {
                Attraction candidate = (Attraction) groupIterator.next();
                if (candidate.lang.equals(language) || candidate.lang.equals("default") || candidate.lang.equals("en")) {
                    chosen.add(candidate);
                    break;
                }
                if (index == ((ArrayList) entry.getValue()).size() - 1) {
                    chosen.add(candidate);
                }
                index++;
            }
        }
        return chosen;
    }

    /**
     * Keeps input order and drops every attraction whose uid equals that of any constant default;
     * each check scans the whole default array.
     */
    public static ArrayList excludeDefaults(List attractions) {
        ArrayList kept = new ArrayList();
        Attraction[] defaults = AppUtils.getFavorites();
        Iterator iterator = attractions.iterator();
        while (iterator.hasNext()) {
            Attraction attraction = (Attraction) iterator.next();
            // Both uids are unboxed, so neither may be null.
            int uid = attraction.uid.intValue();
            boolean isDefault = false;
            int length = defaults.length;
            int index = 0;
            while (true) {
                if (index >= length) {
                    break;
                } else if (defaults[index].uid.intValue() == uid) {
                    isDefault = true;
                    break;
                } else {
                    index++;
                }
            }
            if (!isDefault) {
                kept.add(attraction);
            }
        }
        return kept;
    }

    /**
     * Crops the top-left square whose side is the shorter edge, fills a circle with it through a
     * clamped BitmapShader, then strokes a 7 px ring in borderColor; for example, a 120×80 input
     * gives an 80×80 output.
     */
    public static Bitmap makeCircularBitmap(Bitmap bitmap, int borderColor) {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(side, side, bitmap.getConfig());
        Canvas canvas = new Canvas(output);
        Bitmap square = Bitmap.createBitmap(bitmap, 0, 0, side, side);
        Paint fill = new Paint();
        Shader.TileMode tileMode = Shader.TileMode.CLAMP;
        fill.setShader(new BitmapShader(square, tileMode, tileMode));
        fill.setAntiAlias(true);
        float diameter = side;
        // side / 2 is integer division: for side 101 the centre is 50 while the radius is 50.5, so
        // odd sizes sit half a pixel off centre.
        canvas.drawCircle(side / 2, side / 2, diameter / 2.0f, fill);
        Paint border = new Paint();
        border.setColor(borderColor);
        border.setStyle(Paint.Style.STROKE);
        border.setAntiAlias(true);
        border.setStrokeWidth(7.0f);
        // A radius of (side - 7) / 2 puts the stroke's outer edge on the bitmap edge: for side 100
        // the radius is 46.5 and the stroke spans 43 to 50.
        canvas.drawCircle(side / 2, side / 2, (diameter - 7.0f) / 2.0f, border);
        return output;
    }

    /**
     * Runs only when skip is false. Every file in <data>/204/ is scaled to a 68 dp square, ringed,
     * and written as a PNG under the same name in <data>/rounded/.
     */
    public final void cacheRoundedIcons(boolean skip) {
        if (!skip) {
            // Both directories sit under the active app id inside internal storage.
            File regionDir = new File(this.context.getFilesDir(), AppUtils.getActiveAppId());
            File roundedDir = new File(regionDir, "/rounded/");
            if (!roundedDir.isDirectory()) {
                roundedDir.mkdirs();
            }
            // listFiles gives null when 204/ is missing or is not a directory, and then nothing is
            // written.
            File[] listFiles = new File(regionDir, "204/").listFiles();
            if (listFiles != null) {
                for (File icon : listFiles) {
                    // 68 dp: at density 2.0 this is 136 px.
                    int sizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 68.0f, this.context.getResources().getDisplayMetrics());
                    try {
                        // Scaling to a square stretches non-square icons, and filter false applies
                        // no smoothing. Any failure for one file, such as an undecodable image, is
                        // swallowed by the catch, and the loop goes on to the next file.
                        Bitmap scaled = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(icon.getCanonicalPath()), sizePx, sizePx, false);
                        // replaceAll treats the pattern as a regex, so the dot matches any
                        // character; 1234.jpg gives uid 1234, while a .png name keeps its
                        // extension, matches no uid and gets a white border.
                        String uid = icon.getName().replaceAll(".jpg", "");
                        Iterator iterator = this.nearbyRegions.iterator();
                        // Yellow border for highly rated places, white otherwise.
                        int borderColor = Color.WHITE;
                        while (iterator.hasNext()) {
                            Attraction attraction = (Attraction) iterator.next();
                            // Only the first attraction with a matching uid decides the colour:
                            // rating 101 gives yellow, while 100 or null stays white.
                            if (String.valueOf(attraction.uid).equals(uid)) {
                                Integer rating = attraction.rating;
                                if (rating != null && rating.intValue() > 100) {
                                    borderColor = Color.YELLOW;
                                }
                                break;
                            }
                        }
                        Bitmap circularBitmap = makeCircularBitmap(scaled, borderColor);
                        // The output keeps the source file's name, extension included, so it is
                        // found under the same name as its icon.
                        File roundedFile = new File(regionDir, "rounded/" + icon.getName());
                        FileOutputStream fileOutputStream = new FileOutputStream(roundedFile);
                        // PNG is lossless, so the quality value 90 is ignored.
                        circularBitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
                        fileOutputStream.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * A single-item source runs the chain once. MapTaskHandler kind 2 and MainModelCallback kind 3
     * run off the main thread, MainModelTask kind 1 gets the result on the main thread, and
     * ResultHandler kind 0 gets any error.
     */
    public final void applyFilter() {
        Observable source = Observable.just(Boolean.TRUE).subscribeOn(Schedulers.io());
        MapTaskHandler handler = new MapTaskHandler(this, 2);
        Observable mapped = source.map(handler);
        MainModelCallback action = new MainModelCallback(this, 3);
        Observable result = mapped.map(action).observeOn(AndroidSchedulers.mainThread());
        CompositeDisposable disposableSet = this.disposables;
        MainModelTask task = new MainModelTask(this, 1);
        ResultHandler errorHandler = new ResultHandler(0);
        disposableSet.add(result.subscribe(task, errorHandler));
    }

    /**
     * With favoritesOnly: favorites minus defaults, then every default. Without it: regions minus
     * defaults, then the defaults, each category list and customRegions. Defaults appear once,
     * from the constant list; the category and custom lists are not filtered.
     */
    public final ArrayList getActiveData(boolean favoritesOnly) {
        ArrayList data;
        List rest;
        if (favoritesOnly) {
            // Example: favorites [A, D] with defaults [D, E] gives [A, D, E]; D appears only once,
            // taken from the default list.
            data = excludeDefaults(this.favorites);
            rest = new ArrayList(Arrays.asList(AppUtils.getFavorites()));
        } else {
            data = excludeDefaults(this.regions);
            data.addAll(new ArrayList(Arrays.asList(AppUtils.getFavorites())));
            data.addAll(this.cafes);
            data.addAll(this.monuments);
            data.addAll(this.museums);
            data.addAll(this.viewpoints);
            data.addAll(this.trails);
            data.addAll(this.shopping);
            data.addAll(this.nightlife);
            rest = this.customRegions;
        }
        data.addAll(rest);
        return data;
    }

    /**
     * Returns an empty list for a null query or when regions are not cached. Otherwise it opens
     * the database, searches the POI table and closes it again, all on the calling thread.
     */
    public final ArrayList searchRegions(String query) {
        if (query != null && this.appState.hasRegionsCached) {
            AppDatabase database = DatabaseProvider.getDatabase(this.context, false);
            ArrayList result = database.getPoiDao().search(query);
            database.close();
            return result;
        }
        return new ArrayList();
    }

    public final void loadRegion(String regionId) {
        SettingsFile settingsFile = new SettingsFile(this.context);
        Observable source = Observable.just(regionId).subscribeOn(Schedulers.io());
        SettingsFileFunction mapper = new SettingsFileFunction(settingsFile, 1);
        Observable mapped = source.map(mapper);
        SettingsFileFunction settingsFunction = new SettingsFileFunction(settingsFile, 0);
        Observable result = mapped.map(settingsFunction).observeOn(AndroidSchedulers.mainThread());
        // Both SettingsFileFunction stages share one SettingsFile and run off the main thread,
        // kind 1 first. MainModelCallback kind 0 gets the result on the main thread; with no error
        // consumer, a failure goes to RxJavaPlugins.onError.
        this.disposables.add(result.subscribe(new MainModelCallback(this, 0)));
    }

    public final void saveRegionsToFile(boolean favoritesOnly) {
        // favoritesOnly picks which of the two file names is used in the app's external files
        // directory.
        File file = new File(this.context.getExternalFilesDir(null), favoritesOnly ? "attractions.json" : "places.json");
        Observable source = Observable.just(Boolean.TRUE).subscribeOn(Schedulers.io());
        FileTask fileTask = new FileTask(this, file, 0);
        Observable mapped = source.map(fileTask);
        FileResultMapper resultMapper = new FileResultMapper(this, favoritesOnly);
        Observable result = mapped.map(resultMapper).observeOn(AndroidSchedulers.mainThread());
        // FileTask kind 0 and FileResultMapper run off the main thread, and FileConsumer kind 0,
        // which also holds the file, gets the outcome on the main thread; no error consumer is
        // passed here either.
        this.disposables.add(result.subscribe(new FileConsumer(0, file)));
    }

    public final void watchDownload() {
        this.isPolling = false;
        // Ticks, and so kind 8, run on the computation scheduler; subscribeOn(io) only moves the
        // subscribe call. Each round waits 500 ms after the previous one completes.
        Observable timer = Observable.timer(500L, TimeUnit.MILLISECONDS, Schedulers.computation()).subscribeOn(Schedulers.io());
        MainModelCallback action = new MainModelCallback(this, 8);
        Observable mapped = timer.map(action);
        // Repeated every 500 ms until kind 8 returns null (polling stopped), which ends it.
        Observable result = mapped.repeat().observeOn(AndroidSchedulers.mainThread());
        CompositeDisposable disposableSet = this.disposables;
        MainModelTask task = new MainModelTask(this, 5);
        // In RxJava 2 a null returned from map is an error, so the stop described above reaches
        // MapTaskHandler kind 6 instead of completing the stream.
        MapTaskHandler handler = new MapTaskHandler(this, 6);
        disposableSet.add(result.subscribe(task, handler));
    }
}
