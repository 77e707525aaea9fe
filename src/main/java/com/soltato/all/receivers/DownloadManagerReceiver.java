package com.soltato.all.receivers;

import a6.f_2;
import a6.k_2;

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

import presenters.ErrorConsumer;
import presenters.MainPresenter;
import presenters.PresenterMapper;
import presenters.ResultConsumer;

import q5.c;

import textutil.Strings;

import app.util.AppUtils;

public class DownloadManagerReceiver extends BroadcastReceiver {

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
                        boolean isValid = activity.downloadState.validateGraph();
                        if (!isValid) {
                            Toast.makeText(activity, "Graph download error",
                                    Toast.LENGTH_LONG).show();
                        }
                        activity.downloadState.graphValid = isValid;
                    }
                } else if (action.equals("pics_downloaded")) {
                    MainPresenter presenter = ((MainActivity) host).presenter;
                    k_2 source = c.b(Boolean.TRUE).f(i6.a_2.b);
                    PresenterMapper mapper = new PresenterMapper(presenter, 9);
                    c picsState = new f_2<>(source, mapper).c(r5.a_2.a());
                    s5.a_2 disposables = presenter.disposables;
                    ResultConsumer onResult = new ResultConsumer(3);
                    ErrorConsumer onError = new ErrorConsumer(4);
                    y5.c observer = new y5.c<>(onResult, onError);
                    picsState.a(observer);
                    disposables.b(observer);
                } else if (action.equals("map_downloaded")) {
                    {
                        MainActivity activity = (MainActivity) host;
                        if (activity.downloadState.isGraphHashMatching()) {
                            OfflineMapManager downloadState = activity.downloadState;
                            OfflineManager offlineManager = OfflineManager.getInstance(downloadState.context);
                            offlineManager.listOfflineRegions(
                                    new OfflineRegionsCallback(downloadState, offlineManager));
                        } else {
                            Toast.makeText(activity, "Map download error",
                                    Toast.LENGTH_LONG).show();
                        }
                        activity.presenter.isPolling = true;
                        if (activity.downloadState.hasOfflineData()) {
                            Analytics.logEvent("Download", Strings.prefixed("{\"End\":\"").append(
                                    AppUtils.getDeviceId() + "\"}").toString());
                        }
                        activity.downloadState.mergePending = false;
                        activity.downloadToolbar.setVisibility(View.GONE);
                    }
                } else if (action.equals("my_download_error")) {
                    ((MainActivity) host).cancelDownloadState();
                }
            }
        }
    }
}
