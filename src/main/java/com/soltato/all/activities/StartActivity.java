/*
 * Routes app start. The first time, it records the app's database directory in prefs. It then
 * opens the region picker if no region is saved yet, or the main screen otherwise, and finishes
 * this task's activities either way. A granted result for permission request code 4654 repeats the
 * same routing.
 */
package com.soltato.all.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.soltato.all.MainActivity;

import app.billing.Prefs;

import app.util.AppUtils;

public class StartActivity extends AppCompatActivity
{
    public final void launchNextScreen()
    {
        boolean noSavedRegions;
        noSavedRegions = AppUtils.getSavedCities().length == 0;
        Intent intent;
        if (noSavedRegions)
        {
            intent = new Intent(this, ChangeRegionActivity.class);
        } else
        {
            intent = new Intent(this, MainActivity.class);
        }

        startActivity(intent);
        // finishAffinity closes this activity and the same-affinity ones below it, so Back does
        // not return here.
        finishAffinity();
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        String dbFolder = Prefs.getStringPref("db_folder", null);
        if (dbFolder == null || dbFolder.isEmpty())
        {
            // The folder is found by resolving a placeholder database name and cutting that name
            // out of the path. This keeps the trailing separator, so ".../databases/empty.db"
            // becomes ".../databases/".
            Prefs.putStringPref("db_folder", getDatabasePath("empty.db").getAbsolutePath().replace("empty.db", ""));
        }
        launchNextScreen();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String permissions[], int grantResults[])
    {
        if (requestCode != 4654)
        {
            return;
        }
        // An empty result array counts as not granted; only the first result is checked.
        int firstResult = PackageManager.PERMISSION_DENIED;
        if (grantResults.length > 0)
        {
            firstResult = grantResults[0];
        }
        if (firstResult != PackageManager.PERMISSION_GRANTED)
        {
            return;
        } else
        {
            launchNextScreen();
            return;
        }
    }
}
