/*
 * Hosts the map screen. It creates a Mapbox MapView, routes the clicks of every registered button
 * through one onClick switch, and implements the callback interfaces used by the fragments, the
 * model and the download receiver. Data work is handed to MainModel (presenter) through RxJava
 * pipelines built here, and all of them are added to presenter.disposables, which onDestroy
 * disposes. Three pieces of shared state drive the screen: presenter.state selects the data set
 * that onClear sends to the marker layer, the downloadState flags decide whether search,
 * attractions, menu and routes may open, and boundsStore supplies the region bounds used for
 * centering and on-map tests. mapboxMap and routeOverlay are assigned only in onMapReady, so the
 * listeners and methods that use them rely on that callback having run.
 */
package com.soltato.all;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.soltato.all.activities.StartActivity;
import com.soltato.all.myobjects.RegionItem;
import com.soltato.all.myobjects.Route;
import com.soltato.all.receivers.DownloadManagerReceiver;
import com.soltato.all.receivers.DownloadReceiver;
import com.google.android.material.chip.Chip;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.graphhopper.GHResponse;
import com.graphhopper.PathWrapper;
import com.graphhopper.util.PointList;
import com.graphhopper.util.shapes.GHPoint;
import com.graphhopper.util.shapes.GHPoint3D;
import com.mapbox.android.core.permissions.PermissionsListener;
import com.mapbox.android.core.permissions.PermissionsManager;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions;
import com.mapbox.mapboxsdk.location.modes.CameraMode;
import com.mapbox.mapboxsdk.location.modes.RenderMode;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.offline.OfflineManager;
import com.mapbox.mapboxsdk.plugins.localization.LocalizationPlugin;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import app.mainmodel.ErrorLogger;
import app.mainmodel.ErrorLogHandler;
import app.mainmodel.FileTask;
import app.mainmodel.MainModel;
import app.mainmodel.MainModelCallback;
import app.mainmodel.MapTaskHandler;
import app.mainmodel.MainModelTask;
import app.mainmodel.TitleSearchTask;
import app.mainmodel.MainModelFunction;
import app.mainmodel.RegionTask;
import app.mainmodel.SavedCityRemover;
import app.mainmodel.ResultHandler;
import app.mainmodel.AddressSearchTask;

import app.billing.Analytics;
import app.billing.BillingManager;
import app.billing.LocaleHelper;
import app.billing.MapDownloader;
import app.billing.MarkerLayer;
import app.billing.OfflineMapManager;
import app.billing.OfflineRegionsCallback;
import app.billing.Prefs;
import app.billing.RouteState;
import app.billing.SettingsFile;
import app.billing.StartupHelper;

import app.nav.AttractionsListFragment;
import app.nav.DetailFragment;
import app.nav.EditTagFragment;
import app.nav.InfoFragment;
import app.nav.MenuFragment;
import app.nav.RouteFragment;
import app.nav.SearchFragment;
import app.nav.SettingsFragment;

import app.util.AppUtils;

import model.Attraction;
import model.Category;
import data.CategoryName;

import files.FileNames;

import listeners.BuyClickListener;
import listeners.UpdateMapClickListener;

import locale.LocaleUtils;

import ui.MainView;
import ui.RateNoListener;
import ui.RateYesListener;

public class MainActivity extends AppCompatActivity implements
        OnMapReadyCallback,
        DownloadManagerReceiver.Host,
        View.OnClickListener,
        SearchFragment.SearchHost,
        MainModel.Listener,
        MenuFragment.MenuListener,
        RouteFragment.RouteListener,
        PermissionsListener,
        InfoFragment.InfoListener,
        EditTagFragment.Listener,
        DetailFragment.Listener,
        OfflineMapManager.Listener,
        SettingsFragment.SettingsHost,
        AttractionsListFragment.Listener {

    public MapView mapView;
    /**
     * Assigned at the end of onMapReady and null before that; onDataLoaded and DelayedZoomTask
     * check for null, most other callers assume it is set.
     */
    public MapboxMap mapboxMap;
    public ImageView centerMarker;
    public LinearLayout centerMarkerToolbar;
    /**
     * The marker and route layer, created in onMapReady. onClear skips its work while this is
     * null; the map listeners use it directly because they are only registered in the same
     * callback.
     */
    public MarkerLayer routeOverlay = null;
    public TextView routeTitle;
    public FrameLayout routeToolbar;
    public ProgressBar routeProgress;
    /**
     * The model that owns the subscriptions. Its state field (1 for search results, 2 for
     * attractions) is written by the click handlers and read by onClear and the marker click
     * handler.
     */
    public MainModel presenter;
    public ImageButton carButton, walkButton;
    /**
     * Set by onRegionSelected while the region panel is shown. The region-change button consumes
     * and clears it, and onRegionSwitched also clears it.
     */
    public RegionItem selectedRegion = null;
    public TextView regionName;
    // downloading region
    public LinearLayout downloadToolbar;
    public TextView downloadTitle;
    public MainView mainView;
    public PermissionsManager permissionsManager;
    public BillingManager buyHelper;
    /**
     * Holds the flags isDownloading, isDbReady, isGraphReady and isDataLoaded, which gate the
     * menu, search, attractions and route buttons. The same instance is passed to the downloader
     * and the model.
     */
    public OfflineMapManager downloadState;
    public MapDownloader downloader;
    /**
     * Stored region bounds read by getMapCenter and isOnMap. It is reloaded after a region switch,
     * after data loads and when a database download starts, so that later centering uses the
     * current region.
     */
    public SettingsFile boundsStore;
    public TextView attractionsListView;
    /**
     * Registered in onCreate and unregistered in onDestroy. The null checks there cover an
     * onCreate that did not reach registration.
     */
    public DownloadManagerReceiver downloadManagerReceiver;
    public DownloadReceiver downloadReceiver;

    /**
     * Turns on the location puck only when location permission is already granted; otherwise it
     * does nothing, and onPermissionResult calls it again once permission arrives. Camera mode
     * NONE keeps the camera from following the user, so moving to the user happens only through
     * moveToMyPosition or zoomToLocation. It must run after mapboxMap is set and the style is
     * loaded, which is why it is called from style callbacks.
     */
    public static void enableLocation(MainActivity mainActivity, Style loadedMapStyle) {

        if (PermissionsManager.areLocationPermissionsGranted(mainActivity)) {
            // Get an instance of the LocationComponent.
            LocationComponent locationComponent = mainActivity.mapboxMap.getLocationComponent();

            // Activate the LocationComponent
            locationComponent.activateLocationComponent(
                    LocationComponentActivationOptions.builder(mainActivity, loadedMapStyle).build()
            );

            // Enable to make the LocationComponent visible
            locationComponent.setLocationComponentEnabled(true);

            // Set the LocationComponent's camera mode
            locationComponent.setCameraMode(CameraMode.NONE);

            // Set the LocationComponent's render mode
            locationComponent.setRenderMode(RenderMode.NORMAL);

        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Mapbox requires its instance to be created with the access token before the layout
        // containing the MapView is inflated, so this line must stay ahead of setContentView.
        Mapbox.getInstance(this, getString(R.string.mapbox_access_token));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        buyHelper = new BillingManager(this);
        mapView = findViewById(R.id.mapView);
        // The MapView must receive every activity lifecycle stage. This call and the overrides
        // below forward each stage to it.
        mapView.onCreate(savedInstanceState);
        // onMapReady runs later, so mapboxMap and routeOverlay remain null for the rest of
        // onCreate.
        mapView.getMapAsync(this);
        permissionsManager = new PermissionsManager(this);
        centerMarker = findViewById(R.id.main_center_marker);
        ((TextView) findViewById(R.id.main_map)).setOnClickListener(this);
        ((TextView) findViewById(R.id.main_attractions)).setOnClickListener(this);
        ((TextView) findViewById(R.id.main_search)).setOnClickListener(this);
        regionName = findViewById(R.id.main_region_name);
        TextView regionAds = findViewById(R.id.main_region_ads);
        findViewById(R.id.main_region_change).setOnClickListener(this);
        // The region ads label is always hidden on this screen.
        regionAds.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.main_routes)).setOnClickListener(this);
        ((TextView) findViewById(R.id.main_menu)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.main_category_close)).setOnClickListener(this);
        centerMarkerToolbar = findViewById(R.id.main_center_marker_toolbar);
        ((Button) findViewById(R.id.main_center_marker_ok)).setOnClickListener(this);
        findViewById(R.id.main_center_marker_close).setOnClickListener(this);
        routeToolbar = findViewById(R.id.main_route_toolbar);
        routeTitle = findViewById(R.id.main_route_title);
        routeProgress = findViewById(R.id.main_route_pb);
        ((ImageView) findViewById(R.id.main_route_close)).setOnClickListener(this);
        findViewById(R.id.main_my_position).setOnClickListener(this);
        findViewById(R.id.main_cancel_downloading).setOnClickListener(this);
        downloadToolbar = findViewById(R.id.main_download_toolbar);
        downloadTitle = findViewById(R.id.main_download_toolbar_title);
        attractionsListView = findViewById(R.id.main_show_attractions_list);
        attractionsListView.setOnClickListener(this);
        carButton = findViewById(R.id.main_car);
        carButton.setOnClickListener(this);
        walkButton = findViewById(R.id.main_walk);
        walkButton.setOnClickListener(this);
        // Construction order matters: boundsStore is passed to downloadState and downloader,
        // downloadState is passed to the downloader and the model, and mainView must exist before
        // MainModel takes it.
        boundsStore = new SettingsFile(this);
        downloadState = new OfflineMapManager(this, boundsStore, this);
        downloader = new MapDownloader(this, downloadState, boundsStore);
        mainView = new MainView(this);
        presenter = new MainModel(this, downloadState, mainView);
        // Runs before any data pipeline. It either resumes watching a download that is still
        // running or shows the download prompt through onFinish when the region is not downloaded.
        checkDownloadState();
        MainModel model = presenter;
        // Startup model pipeline: MapTaskHandler kind 1 handles each value, MainModelCallback
        // kind 2 receives the results and ResultHandler 1 the errors. It is kept in
        // model.disposables.
        Observable source = Observable.just(Boolean.TRUE).subscribeOn(Schedulers.io());
        MapTaskHandler mapper = new MapTaskHandler(model, 1);
        Observable observable = source.map(mapper);
        CompositeDisposable disposables = model.disposables;
        MainModelCallback onNext = new MainModelCallback(model, 2);
        ResultHandler onError = new ResultHandler(1);
        // This chain has no observeOn, so the MainModelCallback consumer runs on the io scheduler
        // thread rather than the main thread.
        Disposable observer = observable.subscribe(onNext, onError);
        disposables.add(observer);
        loadInitialData();
        // The launch counter is read before it is incremented. The rating prompt appears when the
        // counter is a nonzero multiple of 4 and the user has not yet pressed a rating button. For
        // example, stored values 4, 8 and 12 (the 5th, 9th and 13th launch) show it, while 0 and 5
        // do not.
        int counter = PreferenceManager.getDefaultSharedPreferences(MyApplication.context).getInt("start_counter", 0);
        if (!Prefs.getBoolPref("rated_clicked", false) && counter != 0 && counter % 4 == 0) {
            MainView view = mainView;
            AlertDialog.Builder rateBuilder = new AlertDialog.Builder(view.activity);
            String rateTitle = view.activity.getString(R.string.do_you_like_the_app);
            rateBuilder.setTitle(rateTitle);
            rateBuilder.setPositiveButton(view.activity.getString(R.string.yes), new RateYesListener(view));
            rateBuilder.setNegativeButton(view.activity.getString(R.string.no), new RateNoListener(view));
            rateBuilder.show();
        }
        new StartupHelper(this).start();
        // The counter is incremented after the check, so the very first launch reads 0 and never
        // prompts. The value is re-read here instead of reusing counter.
        PreferenceManager
                .getDefaultSharedPreferences(MyApplication.context)
                .edit()
                .putInt("start_counter", PreferenceManager.getDefaultSharedPreferences(MyApplication.context).getInt("start_counter", 0) + 1)
                .apply();
        Intent intent = getIntent();
        // A launch from the update notification asks whether to update the map. The dialog cannot
        // be cancelled, so the user must pick yes, which is handled by UpdateMapClickListener, or
        // no, which only closes it.
        if (intent != null && intent.getBooleanExtra("is_from_notification", false)) {
            String title = getString(R.string.update_map_ask);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setPositiveButton(getString(R.string.yes), new UpdateMapClickListener(this));
            builder.setNegativeButton(getString(R.string.no), null);
            builder.setMessage(title);
            builder.setCancelable(false);
            builder.show();
        }
        // DownloadManagerReceiver is registered with this activity as its host and receives only
        // these five custom result actions.
        IntentFilter downloadResultFilter = new IntentFilter();
        downloadResultFilter.addAction("sqlite_downloaded");
        downloadResultFilter.addAction("graph_downloaded");
        downloadResultFilter.addAction("pics_downloaded");
        downloadResultFilter.addAction("map_downloaded");
        downloadResultFilter.addAction("my_download_error");
        downloadManagerReceiver = new DownloadManagerReceiver(this);
        this.registerReceiver(downloadManagerReceiver, downloadResultFilter);
        // A separate receiver listens for the system DownloadManager completion broadcast.
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        downloadReceiver = new DownloadReceiver();
        this.registerReceiver(downloadReceiver, filter);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Disposing the shared CompositeDisposable stops every pipeline this class subscribed, so
        // no late result reaches the destroyed activity. A disposed CompositeDisposable also
        // disposes anything added to it afterwards.
        presenter.disposables.dispose();
        if (downloadManagerReceiver != null) {
            unregisterReceiver(downloadManagerReceiver);
        }
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
        }
    }

    @Override
    public final void onMapReady(final MapboxMap mapboxMap) {
        // The camera starts at the centre of the stored bounds at zoom 10. getMapCenter also
        // copies those bounds into presenter.bounds as a side effect.
        mapboxMap.setCameraPosition(new CameraPosition.Builder()
                .target(getMapCenter())
                .zoom(10.0)
                .build());
        // After each camera move, onClear resends the marker data for the new zoom. The new centre
        // is then pushed to the model's cameraSubject, but only while cameraSubscription is set;
        // onRegionSwitched clears it. The field mapboxMap is assigned further down in this method,
        // before any idle event can fire.
        mapboxMap.addOnCameraIdleListener(() -> {
            onClear();
            LatLng center = MainActivity.this.mapboxMap.getCameraPosition().target;
            MainModel model = presenter;
            if (model.cameraSubscription != null && center != null) {
                model.cameraSubject.onNext(center);
            }
        });
        // A long press moves the selection marker to the pressed point and shows info for it under
        // a random integer id. Returning true consumes the event.
        mapboxMap.addOnMapLongClickListener(point -> {
            Marker clickMarker = routeOverlay.selectedMarker;
            if (clickMarker != null) {
                clickMarker.setPosition(point);
            }
            routeOverlay.hide(false);
            mainView.showPoint(new Random().nextInt(), point);
            return true;
        });
        // A plain tap anywhere on the map clears both the selection and the info panel.
        mapboxMap.addOnMapClickListener(
                point -> {
                    routeOverlay.hide();
                    mainView.hideInfo();
                    return true;
                });

        // Marker titles carry numeric ids. A title that fails to parse, such as the empty title of
        // the selection marker, leaves point null, and the tap is consumed without any action.
        mapboxMap.setOnMarkerClickListener(
                marker -> {
                    String title = marker.getTitle();
                    Integer point = null;
                    try {
                        point = Integer.parseInt(title);
                    } catch (Exception e) {
                    }
                    if (point != null) {
                        // When mainView accepts the id, the selection marker jumps to the tapped
                        // marker. In attractions mode (state 2), the layer is also told whether
                        // the local file files/<active app id>/204/<id>.jpg exists; in every other
                        // state it receives false.
                        if (mainView.showPoint(point, null)) {
                            LatLng position = marker.getPosition();
                            Marker clickMarker = routeOverlay.selectedMarker;
                            if (clickMarker != null)
                                clickMarker.setPosition(position);
                            boolean isDownloadedImg = false;
                            if (presenter.state == 2) {
                                File mapFolder = new File(getFilesDir(), AppUtils.getActiveAppId());
                                File photo = new File(mapFolder, "204/" + point + ".jpg");
                                if (photo.exists()) {
                                    isDownloadedImg = true;
                                }
                            }
                            routeOverlay.hide(isDownloadedImg);
                        } else {
                            mainView.hideInfo();
                            routeOverlay.hide();
                        }

                    }
                    return true;
                });

        // Location and localization both need the loaded style, so they run inside the style
        // callback rather than right away.
        mapboxMap.setStyle("mapbox://styles/mapbox/streets-v11",
                style -> {
                    MainActivity.enableLocation(MainActivity.this, style);
                    LocalizationPlugin localization = new LocalizationPlugin(mapView, mapboxMap, style);
                    localization.matchMapLanguageWithDeviceDefault();
                });
        // The selection marker is created at 0,0 with an empty title. The empty title keeps the
        // marker click handler from parsing an id out of it, and the marker is moved to a real
        // position on a long press or a marker tap.
        MarkerLayer layer = new MarkerLayer(this, mapboxMap);
        routeOverlay = layer;
        this.mapboxMap = mapboxMap;
        MapboxMap layerMap = layer.map;
        if (layerMap != null) {
            layer.selectedMarker = layerMap.addMarker(new MarkerOptions()
                    .icon(layer.createSelectedIcon())
                    .position(new LatLng(0.0, 0.0))
                    .title(""));
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
        mapView.onStart();

    }

    @Override
    public final void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    public final void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public final void attachBaseContext(Context base) {
        // The base context is wrapped with the chosen language before any resources are read, so
        // getString calls in this activity return strings in that language.
        super.attachBaseContext(LocaleHelper.wrap(base, LocaleUtils.getLanguage()));
    }

    @Override
    public final void onRegionsUpdated(List<Attraction> regions) {
        // Only an info fragment that is already shown is updated; when none exists, the new list
        // is dropped.
        InfoFragment ifr = mainView.findInfoFragment();
        if (ifr != null) {
            ifr.items = regions;
            ifr.updateContent();
        }
    }

    @Override
    public final void onExplanationNeeded(List<String> permissionsToExplain) {
    }

    @Override
    public final void onPermissionResult(boolean granted) {
        // getStyle waits for the style, so location is enabled even if permission arrives before
        // the style has loaded.
        if (granted) {
            mapboxMap.getStyle(style -> MainActivity.enableLocation(MainActivity.this, style));
        } else {
            Toast.makeText(this, "Error. No GPS permission.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                 int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to PermissionsManager is what leads to onPermissionResult being called.
        permissionsManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public final void showResults(List<Attraction> attractions) {
        // Existing markers are cleared and the model switches to search mode with the results as
        // its regions. The markers are drawn later, when the camera goes idle and onClear sends
        // them.
        routeOverlay.removeMarkers();
        routeOverlay.clear();
        MainModel model = presenter;
        model.state = 1;
        model.regions = attractions;
        // A single result is shown directly at zoom 16. Any other count, including zero, goes to
        // zoomToLocation(14), which may step further out.
        if (attractions.size() == 1) {
            Attraction single = attractions.get(0);
            LatLng latLng = new LatLng(single.lat, single.lng);
            mapboxMap.setCameraPosition(new CameraPosition.Builder()
                    .target(latLng)
                    .zoom(16.0)
                    .build());
        } else {
            zoomToLocation(14);

        }
    }

    @Override
    public final void onDbChecked() {
        checkDatabase();
    }

    public final void checkDatabase() {
        // The database availability is recorded and the initial data is reloaded in both cases, so
        // the screen refreshes even after a failed download. A failure also shows a toast.
        boolean success = downloadState.hasDatabase();
        if (!success) {
            Toast.makeText(this, "Db download error", Toast.LENGTH_LONG).show();
        }
        downloadState.isDbReady = success;
        loadInitialData();
    }

    /**
     * Set the target and zoom parameter to follow the user location
     *
     * @param zoom zoom level to target the camera to.
     */
    public final void zoomToLocation(final int zoom) {
        // The camera moves only when the user's location is known and lies strictly inside the
        // stored bounds; otherwise it centres on the region at zoom 10 with no callback. After the
        // move, ZoomCallback schedules a DelayedZoomTask, which zooms out one level while few
        // annotations are shown. Trace for 14 with too few markers: the camera steps 13, 12, ...
        // down to 8, then a call with 7 whose task runs moveToMyPosition back at zoom 14.
        Location myLocation = getCurrentLocation();
        if (myLocation != null && isOnMap(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()))) {
            CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder(mapboxMap.getCameraPosition())
                    .zoom(zoom)
                    .target(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()))
                    .build());
            mapboxMap.moveCamera(update, new ZoomCallback(this, zoom));
        } else {
            centerOnRegion();
        }
    }

    @Override
    public final void moveCameraToPoint(Attraction attraction) {
        LatLng latLng = new LatLng(attraction.lat, attraction.lng);
        // The camera jumps without animation to the attraction at zoom 16, the same zoom
        // showResults uses for a single result.
        mapboxMap.setCameraPosition(new CameraPosition.Builder()
                .target(latLng)
                .zoom(16.0)
                .build());
    }

    @Override
    public final void searchPlaces(String query) {
        MainModel model = presenter;
        // Three model steps in kind 0 run on the query, and MainModelCallback kind 5 receives the
        // result. The subscription is kept in model.disposables.
        Flowable source = Flowable.just(query).subscribeOn(Schedulers.io());
        TitleSearchTask firstStep = new TitleSearchTask(model, query, 0);
        Flowable first = source.map(firstStep);
        AddressSearchTask secondStep = new AddressSearchTask(model, query, 0);
        Flowable second = first.map(secondStep);
        MainModelFunction thirdStep = new MainModelFunction(model, query, 0);
        Flowable observed = second.map(thirdStep).observeOn(AndroidSchedulers.mainThread());
        // The chain observes on the main thread, and onBackpressureLatest keeps only the newest
        // value if the main thread falls behind.
        Flowable flowable = observed.onBackpressureLatest();
        CompositeDisposable disposables = model.disposables;
        MainModelCallback onNext = new MainModelCallback(model, 5);
        Disposable subscriber = flowable.subscribe(onNext);
        disposables.add(subscriber);
    }

    @Override
    public final void resumeUpdates() {
        presenter.setActive(true);
    }

    @Override
    public final void pauseUpdates() {
        presenter.setActive(false);
    }

    @Override
    public final void openEditor(Attraction attraction) {
        // The editor fragment is looked up by the "edit_tag" tag and reused when present. It is
        // added only when it is not already attached, and the transaction goes on the back stack
        // so Back closes it.
        MainView view = mainView;
        Fragment fragment = view.activity.getSupportFragmentManager().findFragmentByTag("edit_tag");
        EditTagFragment.Listener listener = null;
        EditTagFragment editFragment;
        if (fragment == null) {
            editFragment = null;
        } else {
            editFragment = (EditTagFragment) fragment;
        }
        if (editFragment == null) {
            editFragment = new EditTagFragment();
        }
        if (!editFragment.isAdded()) {
            try {
                // A failed cast is logged, and the fragment then gets a null listener.
                listener = (EditTagFragment.Listener) view.activity;
            } catch (ClassCastException e) {
                Log.e("MainView", e.getLocalizedMessage());
            }
            editFragment.listener = listener;
            editFragment.attraction = attraction;
            FragmentManager fragmentManager = view.activity.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom, R.anim.slide_in_bottom, R.anim.slide_out_bottom);
            transaction.add(R.id.main_fl, editFragment, "edit_tag");
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    @Override
    public final void closeEdit() {
        MainView view = mainView;
        AppUtils.hideKeyboard(view.activity);
        // The editor is removed with a plain remove transaction and the keyboard is hidden first.
        // Nothing happens when no editor is present.
        Fragment fragment = view.activity.getSupportFragmentManager().findFragmentByTag("edit_tag");
        EditTagFragment editFragment;
        if (fragment == null) {
            editFragment = null;
        } else {
            editFragment = (EditTagFragment) fragment;
        }
        if (editFragment != null) {
            FragmentManager fragmentManager = view.activity.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom, R.anim.slide_in_bottom, R.anim.slide_out_bottom);
            transaction.remove(editFragment);
            transaction.commit();
        }
    }

    @Override
    public final List<Attraction> getAttractionList() {
        // The model's list is returned as it is, not copied.
        return presenter.nearbyRegions;
    }

    @Override
    public final void showLocationPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String message = getString(R.string.to_see_your_position_on_the_map_you_have_to_give_permission);
        builder.setMessage(message);
        // The request goes through PermissionsManager, so the answer comes back through
        // onRequestPermissionsResult and then onPermissionResult.
        builder.setPositiveButton(getString(R.string.give_permission), (dialog, which) -> permissionsManager.requestLocationPermissions(this));
        builder.setNegativeButton(getString(R.string.close), new CloseClickListener());
        builder.show();
    }


    @Override
    public final void removeRegion(String regionId) {
        MainModel model = presenter;
        // Four model steps run on the region id. SavedCityRemover receives the result and
        // MapTaskHandler kind 7 any error.
        Observable source = Observable.just(Boolean.TRUE).subscribeOn(Schedulers.io());
        TitleSearchTask firstStep = new TitleSearchTask(model, regionId, 2);
        Observable first = source.map(firstStep);
        AddressSearchTask secondStep = new AddressSearchTask(model, regionId, 3);
        Observable second = first.map(secondStep);
        MainModelFunction thirdStep = new MainModelFunction(model, regionId, 2);
        Observable third = second.map(thirdStep);
        TitleSearchTask fourthStep = new TitleSearchTask(model, regionId, 3);
        Observable observable = third.map(fourthStep).observeOn(AndroidSchedulers.mainThread());
        CompositeDisposable disposables = model.disposables;
        SavedCityRemover onNext = new SavedCityRemover(model, regionId);
        MapTaskHandler onError = new MapTaskHandler(model, 7);
        Disposable observer = observable.subscribe(onNext, onError);
        disposables.add(observer);
    }

    public final void moveToMyPosition() {
        // Unlike zoomToLocation, this skips the bounds check and always uses zoom 14. When
        // getCurrentLocation returns null, a permission dialog appears if permission is missing;
        // otherwise a "not found" toast is shown.
        Location myLocation = getCurrentLocation();
        if (myLocation != null) {
            CameraPosition position = new CameraPosition.Builder(mapboxMap.getCameraPosition())
                    .zoom(14)
                    .target(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()))
                    .build();
            mapboxMap.setCameraPosition(position);
        } else {
            if (!PermissionsManager.areLocationPermissionsGranted(MainActivity.this)) {
                showLocationPermissionDialog();
            } else {
                Toast.makeText(this, getString(R.string.your_position_not_found), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public final void closeDrawer() {
        mainView.closeDrawer();
    }

    @Override
    public final Location getCurrentLocation() {
        // Returns null when neither fine nor coarse permission is granted.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        // The location component is activated only in the style callback. Before that, the user
        // sees a "please wait" toast and gets null. Once activated, the last known location is
        // returned, and it may itself be null.
        if (mapboxMap.getLocationComponent().isLocationComponentActivated()) {
            return mapboxMap.getLocationComponent().getLastKnownLocation();
        }
        Context context = mainView.activity;
        Toast.makeText(context, context.getString(R.string.please_wait), Toast.LENGTH_LONG).show();
        return null;
    }

    @Override
    public final void openSettings() {
        MainView view = mainView;
        Fragment fragment = view.activity.getSupportFragmentManager().findFragmentByTag("settings_tag");
        Fragment settingsFragment;
        if (fragment == null) {
            settingsFragment = null;
        } else {
            settingsFragment = (SettingsFragment) fragment;
        }
        if (settingsFragment == null) {
            settingsFragment = new SettingsFragment();
        }
        if (!settingsFragment.isAdded()) {
            FragmentManager fragmentManager = view.activity.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom, R.anim.slide_in_bottom, R.anim.slide_out_bottom);
            transaction.add(R.id.main_fl, settingsFragment, "settings_tag");
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    @Override
    public final void close() {
        MainView view = mainView;
        Fragment fragment = view.activity.getSupportFragmentManager().findFragmentByTag("settings_tag");
        SettingsFragment settingsFragment;
        if (fragment == null) {
            settingsFragment = null;
        } else {
            settingsFragment = (SettingsFragment) fragment;
        }
        if (settingsFragment != null) {
            FragmentManager fragmentManager = view.activity.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom, R.anim.slide_in_bottom, R.anim.slide_out_bottom);
            transaction.remove(settingsFragment);
            transaction.commit();
        }
    }

    @Override
    public final void pickPoint() {
        // Opens search with true; the main search button opens it with false.
        mainView.showSearch(true);
    }

    @Override
    public final void openRoute(Route point) {
        // Routes need location permission. Without it, only the permission dialog is shown.
        if (!PermissionsManager.areLocationPermissionsGranted(MainActivity.this)) {
            showLocationPermissionDialog();
            return;
        }
        Route start;
        Location myLocation = getCurrentLocation();
        if (myLocation != null) {
            // The start point is the current position labelled with five decimals, for example
            // "48.85661, 2.35222"; the decimal separator follows the default locale.
            start = new Route(myLocation.getLatitude(), myLocation.getLongitude(), String.format(Locale.getDefault(), "%.5f, %.5f", myLocation.getLatitude(), myLocation.getLongitude()));
        } else {
            // When no location is available, the route starts from the centre of the stored bounds
            // instead.
            Toast.makeText(this, "User location is out of map", Toast.LENGTH_LONG).show();
            LatLng latLng = getMapCenter();
            start = new Route(latLng.getLatitude(), latLng.getLongitude(), String.format(Locale.getDefault(), "%.5f, %.5f", latLng.getLatitude(), latLng.getLongitude()));
        }
        RouteState routeState = RouteState.getInstance();
        routeState.primaryRoute = start;
        routeState.secondaryRoute = point;
        // Start and end are stored in the RouteState singleton, and onModeChanged then builds the
        // route.
        onModeChanged();
    }

    public final LatLng getMapCenter() {
        // Bounds come from the stored keys: "lu" is used as west, "ld" as south, "ru" as north and
        // "rd" as east. The method returns null when no bounds are stored, and callers pass that
        // straight to a camera target.
        HashMap<String, Double> points = boundsStore.getBounds();
        if (points != null) {
            double west = points.get("lu");
            double south = points.get("ld");
            double north = points.get("ru");
            double east = points.get("rd");
            double latSpan = north - south;
            double lngSpan = east - west;
            // The model's bounds follow the stored ones: no region is suggested for a point inside.
            presenter.bounds = LatLngBounds.from(north, east, south, west);
            // The result is the midpoint of both spans. For example, south 50, north 52, west 10
            // and east 14 give (51, 12).
            return new LatLng((latSpan / 2.0) + south, (lngSpan / 2.0) + west);
        }
        return null;
    }

    @Override
    public final boolean isOnMap(LatLng latLng) {
        HashMap<String, Double> points = boundsStore.getBounds();
        if (points != null && latLng != null) {
            double west = points.get("lu");
            double south = points.get("ld");
            double north = points.get("ru");
            double east = points.get("rd");
            // All comparisons are strict, so points on the border count as off the map. For
            // example, with south 50, the point (50, 12) returns false. A null point or missing
            // bounds also return false.
            if (south < latLng.getLatitude() && north > latLng.getLatitude() && west < latLng.getLongitude()
                    && east > latLng.getLongitude()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onRegionSwitched() {
        // Order matters here: the selection and the model's camera feed are cleared first. The
        // bounds are reloaded before the databases are refreshed and the download state is
        // checked, and the camera recentres last, using the new bounds.
        selectedRegion = null;
        presenter.cameraSubscription = null;
        boundsStore.reload();
        downloadState.refreshDatabases();
        checkDownloadState();
        loadInitialData();
        mapboxMap.setCameraPosition(new CameraPosition.Builder()
                .target(getMapCenter())
                .zoom(10.0)
                .build());
    }

    @Override
    public final void dismiss() {
        MainView view = mainView;
        AppUtils.hideKeyboard(view.activity);
        // The menu fragment is removed with a plain remove transaction, after the keyboard is
        // hidden.
        Fragment fragment = view.activity.getSupportFragmentManager().findFragmentByTag("menu_tag");
        MenuFragment menuFragment;
        if (fragment == null) {
            menuFragment = null;
        } else {
            menuFragment = (MenuFragment) fragment;
        }
        if (menuFragment != null) {
            FragmentManager fragmentManager = view.activity.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom, R.anim.slide_in_bottom, R.anim.slide_out_bottom);
            transaction.remove(menuFragment);
            transaction.commit();
        }
    }

    public final void showProDialog() {
        // The event payload is a one-pair JSON object mapping the device language to the active
        // app id.
        Analytics.logEvent("BuyAlert", "{\""
                + Locale.getDefault().getLanguage() + "\":\""
                + AppUtils.getActiveAppId() + "\"}");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.pro_version_required));
        // The button label includes the stored pro price, which is empty when none is stored.
        // Pressing it starts the billing flow.
        builder.setPositiveButton(getString(R.string.buy_for, Prefs.getStringPref("pro_price", "")),
                (d, which) -> buyHelper.launchBillingFlow());
        builder.setNegativeButton(getString(R.string.close), new NoOpClickListener());
        builder.show();
    }

    @Override
    public final void closeSearch() {
        // The route labels are refreshed before search closes, so a point picked in search shows
        // up in the route fragment.
        RouteFragment rf = mainView.findRouteFragment();
        if (rf != null) {
            rf.updateLabels();
        }
        MainView view = mainView;
        AppUtils.hideKeyboard(view.activity);
        SearchFragment sf = view.findSearchFragment();
        if (sf != null) {
            FragmentManager fragmentManager = view.activity.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom, R.anim.slide_in_bottom, R.anim.slide_out_bottom);
            transaction.remove(sf);
            transaction.commit();
        }
    }

    @Override
    public final void openPlace(String query, String mapId) {
        // Old markers are removed before the search starts, so only the opened place's result
        // appears. Errors go to ErrorLogHandler kind 2.
        routeOverlay.removeMarkers();
        MainModel model = presenter;
        String language = LocaleUtils.getLanguage();
        Observable source = Observable.just(Boolean.TRUE).subscribeOn(Schedulers.io());
        // MainModelFunction kind 1 runs on the query and TitleSearchTask kind 1 on the language.
        // AddressSearchTask kind 2 with mapId receives the result.
        MainModelFunction firstStep = new MainModelFunction(model, query, 1);
        Observable first = source.map(firstStep);
        TitleSearchTask secondStep = new TitleSearchTask(model, language, 1);
        Observable observable = first.map(secondStep).observeOn(AndroidSchedulers.mainThread());
        CompositeDisposable disposables = model.disposables;
        AddressSearchTask onNext = new AddressSearchTask(model, mapId, 2);
        ErrorLogHandler onError = new ErrorLogHandler(2);
        Disposable observer = observable.subscribe(onNext, onError);
        disposables.add(observer);
    }

    @Override
    public final void notifyChanged() {
        // The selection, info panel and markers are all cleared, and onClear then resends the
        // current data so the layer redraws from scratch.
        mainView.hideInfo();
        routeOverlay.hide();
        routeOverlay.removeMarkers();
        routeOverlay.clear();
        onClear();
    }

    @Override
    public final void onModeChanged() {
        // Route building is only allowed with the pro flag set; without it, the purchase dialog is
        // shown and nothing is built.
        if (!Prefs.getBoolPref("com.soltato.pro", false)) {
            showProDialog();
            return;
        }
        routeOverlay.removeRoute();
        routeToolbar.setVisibility(View.VISIBLE);
        // The active mode is drawn at full alpha 255 and the other at 80, so only one button looks
        // selected.
        int vehicle = Prefs.getBoolPref("is_route_foot", false) ? 2 : 1;
        if (vehicle == 1) {
            carButton.setAlpha(255);
            walkButton.setAlpha(80);
        } else {
            carButton.setAlpha(80);
            walkButton.setAlpha(255);
        }
        routeTitle.setText("");
        routeProgress.setVisibility(View.VISIBLE);
        MainModel model = presenter;
        RouteState routeState = model.routeState;
        Route start = routeState.primaryRoute;
        Route end = routeState.secondaryRoute;
        // A start point outside the bounds is replaced in place with the first nearby region,
        // which needs at least one entry. An off-map end point is replaced with the last entry,
        // which needs at least two. For example, with three nearby regions and both points off the
        // map, the route runs from the first region to the third.
        if (!model.host.isOnMap(new LatLng(start.lat, start.lng))) {
            if (model.nearbyRegions.size() <= 0) {
                Toast.makeText(model.view.activity, model.context.getString(R.string.location_is_not_on_the_map), Toast.LENGTH_LONG).show();
                return;
            }
            Toast.makeText(model.view.activity, model.context.getString(R.string.location_is_not_on_the_map_changed), Toast.LENGTH_LONG).show();
            Attraction first = model.nearbyRegions.get(0);
            start.lat = first.lat;
            start.lng = first.lng;
            start.name = first.name;
        }
        if (!model.host.isOnMap(new LatLng(end.lat, end.lng))) {
            if (model.nearbyRegions.size() <= 1) {
                Toast.makeText(model.view.activity, model.context.getString(R.string.location_is_not_on_the_map), Toast.LENGTH_LONG).show();
                return;
            }
            Toast.makeText(model.view.activity, model.context.getString(R.string.location_is_not_on_the_map_changed), Toast.LENGTH_LONG).show();
            List<Attraction> attractions = model.nearbyRegions;
            Attraction last = attractions.get(attractions.size() - 1);
            end.lat = last.lat;
            end.lng = last.lng;
            end.name = last.name;
        }
        // The route request runs through MainModelTask kind 3 and MapTaskHandler kind 5. Results go
        // to MainModelCallback kind 7 and errors to MainModelTask kind 4.
        Observable source = Observable.just(Boolean.TRUE).subscribeOn(Schedulers.io());
        MainModelTask firstStep = new MainModelTask(model, 3);
        Observable first = source.map(firstStep);
        MapTaskHandler secondStep = new MapTaskHandler(model, 5);
        Observable observable = first.map(secondStep).observeOn(AndroidSchedulers.mainThread());
        CompositeDisposable disposables = model.disposables;
        MainModelCallback onNext = new MainModelCallback(model, 7);
        MainModelTask onError = new MainModelTask(model, 4);
        Disposable observer = observable.subscribe(onNext, onError);
        disposables.add(observer);
    }

    @Override
    public final List<Category> getSuggestions() {
        return presenter.categories;
    }

    @Override
    public final void onRouteFound(GHResponse result) {
        if (result != null && !result.hasErrors()) {
            mainView.closeDrawer();
            // GraphHopper distances are in metres. In miles, 5000 m divided by 1609 prints "3.11
            // mil."; in kilometres it prints "5.00 km".
            PathWrapper path = result.getBest();
            boolean isMil = Prefs.getBoolPref("is_mil", false);
            double dist = path.getDistance();
            String distanceText;
            if (isMil) {
                String unit = "mil.";
                distanceText = String.format(Locale.getDefault(), "%.2f %s", dist / 1609.0, unit);
            } else {
                String unit = "km";
                distanceText = String.format(Locale.getDefault(), "%.2f %s", dist / 1000.0, unit);
            }
            routeTitle.setText(distanceText);
            Route destination = RouteState.getInstance().secondaryRoute;
            if (destination != null) {
                // The camera moves to the destination but keeps its current zoom.
                CameraPosition position = new CameraPosition.Builder(mapboxMap.getCameraPosition())
                        .target(new LatLng(destination.lat, destination.lng))
                        .build();
                mapboxMap.setCameraPosition(position);
            }
            MarkerLayer layer = routeOverlay;
            PointList points = path.getPoints();
            // Every point of the best path is added to a red line of width 3, and the line is kept
            // in layer.selectedLine.
            PolylineOptions options = new PolylineOptions().width(3.0F).color(Color.RED);
            Iterator<GHPoint3D> iterator = points.iterator();
            while (iterator.hasNext()) {
                GHPoint point = iterator.next();
                options.add(new LatLng(point.lat, point.lon));
            }
            layer.selectedLine = layer.map.addPolyline(options);
            // The screen stays on while a route is shown; the route close button clears this flag.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            // A null response and a response with errors both show "0 km" and a toast. The
            // progress bar is hidden on every path.
            routeTitle.setText("0 km");
            Toast.makeText(this, "Build error", Toast.LENGTH_LONG).show();
        }
        routeProgress.setVisibility(View.GONE);
    }

    @Override
    public final void pickOnMap() {
        mainView.closeDrawer();
        // The centre crosshair and its toolbar appear, and the ok button takes the camera target
        // as the picked point.
        centerMarker.setVisibility(View.VISIBLE);
        centerMarkerToolbar.setVisibility(View.VISIBLE);
    }

    /**
     * Download Map area
     */

    public final void checkDownloadState() {
        // A nonzero stored download id means a download is still running, possibly one started in
        // an earlier session. In that case, the toolbar is shown again and the model resumes
        // watching it.
        boolean isDownloading = PreferenceManager.getDefaultSharedPreferences(MyApplication.context).getLong("download_id", 0L) != 0L;
        if (isDownloading) {
            downloadState.isDownloading = true;
            downloadToolbar.setVisibility(View.VISIBLE);
            presenter.watchDownload();
            return;
        }
        // A downloaded region lists its offline map regions through OfflineRegionsCallback; a
        // region not yet downloaded gets the download prompt.
        if (downloadState.isRegionDownloaded()) {
            OfflineMapManager state = downloadState;
            OfflineManager offlineManager = OfflineManager.getInstance(state.context);
            offlineManager.listOfflineRegions(new OfflineRegionsCallback(state, offlineManager));
        } else {
            onFinish();
        }
    }

    @Override
    public final void onFinish() {
        // A nonzero "size" extra from the launching intent is used as is. For example, 12.5
        // becomes "Download 12.50 Mb?" in the current language.
        double size = getIntent().getDoubleExtra("size", 0.0);
        String title;
        if (size != 0.0) {
            title = String.format(Locale.getDefault(), "%s %.2f Mb?", getString(R.string.download), size);
        } else {
            OfflineMapManager state = downloadState;
            boolean hasDatabase = state.hasDatabase();
            String parts = "(";
            long mapSize = 0L;
            long totalSize;
            // Each missing part adds its size from regionInfo.json and appends its localized name
            // plus ", " to parts. A missing JSON key counts as 0 bytes, but the part is still
            // named.
            if (!hasDatabase) {
                JsonObject json = state.regionInfo.json;
                JsonElement data;
                JsonElement sql;
                JsonElement sizeElement;
                long dbSize;
                if (json != null && (data = json.get("data")) != null
                        && (sql = data.getAsJsonObject().get("sql")) != null
                        && (sizeElement = sql.getAsJsonObject().get("size")) != null) {
                    dbSize = sizeElement.getAsLong();
                } else {
                    dbSize = 0L;
                }
                totalSize = dbSize;
                parts = "(" + state.context.getString(R.string.database) + ", ";
            } else {
                totalSize = 0L;
            }
            if (!state.hasMap()) {
                JsonObject json = state.regionInfo.json;
                if (json != null) {
                    JsonElement data = json.get("data");
                    if (data != null) {
                        JsonElement mapbox = data.getAsJsonObject().get("mapbox");
                        if (mapbox != null) {
                            // Only the first entry of the data.mapbox array supplies the map size.
                            JsonElement sizeElement = mapbox.getAsJsonArray().get(0).getAsJsonObject().get("size");
                            if (sizeElement != null) {
                                mapSize = sizeElement.getAsLong();
                            }
                        }
                    }
                }
                totalSize += mapSize;
                parts = parts + state.context.getString(R.string.map) + ", ";
            }
            if (!state.hasNavigation()) {
                JsonObject json = state.regionInfo.json;
                long graphSize;
                // The labelled block exits with the size of the first data.maps entry whose type
                // is "v4". If the loop finishes with no match, or any JSON level is missing, the
                // size is 0.
                found:
                {
                    if (json != null) {
                        JsonElement data = json.get("data");
                        if (data != null) {
                            JsonElement maps = data.getAsJsonObject().get("maps");
                            if (maps != null) {
                                JsonArray mapsArray = maps.getAsJsonArray();
                                for (int i = 0; i < mapsArray.size(); i++) {
                                    if (mapsArray.get(i).getAsJsonObject().get("type").getAsString().equals("v4")) {
                                        graphSize = mapsArray.get(i).getAsJsonObject().get("size").getAsLong();
                                        break found;
                                    }
                                }
                            }
                        }
                    }
                    graphSize = 0L;
                }
                totalSize += graphSize;
                parts = parts + state.context.getString(R.string.navigation) + ", ";
            }
            if (!state.hasPhotos()) {
                JsonObject json = state.regionInfo.json;
                JsonElement data;
                JsonElement images;
                JsonObject photos;
                long photosSize;
                // Photo and icon sizes are read only when their image objects are non-empty; an
                // empty object counts as 0.
                if (json != null && (data = json.get("data")) != null
                        && (images = data.getAsJsonObject().get("images")) != null
                        && (photos = images.getAsJsonObject().get("img690").getAsJsonObject()).size() > 0) {
                    photosSize = photos.get("size").getAsLong();
                } else {
                    photosSize = 0L;
                }
                totalSize += photosSize;
                parts = parts + state.context.getString(R.string.photos) + ", ";
            }
            if (!state.hasIcons()) {
                JsonObject json = state.regionInfo.json;
                JsonElement data;
                JsonElement images;
                JsonObject icons;
                long iconsSize;
                if (json != null && (data = json.get("data")) != null
                        && (images = data.getAsJsonObject().get("images")) != null
                        && (icons = images.getAsJsonObject().get("img204").getAsJsonObject()).size() > 0) {
                    iconsSize = icons.get("size").getAsLong();
                } else {
                    iconsSize = 0L;
                }
                totalSize += iconsSize;
                parts = parts + state.context.getString(R.string.icons) + ", ";
            }
            // With nothing missing, parts is just "(", its length is at most 3, and the
            // description is empty. Otherwise the trailing ", " is cut, the text is lowercased and
            // ")" is appended, so "(Map, Photos, " becomes "(map, photos)".
            String description = parts.length() > 3 ? parts.substring(0, parts.length() - 2).toLowerCase() + ")" : "";
            Pair<String, Long> pair = new Pair<>(description, totalSize);
            // Bytes are converted to megabytes through float division, so 5,242,880 bytes prints
            // as 5.00.
            double sizeMb = pair.second.floatValue() / 1024.0F / 1024.0F;
            title = String.format(Locale.getDefault(), "%s %.2f Mb? %s", getString(R.string.download), sizeMb, pair.first);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Yes loads the region file; no only hides the download panel.
        builder.setPositiveButton(getString(R.string.yes), (dialog, which) -> presenter.loadRegion(FileNames.getRegionFileName()));
        builder.setNegativeButton(getString(R.string.no), (dialog, which) -> mainView.downloadPanel.setVisibility(View.GONE));
        builder.setMessage(title);
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public final void closeAttractionsList() {
        AppUtils.hideKeyboard(this);
        MainView view = mainView;
        // The attractions list fragment is removed with a plain remove transaction, after the
        // keyboard is hidden.
        Fragment fragment = view.activity.getSupportFragmentManager().findFragmentByTag("attractions_list_tag");
        AttractionsListFragment listFragment;
        if (fragment == null) {
            listFragment = null;
        } else {
            listFragment = (AttractionsListFragment) fragment;
        }
        if (listFragment != null) {
            FragmentManager fragmentManager = view.activity.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom, R.anim.slide_in_bottom, R.anim.slide_out_bottom);
            transaction.remove(listFragment);
            transaction.commit();
        }
    }

    @Override
    public final void showError(String error) {
        mainView.showMessage(error);
    }

    @Override
    public final void onMarkersReady(ArrayList<CategoryName> categories) {
        MainView view = mainView;
        // Chips are rebuilt from scratch. Each tag holds the CategoryName id that onClick looks up
        // in presenter.categoryNames.
        view.chipGroup.removeAllViews();
        for (CategoryName item : categories) {
            Chip chip = (Chip) LayoutInflater.from(view.activity).inflate(R.layout.chip, view.chipGroup, false)
                    .findViewById(R.id.chips_item_filter);
            chip.setText(item.title);
            chip.setTag(Integer.valueOf(item.id));
            chip.setOnClickListener(view.chipClickListener);
            view.chipGroup.addView(chip);
        }
    }

    public final void showDownloadInProgress() {
        // Shown whenever a button is pressed that needs data still being downloaded.
        mainView.showMessage(getString(R.string.downloading_in_progress));
    }

    @Override
    public final void onDataLoaded() {
        // The bounds are reloaded before recentring. Data can load before onMapReady has run, so
        // the map is checked for null here.
        boundsStore.reload();
        if (mapboxMap != null) {
            mapboxMap.setCameraPosition(new CameraPosition.Builder()
                    .target(getMapCenter())
                    .zoom(10.0)
                    .build());
        }
    }

    /**
     * Cancel current downloading
     */

    public final void cancelDownloadState() {
        // Resetting download_id to 0 makes checkDownloadState treat no download as running.
        // Resetting download_type to 0 changes which title onPageChanged shows.
        presenter.isPolling = true;
        downloadToolbar.setVisibility(View.GONE);
        downloadState.isDownloading = false;
        PreferenceManager
                .getDefaultSharedPreferences(MyApplication.context)
                .edit()
                .putLong("download_id", 0L)
                .apply();
        PreferenceManager
                .getDefaultSharedPreferences(MyApplication.context)
                .edit()
                .putInt("download_type", 0)
                .apply();
        mainView.downloadPanel.setVisibility(View.GONE);
    }

    @Override
    public final void onBackPressed() {
        // Open fragments are popped from the back stack first; the default Back behaviour runs
        // only when the stack is empty.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count == 0) {
            super.onBackPressed();
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.popBackStack();
        }
    }

    /**
     * Button click handler
     *
     * @param v clicked view
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // One handler serves every registered view. Chips reach none of these cases and are
        // handled by type after the switch.
        switch (id) {
            case R.id.main_my_position:
                moveToMyPosition();
                break;
            case R.id.main_map:
                resetToSearch();
                break;
            case R.id.main_routes: {
                // While a download is running without the routing graph, only a message is shown.
                // With the graph, the route fragment opens, and non-pro users also get a purchase
                // prompt on top of it. Without the graph and no download, the download prompt
                // appears.
                if (downloadState.isDownloading && !downloadState.isGraphReady) {
                    showDownloadInProgress();
                    break;
                }
                if (downloadState.isGraphReady) {
                    mainView.setChipsVisibility(View.GONE);
                    attractionsListView.setVisibility(View.GONE);
                    mainView.showRouteFragment();
                    if (!Prefs.getBoolPref("com.soltato.pro", false)) {
                        Analytics.logEvent("BuyAlert", "{\""
                                + Locale.getDefault().getLanguage() + "\":\""
                                + AppUtils.getActiveAppId() + "\"}");
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage(getString(R.string.you_need_pro_version_to_build_routes));
                        builder.setPositiveButton(getString(R.string.buy_for, Prefs.getStringPref("pro_price", "")), new BuyClickListener(this));
                        builder.setNegativeButton(getString(R.string.cancel), new CloseClickListener());
                        builder.show();
                    }
                } else {
                    onFinish();
                }
                break;
            }
            case R.id.main_menu: {
                // The menu stays closed during any download. Otherwise the filter panel, drawer,
                // chips and list button are hidden, and the menu fragment is added once under
                // "menu_tag".
                if (downloadState.isDownloading) {
                    showDownloadInProgress();
                } else {
                    mainView.filterPanel.setVisibility(View.GONE);
                    closeDrawer();
                    mainView.setChipsVisibility(View.GONE);
                    attractionsListView.setVisibility(View.GONE);
                    MainView view = mainView;
                    Fragment fragment = view.activity.getSupportFragmentManager().findFragmentByTag("menu_tag");
                    Fragment menuFragment;
                    if (fragment == null) {
                        menuFragment = null;
                    } else {
                        menuFragment = (MenuFragment) fragment;
                    }
                    if (menuFragment == null) {
                        menuFragment = new MenuFragment();
                    }
                    if (!menuFragment.isAdded()) {
                        FragmentManager fragmentManager = view.activity.getSupportFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom,
                                R.anim.slide_in_bottom, R.anim.slide_out_bottom);
                        transaction.add(R.id.main_fl, menuFragment, "menu_tag");
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }
                }
                break;
            }
            case R.id.main_cancel_downloading: {
                // The system download is removed only when an id is stored. The local download
                // state is reset in every case.
                DownloadManager downloadManager = (DownloadManager) downloader.context.getSystemService(Context.DOWNLOAD_SERVICE);
                long downloadId = PreferenceManager
                        .getDefaultSharedPreferences(MyApplication.context)
                        .getLong("download_id", 0L);

                if (downloadId != 0L) {
                    downloadManager.remove(downloadId);
                }
                cancelDownloadState();
                break;
            }
            case R.id.main_route_close:
                // Clears the keep-screen-on flag that onRouteFound set, removes the route line and
                // hides the toolbar.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                routeOverlay.removeRoute();
                routeToolbar.setVisibility(View.GONE);
                break;
            case R.id.main_search:
                // The camera recentres first when it sits outside the region. Search opens only
                // once the database is ready and the data is loaded; while the database is still
                // downloading, a message is shown, and otherwise the download prompt appears.
                if (!isOnMap(mapboxMap.getCameraPosition().target)) {
                    centerOnRegion();
                }
                if (downloadState.isDownloading && !downloadState.isDbReady) {
                    showDownloadInProgress();
                    break;
                }
                if (downloadState.isDbReady && downloadState.isDataLoaded) {
                    routeOverlay.removeMarkers();
                    routeOverlay.clear();
                    mainView.filterPanel.setVisibility(View.GONE);
                    closeDrawer();
                    mainView.setChipsVisibility(View.GONE);
                    attractionsListView.setVisibility(View.GONE);
                    // Search mode is state 1, and onClear pushes the matching data before the
                    // search fragment opens.
                    presenter.state = 1;
                    onClear();
                    mainView.showSearch(false);
                } else {
                    onFinish();
                }
                break;
            case R.id.main_car:
                // onModeChanged reads the mode back from the is_route_foot preference, so the mode
                // must be stored before the route is rebuilt.
                AppUtils.setRouteFoot(1);
                onModeChanged();
                break;
            case R.id.main_walk:
                AppUtils.setRouteFoot(2);
                onModeChanged();
                break;
            case R.id.main_center_marker_ok: {
                centerMarker.setVisibility(View.GONE);
                centerMarkerToolbar.setVisibility(View.GONE);
                RouteState settings = RouteState.getInstance();
                LatLng latLng = mapboxMap.getCameraPosition().target;
                Route cp = new Route(latLng.getLatitude(), latLng.getLongitude(), String.format(Locale.getDefault(), "%.5f, %.5f", latLng.getLatitude(), latLng.getLongitude()));

                // The picked point replaces the start when selectedIndex is 1, and the destination
                // for any other index.
                if (settings.selectedIndex == 1) {
                    settings.primaryRoute = cp;
                } else {
                    settings.secondaryRoute = cp;
                }
                mainView.showRouteFragment();
                break;
            }
            case R.id.main_center_marker_close:
                centerMarker.setVisibility(View.GONE);
                centerMarkerToolbar.setVisibility(View.GONE);
                break;
            case R.id.main_attractions: {
                if (!isOnMap(mapboxMap.getCameraPosition().target)) {
                    centerOnRegion();
                }
                if (downloadState.isDownloading && !downloadState.isDbReady) {
                    showDownloadInProgress();
                    break;
                }
                if (downloadState.isDbReady && downloadState.isDataLoaded) {
                    attractionsListView.setVisibility(View.VISIBLE);
                    ArrayList<CategoryName> chips = presenter.categoryNames;
                    int count = chips == null ? 0 : chips.size();
                    // Chips are shown only when there are at least two category names; with 0 or 1
                    // they stay hidden.
                    if (count >= 2) {
                        mainView.setChipsVisibility(View.VISIBLE);
                    }
                    routeOverlay.removeMarkers();
                    routeOverlay.clear();
                    mainView.setCategoryTitle(getString(R.string.attractions_full));
                    closeDrawer();
                    MainModel model = presenter;
                    // The favourites start as a copy of every nearby region, and the chips narrow
                    // them later. State 2 then makes onClear send attractions data.
                    model.favorites = new ArrayList<>(model.nearbyRegions);
                    presenter.state = 2;
                    onClear();
                } else {
                    onFinish();
                }
                break;
            }
            case R.id.main_category_search:
            case R.id.main_show_attractions_list:
                mainView.showAttractionsList();
                break;
            case R.id.main_category_close:
                resetToSearch();
                break;
            case R.id.main_region_change:
                // The button does nothing unless a region was selected. Otherwise the city is
                // saved, the new id and name are stored as active, and the region file is loaded.
                if (selectedRegion != null) {
                    mainView.regionPanel.setVisibility(View.GONE);
                    AppUtils.saveCity(selectedRegion);
                    Prefs.putStringPref("active_app_id", selectedRegion.id);
                    Prefs.putStringPref("active_app_name", selectedRegion.name);
                    selectedRegion = null;
                    presenter.loadRegion(FileNames.getRegionFileName());
                }
                break;
        }
        // Category chips
        if (v instanceof Chip) {
            Chip chip = (Chip) v;
            // The tag holds the CategoryName id set in onMarkersReady. It is matched against
            // presenter.categoryNames, and an id with no match is ignored.
            int i = (Integer) v.getTag();
            CategoryName categoryName = null;
            for (CategoryName entry : presenter.categoryNames) {
                if (i == entry.id) {
                    categoryName = entry;
                    break;
                }
            }
            if (categoryName != null) {
                // A checked chip adds its catId to the selected categories. An unchecked chip
                // removes it, and once none are left, the favourites are reset to every nearby
                // region. In both cases applyFilter runs afterwards.
                if (chip.isChecked()) {
                    chip.setChecked(true);
                    int categoryId = categoryName.catId;
                    presenter.selectedCategories.add(categoryId);
                } else {
                    chip.setChecked(false);
                    MainModel model = presenter;
                    int categoryId = categoryName.catId;
                    if (model.selectedCategories.size() > 0) {
                        model.selectedCategories.remove(categoryId);
                    }
                    if (model.selectedCategories.size() == 0) {
                        model.favorites = new ArrayList<>(model.nearbyRegions);
                    }
                }
                presenter.applyFilter();
            }
        }
    }

    public final void resetToSearch() {
        // This performs the same reset as opening search without opening the search fragment: the
        // chips and markers are cleared, the regions list is emptied and the state goes back to 1.
        if (!isOnMap(mapboxMap.getCameraPosition().target)) {
            centerOnRegion();
        }
        mainView.setChipsVisibility(View.GONE);
        attractionsListView.setVisibility(View.GONE);
        routeOverlay.removeMarkers();
        routeOverlay.clear();
        presenter.regions = new ArrayList<>();
        mainView.filterPanel.setVisibility(View.GONE);
        closeDrawer();
        presenter.state = 1;
        onClear();
    }

    @Override
    public final void onRefresh() {
        // A refresh starts the zoomToLocation chain at 14.
        zoomToLocation(14);
    }

    public final void centerOnRegion() {
        // The camera jumps to the centre of the stored bounds at zoom 10.
        mapboxMap.setCameraPosition(new CameraPosition.Builder()
                .target(getMapCenter())
                .zoom(10.0)
                .build());
    }

    @Override
    public final void onClear() {
        MarkerLayer layer = routeOverlay;
        // This does nothing before onMapReady creates the layer.
        if (layer != null) {
            // The zoom is truncated to an integer, so 13.7 is sent as 13.
            Integer zoom = (int) mapboxMap.getCameraPosition().zoom;
            MainModel model = presenter;
            Log.d("MainModel", "getActiveData");
            int ordinal = model.state - 1;
            // State 1 sends getActiveData(false) and state 2 sends getActiveData(true); any other
            // state sends an empty list. The layer receives the zoom and the list as one pair.
            ArrayList list = ordinal != 0 ? ordinal != 1 ? new ArrayList<>() : model.getActiveData(true) : model.getActiveData(false);
            Pair pair = new Pair<>(zoom, list);
            layer.pendingUpdates.onNext(pair);
        }
    }

    @Override
    public final void hideSelection() {
        mainView.hideInfo();
        routeOverlay.hide();
    }

    @Override
    public final void showOptions(String lang, List<Attraction> attractions) {
        // Details require the pro flag; without it, the purchase dialog is shown instead.
        if (!Prefs.getBoolPref("com.soltato.pro", false)) {
            showProDialog();
            return;
        }
        MainView view = mainView;
        Fragment fragment = view.activity.getSupportFragmentManager().findFragmentByTag("detail_tag");
        Fragment fr;
        if (fragment == null) {
            fr = null;
        } else {
            fr = (DetailFragment) fragment;
        }
        // A new detail fragment gets the POIs and language as arguments. An existing one has its
        // argument bundle updated in place and is added only when it is not already attached.
        if (fr == null) {
            ArrayList pois = new ArrayList<>(attractions);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("pois", pois);
            bundle.putString("lang", lang);
            fr = new DetailFragment();
            fr.setArguments(bundle);
        } else {
            Bundle data = fr.getArguments();
            if (data != null) {
                data.putParcelableArrayList("pois", new ArrayList(attractions));
                data.putString("lang", lang);
            }
        }
        if (!fr.isAdded()) {
            FragmentManager fragmentManager = view.activity.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.route_slide_in, R.anim.roue_slide_out, R.anim.route_slide_in, R.anim.roue_slide_out);
            transaction.add(R.id.main_fl, fr, "detail_tag");
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    @Override
    public final void closeDetail() {
        MainView view = mainView;
        // The detail fragment is removed with a plain remove transaction; nothing happens when
        // none is shown.
        Fragment fragment = view.activity.getSupportFragmentManager().findFragmentByTag("detail_tag");
        DetailFragment detailFragment;
        if (fragment == null) {
            detailFragment = null;
        } else {
            detailFragment = (DetailFragment) fragment;
        }
        if (detailFragment != null) {
            FragmentManager fragmentManager = view.activity.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom, R.anim.slide_in_bottom, R.anim.slide_out_bottom);
            transaction.remove(detailFragment);
            transaction.commit();
        }
    }

    @Override
    public final void onMapDownloaded() {
        OfflineMapManager state = downloadState;
        // The offline region list is refreshed, and the download time is stored under a key
        // specific to the active app id.
        OfflineManager offlineManager = OfflineManager.getInstance(state.context);
        offlineManager.listOfflineRegions(new OfflineRegionsCallback(state, offlineManager));
        long timeInMillis = Calendar.getInstance().getTimeInMillis();
        String key = "mapbox_copied_or_downloaded_date_" + AppUtils.getActiveAppId();
        PreferenceManager.getDefaultSharedPreferences(MyApplication.context).edit().putLong(key, timeInMillis).apply();
    }

    @Override
    public final void onCancel() {
        MainModel model = presenter;
        // FileTask kind 1 and AddressSearchTask kind 4 handle the offline folder under external
        // files.
        // The subscription is kept in model.disposables.
        File offlineFolder = new File(model.context.getExternalFilesDir(null), FileNames.getOfflineFolderName());
        Observable source = Observable.just(Boolean.TRUE).subscribeOn(Schedulers.io());
        FileTask task = new FileTask(model, offlineFolder, 1);
        Observable observable = source.map(task).observeOn(AndroidSchedulers.mainThread());
        model.disposables.add(observable.subscribe(new AddressSearchTask(model, offlineFolder, 4)));
    }

    @Override
    public final void showMissingItem(int uid) {
        MainModel model = presenter;
        // The same RegionTask class is used both for the background step and for the main-thread
        // consumer, each built with the uid. Errors go to ErrorLogHandler kind 3.
        Observable source = Observable.just(Boolean.TRUE).subscribeOn(Schedulers.io());
        RegionTask mapper = new RegionTask(model, uid);
        Observable observable = source.map(mapper).observeOn(AndroidSchedulers.mainThread());
        CompositeDisposable disposables = model.disposables;
        RegionTask onNext = new RegionTask(model, uid);
        ErrorLogHandler onError = new ErrorLogHandler(3);
        Disposable observer = observable.subscribe(onNext, onError);
        disposables.add(observer);
    }

    @Override
    public final void onRegionSelected(RegionItem item) {
        // The region panel is shown only when the name is non-empty, no download is running,
        // s_mb.a is nonzero and the region is not already active. In every other case it is
        // hidden.
        if (!item.name.isEmpty() && !downloadState.isDownloading && item.s_mb.a != 0.0
                && !item.id.equals(AppUtils.getActiveAppId())) {
            selectedRegion = item;
            RegionItem[] items = AppUtils.getSavedCities();
            String buttonText = null;
            // A saved city with the same name gets the "change region" label. Otherwise the label
            // shows the size, for example "Download 45.3 Mb".
            for (RegionItem downloaded : items) {
                if (downloaded.name.equals(selectedRegion.name)) {
                    buttonText = getString(R.string.change_region);
                    break;
                }
            }
            if (buttonText == null) {
                buttonText = getString(R.string.download) + " " + String.valueOf(selectedRegion.s_mb.a) + " Mb";
            }
            MainView view = mainView;
            view.regionButton.setText(buttonText);
            view.regionPanel.setVisibility(View.VISIBLE);
            regionName.setText(item.name);
            return;
        }
        mainView.regionPanel.setVisibility(View.GONE);
    }

    @Override
    public final void restartApp() {
        MainView view = mainView;
        Intent intent = new Intent(view.activity, StartActivity.class);
        // StartActivity is launched, and finishAffinity closes this task's activities.
        view.activity.startActivity(intent);
        view.activity.finishAffinity();
    }

    /**
     * Download db
     */
    @Override
    public final void startDatabaseDownload() {
        // The flags are cleared before the download starts, so the gated buttons show "in
        // progress" right away. The download uses type 1 and the encoded active app id, and the
        // model starts watching it.
        boundsStore.reload();
        Analytics.logEvent("Download", "{\"Start\":\"" + AppUtils.getActiveAppId() + "\"}");
        downloadState.isDownloading = true;
        downloadState.isDbReady = false;
        downloadState.isGraphReady = false;
        downloader.startDownload(1, "https://downloads.example/calls/GetBase?id=" + FileNames.encodeId(AppUtils.getActiveAppId()),
                FileNames.getBaseFileName());
        downloadToolbar.setVisibility(View.VISIBLE);
        presenter.watchDownload();
    }

    @Override
    public final void onPageChanged(int progress) {
        String category;
        // The stored download type picks the title, so progress 42 is shown as "42 % " followed by
        // that title.
        int type = PreferenceManager.getDefaultSharedPreferences(MyApplication.context).getInt("download_type", 0);
        category = downloader.getDownloadTitle(type);
        downloadTitle.setText(String.format(Locale.getDefault(), "%d %% %s", progress, category));
    }

    public final void loadInitialData() {
        // This starts four independent pipelines on the io scheduler and adds all four to the
        // model's disposables. The first two have no observeOn, so their consumers run on an io
        // thread; the last two deliver on the main thread.
        MainModel model = presenter;
        String language = LocaleUtils.getLanguage();
        Boolean ready = Boolean.TRUE;
        Observable readySource = Observable.just(ready);
        Scheduler io = Schedulers.io();
        Observable source = readySource.subscribeOn(io);
        MainModelCallback firstStep = new MainModelCallback(model, 15);
        Observable first = source.map(firstStep);
        MainModelTask secondStep = new MainModelTask(model, 12);
        Observable second = first.map(secondStep);
        MainModelFunction thirdStep = new MainModelFunction(model, language, 3);
        Observable third = second.map(thirdStep);
        MainModelCallback fourthStep = new MainModelCallback(model, 16);
        Observable observable = third.map(fourthStep);
        CompositeDisposable disposables = model.disposables;
        MainModelTask onNext = new MainModelTask(model, 13);
        ErrorLogHandler onError = new ErrorLogHandler(5);
        Disposable observer = observable.subscribe(onNext, onError);
        disposables.add(observer);

        Observable menuSource = Observable.just(ready).subscribeOn(io);
        MainModelTask readMenu = new MainModelTask(model, 0);
        Observable menu = menuSource.map(readMenu);
        MapTaskHandler sortMenu = new MapTaskHandler(model, 0);
        Observable sortedMenu = menu.map(sortMenu);
        MainModelCallback onMenu = new MainModelCallback(model, 1);
        ResultHandler onMenuError = new ResultHandler(0);
        Disposable menuObserver = sortedMenu.subscribe(onMenu, onMenuError);
        disposables.add(menuObserver);

        Observable namesSource = Observable.just(ready).subscribeOn(io);
        MainModelCallback readNames = new MainModelCallback(model, 10);
        Observable names = namesSource.map(readNames);
        MainModelTask orderNames = new MainModelTask(model, 6);
        Observable orderedNames = names.map(orderNames).observeOn(AndroidSchedulers.mainThread());
        MapTaskHandler onNames = new MapTaskHandler(model, 8);
        ErrorLogger onNamesError = new ErrorLogger(1);
        Disposable namesObserver = orderedNames.subscribe(onNames, onNamesError);
        disposables.add(namesObserver);

        // The fourth pipeline starts from this fixed id list. Each id is merged through
        // MapTaskHandler kind 3, with maxConcurrency Integer.MAX_VALUE.
        Observable idsSource = Observable.just(Arrays.asList(new Integer[]{18, 19, 8, 51, 103, 105, 20})).subscribeOn(io);
        // ResultHandler kind 2 turns the single list into its ids, which are then emitted one by
        // one.
        ResultHandler idsStep = new ResultHandler(2);
        Observable ids = idsSource.flatMapIterable(idsStep);
        MapTaskHandler flatMapper = new MapTaskHandler(model, 3);
        Observable merged = ids.flatMap(flatMapper);
        MainModelCallback mergedStep = new MainModelCallback(model, 6);
        Observable mapped = merged.map(mergedStep);
        AddressSearchTask lastStep = new AddressSearchTask(model, language, 1);
        Observable points = mapped.map(lastStep).observeOn(AndroidSchedulers.mainThread());
        MapTaskHandler onPoints = new MapTaskHandler(model, 4);
        ErrorLogger onPointsError = new ErrorLogger(0);
        Disposable pointsObserver = points.subscribe(onPoints, onPointsError);
        disposables.add(pointsObserver);
    }

}
