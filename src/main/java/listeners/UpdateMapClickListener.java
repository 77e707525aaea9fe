package listeners;

import android.content.DialogInterface;

import com.soltato.all.MainActivity;

import files.FileNames;

import java.io.File;

/**
 * "Yes" of the map update question: the region's offline map is downloaded again through the
 * download chain, as from the download dialog; the parts already on disk are skipped.
 */
public final class UpdateMapClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public UpdateMapClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The chain skips every part already on disk, so the old map goes first to be fetched anew.
        new File(activity.getFilesDir(), FileNames.getMapFileName()).delete();
        activity.presenter.loadRegion(FileNames.getRegionFileName());
    }
}
