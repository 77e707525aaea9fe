/*
 * Turns the stage broadcasts sent by DownloadService into updates on the main screen: database
 * ready, navigation graph checked, pictures loaded, map finalized or download failed. The host is
 * cast to MainActivity in every branch, so it must be that activity; with a null host or a null
 * action every broadcast is ignored. The map branch ends the whole chain by clearing the download
 * flags and hiding the download toolbar.
 */
package com.soltato.all.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.soltato.all.MainActivity;
import com.mapbox.mapboxsdk.offline.OfflineManager;

import app.billing.Analytics;
import app.billing.OfflineMapManager;
import app.billing.OfflineRegionsCallback;

import app.mainmodel.ErrorLogHandler;
import app.mainmodel.MainModel;
import app.mainmodel.MainModelCallback;
import app.mainmodel.ResultHandler;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import app.util.AppUtils;

public class DownloadManagerReceiver extends BroadcastReceiver {

    /**
     * Has no members; it only gives the receiver a reference that it later casts to MainActivity,
     * which throws if the host is anything else.
     */
    public interface Host {
    }

    public Host host;

    public DownloadManagerReceiver(Host host) {
        this.host = host;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null) {
            if (host != null) {
                if (action.equals("sqlite_downloaded")) {
                    ((MainActivity) host).onDbChecked();
                } else if (action.equals("graph_downloaded")) {
                    {
                        MainActivity activity = (MainActivity) host;
                        // A failed check shows a toast, but isGraphReady is written either way, so
                        // it always mirrors the check.
                        boolean isValid = activity.downloadState.hasNavigation();
                        if (!isValid) {
                            Toast.makeText(activity, "Graph download error",
                                    Toast.LENGTH_LONG).show();
                        }
                        activity.downloadState.isGraphReady = isValid;
                    }
                } else if (action.equals("pics_downloaded")) {
                    MainModel presenter = ((MainActivity) host).presenter;
                    // Runs MainModelCallback with code 9 on an IO thread and delivers its result
                    // on the main thread. The subscription is added to the presenter's disposables
                    // so it is cleared with them.
                    Observable source = Observable.just(Boolean.TRUE).subscribeOn(Schedulers.io());
                    MainModelCallback mapper = new MainModelCallback(presenter, 9);
                    Observable picsState = source.map(mapper).observeOn(AndroidSchedulers.mainThread());
                    CompositeDisposable disposables = presenter.disposables;
                    ResultHandler onResult = new ResultHandler(3);
                    ErrorLogHandler onError = new ErrorLogHandler(4);
                    disposables.add(picsState.subscribe(onResult, onError));
                } else if (action.equals("map_downloaded")) {
                    {
                        MainActivity activity = (MainActivity) host;
                        if (activity.downloadState.hasMap()) {
                            OfflineMapManager downloadState = activity.downloadState;
                            // Lists offline regions through the Mapbox OfflineManager;
                            // OfflineRegionsCallback handles the result when it arrives.
                            OfflineManager offlineManager = OfflineManager.getInstance(downloadState.context);
                            offlineManager.listOfflineRegions(
                                    new OfflineRegionsCallback(downloadState, offlineManager));
                        } else {
                            Toast.makeText(activity, "Map download error",
                                    Toast.LENGTH_LONG).show();
                        }
                        // Runs whether or not the map was found, so polling resumes and the
                        // downloading state is cleared even after a failure.
                        activity.presenter.isPolling = true;
                        if (activity.downloadState.hasOfflineData()) {
                            // Sends JSON such as {"End":"abc"} for the app id abc.
                            Analytics.logEvent("Download", new StringBuilder("{\"End\":\"").append(
                                    AppUtils.getActiveAppId() + "\"}").toString());
                        }
                        activity.downloadState.mergePending = false;
                        activity.downloadState.isDownloading = false;
                        activity.downloadToolbar.setVisibility(View.GONE);
                    }
                } else if (action.equals("my_download_error")) {
                    ((MainActivity) host).cancelDownloadState();
                }
            }
        }
    }
}
