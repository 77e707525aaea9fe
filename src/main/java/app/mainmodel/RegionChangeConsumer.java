package app.mainmodel;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import io.reactivex.functions.Consumer;

import com.soltato.all.MainActivity;
import com.soltato.all.activities.ChangeRegionActivity;

/**
 * true opens MainActivity with the size extra. false restores the region list, hides the progress
 * bar and shows an alert with an OK button.
 */
public final class RegionChangeConsumer implements Consumer {
    public final RegionChanger owner;
    public final double size;

    public RegionChangeConsumer(RegionChanger regionChanger, double d) {
        this.owner = regionChanger;
        this.size = d;
    }

    @Override
    public final void accept(Object obj) {
        RegionChanger regionChanger = this.owner;
        double d = this.size;
        RegionChanger.RegionChangeListener regionChangeListener = regionChanger.listener;
        boolean booleanValue = ((Boolean) obj).booleanValue();
        // The listener must be a ChangeRegionActivity, otherwise this cast throws.
        ChangeRegionActivity changeRegionActivity = (ChangeRegionActivity) regionChangeListener;
        if (booleanValue) {
            changeRegionActivity.getClass();
            Intent intent = new Intent(changeRegionActivity, MainActivity.class);
            intent.putExtra("size", d);
            changeRegionActivity.startActivity(intent);
            // finishAffinity also closes the activities below it in this task, so back does not
            // return to the region picker.
            changeRegionActivity.finishAffinity();
            return;
        }
        // 0 is View.VISIBLE and 8 is View.GONE.
        changeRegionActivity.regionList.setVisibility(0);
        changeRegionActivity.progressBar.setVisibility(8);
        AlertDialog.Builder builder = new AlertDialog.Builder(changeRegionActivity);
        builder.setMessage("Check you internet connection");
        builder.setPositiveButton("OK", null);
        builder.show();
    }
}
