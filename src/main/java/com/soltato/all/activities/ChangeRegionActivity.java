/*
 * Lets the user pick a region from a searchable list. onCreate reads a language-specific JSON
 * asset into RegionItem objects and keeps only those with a nonzero s_mb.a. It shows them through
 * RegionAdapter, and the search callbacks swap the adapter's array between the full list and a
 * sorted, filtered copy. Picking an item stores it as the active region and calls
 * AppUtils.reloadApp. It then logs an analytics event and starts an RxJava chain that runs
 * SettingsFileFunction and then SaveSettingsFunction on the io scheduler, handing the result to
 * RegionChangeConsumer on the main thread.
 */
package com.soltato.all.activities;

import com.google.gson.Gson;

import io.reactivex.Observable;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import adapter.RegionAdapter;

import app.billing.Analytics;
import app.billing.LocaleHelper;
import app.billing.Prefs;
import app.billing.SettingsFile;

import app.mainmodel.ErrorLogger;
import app.mainmodel.RegionChangeConsumer;
import app.mainmodel.RegionChanger;
import app.mainmodel.RegionLoadFunction;
import app.mainmodel.SaveSettingsFunction;
import app.mainmodel.SettingsFileFunction;

import app.util.AppUtils;

import com.soltato.all.R;
import com.soltato.all.myobjects.RegionItem;

import comparator.RegionNameComparator;

import files.FileNames;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import locale.LocaleUtils;

public class ChangeRegionActivity extends AppCompatActivity
    implements android.widget.AdapterView.OnItemClickListener, RegionChanger.RegionChangeListener,
               View.OnClickListener, androidx.appcompat.widget.SearchView.OnQueryTextListener, androidx.appcompat.widget.SearchView.OnCloseListener
{

    /**
     * Built in onCreate from this activity. Its context field opens the assets, and its
     * disposables collect the Disposable of both Rx chains.
     */
    public RegionChanger presenter;
    public ListView regionList;
    /**
     * Full list loaded once in onCreate, already stripped of entries whose s_mb.a is zero.
     * Searching never changes it.
     */
    public RegionItem regions[];
    /**
     * Set by onQueryTextChange for queries of two or more characters, and reset to null on an
     * empty query or on close. A one-character query changes nothing, so any earlier filter stays
     * on screen.
     */
    public RegionItem filteredRegions[];
    public RegionAdapter regionAdapter;

    @Override
    public void onClick(View view)
    {

    }

    @Override
    public final boolean onClose()
    {
        // Restores the full list and returns false, so the SearchView still does its own close
        // handling.
        filteredRegions = null;
        regionAdapter.regions = regions;
        regionAdapter.notifyDataSetChanged();
        return false;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The list is hidden behind the progress bar while the selection is saved and the app
        // reloads.
        regionList.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // The position indexes whichever array the adapter currently shows; filteredRegions is
        // non-null only while a search filter is active.
        RegionItem region = (filteredRegions != null) ? filteredRegions[position] : regions[position];
        AppUtils.saveCity(region);
        Prefs.putStringPref("active_app_id", region.id);
        Prefs.putStringPref("active_app_name", region.name);
        AppUtils.reloadApp(this);
        // The payload is a one-key JSON object that maps the device language to the region id; for
        // example, language "de" and id "42" give {"de":"42"}.
        Analytics.logEvent("SelectedRegion",
            (new StringBuilder()).append("{\"").append(Locale.getDefault().getLanguage()).append("\":\"").append(region.id).append("\"}").toString());
        RegionChanger changer = presenter;
        String downloadUrl = FileNames.getRegionFileName();
        // The region's s_mb.a value is passed on to RegionChangeConsumer together with the
        // presenter.
        double sizeMb = region.s_mb.a;
        SettingsFile settingsFile = new SettingsFile(changer.context);
        // The chain starts from the region file name and does its file work on the io scheduler.
        Observable<String> source = Observable.just(downloadUrl).subscribeOn(Schedulers.io());
        // Both mapping steps share the same SettingsFile instance, applying settingsFileFunction
        // first and then saveSettings.
        SettingsFileFunction settingsFileFunction = new SettingsFileFunction(settingsFile, 1);
        Observable mapped = source.map(settingsFileFunction);
        SaveSettingsFunction saveSettings = new SaveSettingsFunction(settingsFile);
        Observable observable = mapped.map(saveSettings).observeOn(AndroidSchedulers.mainThread());
        changer.disposables.add(observable.subscribe(new RegionChangeConsumer(changer, sizeMb)));
    }

    @Override
    public final boolean onQueryTextChange(String s)
    {

        // Queries shorter than two characters are not filtered; only the empty query below resets
        // the list.
        if (s.length() >= 2)
        {
            List matches = new ArrayList();
            RegionItem allRegions[] = regions;
            int count = allRegions.length;
            for (int i = 0; i < count; i++)
            {
                RegionItem candidate = allRegions[i];
                // Matching is a case-insensitive substring test on the name, so "ber" matches both
                // "Berlin" and "Alberta".
                if (candidate.name.toLowerCase().contains(s.toLowerCase()))
                {
                    matches.add(candidate);
                }
            }

            Collections.sort(matches, new RegionNameComparator());
            // The same new array goes to both filteredRegions and the adapter, so onItemClick
            // indexes exactly the list the user sees.
            regionAdapter.regions = filteredRegions = (RegionItem[]) matches.toArray(new RegionItem[matches.size()]);
            regionAdapter.notifyDataSetChanged();
        }
        if (s.isEmpty())
        {
            filteredRegions = null;
            regionAdapter.regions = regions;
            regionAdapter.notifyDataSetChanged();
        }
        return false;
    }

    @Override
    public final boolean onQueryTextSubmit(String s)
    {
        // Only an empty query resets here; non-empty text is handled in onQueryTextChange.
        if (s.isEmpty())
        {
            filteredRegions = null;
            regionAdapter.regions = regions;
            regionAdapter.notifyDataSetChanged();
        }
        return false;
    }

    public ProgressBar progressBar;

    @Override
    public final void attachBaseContext(Context context)
    {
        // The base context is replaced by LocaleHelper.wrap with the app's chosen language before
        // onCreate inflates any layout.
        super.attachBaseContext(LocaleHelper.wrap(context, LocaleUtils.getLanguage()));
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.region);
        presenter = new RegionChanger(this, this);
        regionList = (ListView) findViewById(R.id.region_lv);
        progressBar = (ProgressBar) findViewById(R.id.region_pb);
        // FileNames.regionFileName builds the asset name from the language code, so each language
        // reads its own region file.
        String s = FileNames.regionFileName(LocaleUtils.getLanguage());
        String json;
        BufferedReader bufferedreader = null;
        try
        {
            StringBuilder builder = new StringBuilder();
            InputStream inputstream = presenter.context.getAssets().open(s);
            bufferedreader = new BufferedReader(new InputStreamReader(inputstream));

            // i flags the first line, so a newline goes only between lines and none trails; for
            // example, the lines "[" and "]" become "[\n]".
            int i = 1;
            String line;

            while ((line = bufferedreader.readLine()) != null)
            {
                if (i != 0)
                {
                    i = 0;
                }
                else
                {
                    builder.append('\n');
                }
                builder.append(line);
            }
            json = builder.toString();
        }
        catch (IOException ioexception)
        {
            // A missing or unreadable asset is rethrown unchecked out of onCreate.
            throw new RuntimeException(ioexception);
        }
        finally
        {
            if (bufferedreader != null)
            {
                try
                {
                    bufferedreader.close();
                }
                catch (IOException ex)
                {
                    // closing failures are ignored
                }
            }
        }

        // Gson maps the JSON array to RegionItem[]. The loop then drops entries whose s_mb.a is
        // exactly 0, so sizes 0 and 12.5 keep only the second.
        RegionItem[] loadedRegions = new Gson().fromJson(json, RegionItem[].class);
        List list = new ArrayList();
        int count = loadedRegions.length;
        int j = 0;
        while (j < count)
        {
            RegionItem regionItem = loadedRegions[j];
            double d = regionItem.s_mb.a;
            if (d != 0)
            {
                list.add(regionItem);
            }
            j++;
        }

        regions = (RegionItem[]) list.toArray(new RegionItem[list.size()]);

        // The view is not iconified, so the field shows expanded; requesting focus and then
        // toggleSoftInput brings up the keyboard on arrival.
        SearchView searchView = (SearchView) findViewById(R.id.region_search_view);
        searchView.setOnQueryTextListener(this);
        searchView.setIconifiedByDefault(false);

        searchView.setOnCloseListener(this);
        searchView.requestFocus();
        InputMethodManager inputmethodmanager = (InputMethodManager) searchView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputmethodmanager.toggleSoftInput(0, 0);
        // The adapter starts with the full array; the search callbacks later replace its regions
        // field and notify it.
        regionAdapter = new RegionAdapter(this, regions);
        regionList.setAdapter(regionAdapter);
        regionList.setOnItemClickListener(this);
        // A second chain runs RegionLoadFunction with the presenter on the io scheduler and
        // delivers its value to ErrorLogger(2) on the main thread.
        Observable<Boolean> source = Observable.just(Boolean.TRUE).subscribeOn(Schedulers.io());
        RegionLoadFunction regionloadfunction = new RegionLoadFunction(1, presenter);
        Observable observable = source.map(regionloadfunction).observeOn(AndroidSchedulers.mainThread());
        ErrorLogger errorlogger = new ErrorLogger(2);
        presenter.disposables.add(observable.subscribe(errorlogger));

    }
}
