package com.soltato.all.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.soltato.all.MainActivity;

import app.billing.Prefs;

import app.util.AppUtils;

public class StartActivity extends AppCompatActivity
{
    public final void launchNextScreen()
    {
        boolean flag;
        // With no saved regions, the region picker opens first; otherwise the main screen opens.
        flag = AppUtils.getSavedCities().length == 0;
        Object obj;
        if (flag)
        {
            obj = new Intent(this, ChangeRegionActivity.class);
        } else
        {
            obj = new Intent(this, MainActivity.class);
        }

        startActivity(((Intent) (obj)));
        // Finishing the affinity keeps back navigation from returning to this screen.
        finishAffinity();
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        Object obj = Prefs.getStringPref("db_folder", null);
        if (obj == null || ((String) (obj)).isEmpty())
        {
            // Derives the folder from the database path, for example "/x/databases/empty.db"
            // becomes "/x/databases/".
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
        // An empty result array counts as not granted; only the first result is checked, and 0
        // means granted.
        int firstResult = -1;
        if (grantResults.length > 0)
        {
            firstResult = grantResults[0];
        }
        if (firstResult != 0)
        {
            return;
        } else
        {
            launchNextScreen();
            return;
        }
    }
}
