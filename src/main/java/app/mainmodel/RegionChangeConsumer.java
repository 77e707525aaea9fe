/*
 * Handles the boolean outcome of a region change for the ChangeRegionActivity held as the
 * RegionChanger's listener. On true it starts MainActivity with the size extra and finishes every
 * activity in the task's affinity. On false it shows the region list again, hides the progress bar
 * and shows an alert.
 */
package app.mainmodel;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import io.reactivex.functions.Consumer;

import com.soltato.all.MainActivity;
import com.soltato.all.activities.ChangeRegionActivity;

public final class RegionChangeConsumer implements Consumer {
    public final RegionChanger owner;
    public final double size;

    public RegionChangeConsumer(RegionChanger owner, double size) {
        this.owner = owner;
        this.size = size;
    }

    @Override
    public final void accept(Object obj) {
        boolean success = (Boolean) obj;
        // The cast requires the listener to be a ChangeRegionActivity; any other listener throws
        // ClassCastException.
        ChangeRegionActivity changeRegionActivity = (ChangeRegionActivity) owner.listener;
        if (success) {
            Intent intent = new Intent(changeRegionActivity, MainActivity.class);
            intent.putExtra("size", size);
            changeRegionActivity.startActivity(intent);
            changeRegionActivity.finishAffinity();
            return;
        }
        changeRegionActivity.regionList.setVisibility(View.VISIBLE);
        changeRegionActivity.progressBar.setVisibility(View.GONE);
        AlertDialog.Builder builder = new AlertDialog.Builder(changeRegionActivity);
        builder.setMessage("Check you internet connection");
        builder.setPositiveButton("OK", null);
        builder.show();
    }
}
