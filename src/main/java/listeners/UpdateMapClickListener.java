package listeners;

import android.content.DialogInterface;

import com.soltato.all.MainActivity;

import files.FileNames;

/**
 * "Yes" of the map update question: the active region is downloaded again, as from the download
 * dialog.
 */
public final class UpdateMapClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public UpdateMapClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.presenter.loadRegion(FileNames.getRegionFileName());
    }
}
