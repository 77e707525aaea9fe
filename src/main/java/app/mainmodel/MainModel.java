package app.mainmodel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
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
import io.reactivex.Scheduler;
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
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Owns the per-category attraction lists and the default regions read from assets; every
 * subscription it starts is registered in disposables.
 */
public final class MainModel {
    public Context context;
    public ContextHolder contextHolder;
    public GraphHolder graphHolder;
    public Listener host;
    public LatLngBounds bounds = null;
    public PublishProcessor<LatLng> cameraSubject = PublishProcessor.create();
    /** The camera -> region-suggestion subscription; null while paused. */
    public Disposable cameraSubscription;
    public RegionItem[] defaultRegions;
    public OfflineMapManager appState;
    public ArrayList<CategoryName> categoryNames = new ArrayList<>();
    public CompositeDisposable disposables = new CompositeDisposable();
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

    public interface Listener {
        void onRegionSelected(RegionItem regionItem);

        void startDatabaseDownload();

        void onFinish();

        void onPageChanged(int i);

        boolean isOnMap(LatLng latLng);

        void onRegionsUpdated(List<Attraction> list);

        void onDataLoaded();

        void onRefresh();

        void onClear();

        void onDbChecked();

        void closeSearch();

        void onRouteFound(GHResponse gHResponse);

        void onMarkersReady(ArrayList<CategoryName> arrayList);

        void showError(String error);
    }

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
        String assetName = FileNames.regionFileName(LocaleUtils.getLanguage());
        BufferedReader reader = null;
        String json;
        try {
            StringBuilder builder = new StringBuilder();
            InputStream stream = this.context.getAssets().open(assetName);
            reader = new BufferedReader(new InputStreamReader(stream));
            boolean first = true;
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                // Newlines go only between lines, so the JSON has no trailing newline.
                if (first) {
                    first = false;
                } else {
                    builder.append('\n');
                }
                builder.append(line);
            }
            json = builder.toString();
        } catch (IOException e) {
            // A missing or unreadable asset aborts construction.
            throw new RuntimeException(e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        this.defaultRegions = (RegionItem[]) new Gson().fromJson(json, RegionItem[].class);
        subscribeCamera();
    }

    /**
     * Camera centres, sampled once a second, are turned into the region that contains them and
     * handed to the listener; the subscription is kept in cameraSubscription.
     */
    public final void subscribeCamera() {
        Flowable throttled = this.cameraSubject.subscribeOn(Schedulers.io()).sample(1L, TimeUnit.SECONDS);
        MainModelCallback action = new MainModelCallback(this, 4);
        Flowable mapped = throttled.map(action).observeOn(AndroidSchedulers.mainThread());
        CompositeDisposable disposableSet = this.disposables;
        MainModelTask task = new MainModelTask(this, 2);
        ResultHandler errorHandler = new ResultHandler(1);
        this.cameraSubscription = mapped.subscribe(task, errorHandler);
        // Kept in disposables together with the model's other subscriptions.
        disposableSet.add(this.cameraSubscription);
    }

    /**
     * true resumes the camera -> region-suggestion subscription, false stops it.
     */
    public final void setActive(boolean active) {
        if (!active && this.cameraSubscription != null) {
            this.cameraSubscription.dispose();
            this.cameraSubscription = null;
        } else if (active && this.cameraSubscription == null) {
            subscribeCamera();
        }
    }

    /**
     * Groups by uid and keeps one entry per uid: the first whose lang is the wanted language,
     * "default" or "en", whichever comes first, otherwise the last one. For [fr, en, it] and "it",
     * en wins; for [fr, de] and "it", de wins. Output order follows the HashMap, not the input.
     */
    public static ArrayList filterByLanguage(String str, List list) {
        list.size();
        HashMap hashMap = new HashMap();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Attraction attraction = (Attraction) it.next();
            ArrayList arrayList = (ArrayList) hashMap.get(attraction.uid);
            if (arrayList == null) {
                arrayList = new ArrayList();
            }
            arrayList.add(attraction);
            hashMap.put(attraction.uid, arrayList);
        }
        hashMap.size();
        ArrayList arrayList2 = new ArrayList();
        // Per uid, take the first entry in the wanted, default or English language, else the last one.
        for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
            Iterator it2 = ((ArrayList) entry.getValue()).iterator();
            int i = 0;
            while (it2.hasNext()) {
                Attraction attraction2 = (Attraction) it2.next();
                // Every lang must be non-null, or this throws.
                if (attraction2.lang.equals(str) || attraction2.lang.equals("default") || attraction2.lang.equals("en")) {
                    arrayList2.add(attraction2);
                    break;
                }
                if (i == ((ArrayList) entry.getValue()).size() - 1) {
                    arrayList2.add(attraction2);
                }
                i++;
            }
        }
        return arrayList2;
    }

    /**
     * Drops every attraction whose uid equals a default attraction's uid and keeps the input
     * order; a null uid throws on intValue.
     */
    public static ArrayList excludeDefaults(List list) {
        ArrayList arrayList = new ArrayList();
        Attraction[] defaults = AppUtils.getFavorites();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Attraction attraction = (Attraction) it.next();
            int i = attraction.uid.intValue();
            boolean z = false;
            int length = defaults.length;
            int i2 = 0;
            while (true) {
                if (i2 >= length) {
                    break;
                } else if (defaults[i2].uid.intValue() == i) {
                    z = true;
                    break;
                } else {
                    i2++;
                }
            }
            if (!z) {
                arrayList.add(attraction);
            }
        }
        return arrayList;
    }

    /**
     * Crops the top-left square of side min(width, height), not the centre. It paints that square
     * as a disc and rings it with a 7 px border in the given colour.
     */
    public static Bitmap makeCircularBitmap(Bitmap bitmap, int i) {
        int min = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap createBitmap = Bitmap.createBitmap(min, min, bitmap.getConfig());
        Canvas canvas = new Canvas(createBitmap);
        Bitmap createBitmap2 = Bitmap.createBitmap(bitmap, 0, 0, min, min);
        Paint paint = new Paint();
        Shader.TileMode tileMode = Shader.TileMode.CLAMP;
        paint.setShader(new BitmapShader(createBitmap2, tileMode, tileMode));
        paint.setAntiAlias(true);
        float f = min;
        canvas.drawCircle(min / 2, min / 2, f / 2.0f, paint);
        Paint paint2 = new Paint();
        paint2.setColor(i);
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setAntiAlias(true);
        paint2.setStrokeWidth(7.0f);
        // A radius of (min - 7) / 2 puts the stroke's outer edge on the bitmap edge: for min 100
        // the radius is 46.5 and the stroke spans 43 to 50.
        canvas.drawCircle(min / 2, min / 2, (f - 7.0f) / 2.0f, paint2);
        return createBitmap;
    }

    /**
     * Runs only when z is false. Every file in <data>/204/ is scaled to a 68 dp square, ringed,
     * and written as a PNG under the same name in <data>/rounded/.
     */
    public final void cacheRoundedIcons(boolean z) {
        if (!z) {
            File file = new File(this.context.getFilesDir(), AppUtils.getActiveAppId());
            File file2 = new File(file, "/rounded/");
            if (!file2.isDirectory()) {
                file2.mkdirs();
            }
            File[] listFiles = new File(file, "204/").listFiles();
            if (listFiles != null) {
                for (File file3 : listFiles) {
                    // Unit 1 is dp, so at density 2.0 this is 136 px.
                    int applyDimension = (int) TypedValue.applyDimension(1, 68.0f, this.context.getResources().getDisplayMetrics());
                    try {
                        Bitmap createScaledBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(file3.getCanonicalPath()), applyDimension, applyDimension, false);
                        // The remaining name must equal the attraction uid for the rating lookup,
                        // so "1234.jpg" matches uid 1234.
                        String replaceAll = file3.getName().replaceAll(".jpg", "");
                        Iterator it = this.nearbyRegions.iterator();
                        // Yellow border for highly rated places, white otherwise.
                        int i = -1;
                        while (it.hasNext()) {
                            Attraction attraction = (Attraction) it.next();
                            if (String.valueOf(attraction.uid).equals(replaceAll)) {
                                Integer num = attraction.rating;
                                if (num != null && num.intValue() > 100) {
                                    i = -256;
                                }
                                break;
                            }
                        }
                        Bitmap circularBitmap = makeCircularBitmap(createScaledBitmap, i);
                        File file4 = new File(file, "rounded/" + file3.getName());
                        FileOutputStream fileOutputStream = new FileOutputStream(file4);
                        // PNG is lossless, so the quality value 90 is ignored.
                        circularBitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
                        fileOutputStream.close();
                    } catch (Exception e) {
                        e.getLocalizedMessage();
                    }
                }
            }
        }
    }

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
     * With z: favorites minus defaults, then every default. Without z: regions minus defaults,
     * then the defaults, each category list and customRegions. Defaults appear once, from the
     * constant list; the category and custom lists are not filtered.
     */
    public final ArrayList getActiveData(boolean z) {
        ArrayList excludeDefaults;
        List list;
        if (z) {
            excludeDefaults = excludeDefaults(this.favorites);
            list = new ArrayList(Arrays.asList(AppUtils.getFavorites()));
        } else {
            excludeDefaults = excludeDefaults(this.regions);
            excludeDefaults.addAll(new ArrayList(Arrays.asList(AppUtils.getFavorites())));
            excludeDefaults.addAll(this.cafes);
            excludeDefaults.addAll(this.monuments);
            excludeDefaults.addAll(this.museums);
            excludeDefaults.addAll(this.viewpoints);
            excludeDefaults.addAll(this.trails);
            excludeDefaults.addAll(this.shopping);
            excludeDefaults.addAll(this.nightlife);
            list = this.customRegions;
        }
        excludeDefaults.addAll(list);
        return excludeDefaults;
    }

    public final ArrayList searchRegions(String query) {
        // A null query, or regions not yet cached, returns an empty list without opening the
        // database.
        if (query != null && this.appState.hasRegionsCached) {
            AppDatabase database = DatabaseProvider.getDatabase(this.context, false);
            ArrayList result = database.getPoiDao().search(query);
            database.close();
            return result;
        }
        return new ArrayList();
    }

    public final void loadRegion(String str) {
        SettingsFile settingsFile = new SettingsFile(this.context);
        Observable source = Observable.just(str).subscribeOn(Schedulers.io());
        SettingsFileFunction mapper = new SettingsFileFunction(settingsFile, 1);
        Observable mapped = source.map(mapper);
        SettingsFileFunction settingsFunction = new SettingsFileFunction(settingsFile, 0);
        Observable result = mapped.map(settingsFunction).observeOn(AndroidSchedulers.mainThread());
        this.disposables.add(result.subscribe(new MainModelCallback(this, 0)));
    }

    public final void saveRegionsToFile(boolean z) {
        // z picks which of the two file names is used in the app's external files directory.
        File file = new File(this.context.getExternalFilesDir(null), z ? "attractions.json" : "places.json");
        Observable source = Observable.just(Boolean.TRUE).subscribeOn(Schedulers.io());
        FileTask fileTask = new FileTask(this, file, 0);
        Observable mapped = source.map(fileTask);
        FileResultMapper resultMapper = new FileResultMapper(this, z);
        Observable result = mapped.map(resultMapper).observeOn(AndroidSchedulers.mainThread());
        this.disposables.add(result.subscribe(new FileConsumer(0, file)));
    }

    public final void watchDownload() {
        // Cleared before the one-shot 500 ms timer is scheduled.
        this.isPolling = false;
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        Scheduler scheduler = Schedulers.computation();
        Objects.requireNonNull(timeUnit, "unit is null");
        Objects.requireNonNull(scheduler, "scheduler is null");
        // Math.max keeps the delay non-negative; here it is always 500.
        Observable timer = Observable.timer(Math.max(500L, 0L), timeUnit, scheduler).subscribeOn(Schedulers.io());
        MainModelCallback action = new MainModelCallback(this, 8);
        Observable mapped = timer.map(action);
        // Repeated every 500 ms until kind 8 returns null (polling stopped), which ends it.
        Observable result = mapped.repeat().observeOn(AndroidSchedulers.mainThread());
        CompositeDisposable disposableSet = this.disposables;
        MainModelTask task = new MainModelTask(this, 5);
        MapTaskHandler handler = new MapTaskHandler(this, 6);
        disposableSet.add(result.subscribe(task, handler));
    }
}
