/*
 * Shows the title and description of one place, picked from a parcelled list of its language
 * versions, and keeps the host's map updates paused while the fragment is visible. onAttach binds
 * the host as listener. onResume pauses updates and onPause resumes them, so every pause is
 * matched by a resume when the fragment leaves the foreground. The close button asks the host to
 * close the fragment.
 */
package app.nav;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.soltato.all.R;

import java.util.ArrayList;

import app.billing.Analytics;
import logging.ErrorLogger;
import model.Attraction;

/**
 * Full description of a place. Arguments: "pois" (the place in each language) and "lang" (the
 * language to show; the first entry when none matches). Map updates pause while it is on screen.
 */
public class DetailFragment extends Fragment implements View.OnClickListener {
    public Listener listener;

    public interface Listener {
        void closeDetail();

        void pauseUpdates();

        void resumeUpdates();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that is not a Listener is only logged; listener then stays null.
            listener = (Listener) context;
        } catch (ClassCastException e) {
            ErrorLogger.logger.log(e.getLocalizedMessage(), new Object[0]);
            Analytics.logEvent("Protocol is null", "DetailFragment");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.detail, container, false);
        TextView titleView = view.findViewById(R.id.detail_title);
        TextView textView = view.findViewById(R.id.detail_text);
        view.findViewById(R.id.detail_close).setOnClickListener(this);
        Bundle data = getArguments();
        if (data != null) {
            ArrayList<Attraction> pois = data.getParcelableArrayList("pois");
            String lang = data.getString("lang");
            Attraction shown = null;
            // The first entry whose lang equals the argument wins. A null or unmatched lang falls
            // back to pois.get(0), for example "de" among ["en", "fr"] shows the "en" entry. A
            // missing or empty list leaves both views with their layout text.
            if (pois != null) {
                for (Attraction poi : pois) {
                    if (poi.lang != null && poi.lang.equals(lang)) {
                        shown = poi;
                        break;
                    }
                }
                if (shown == null && !pois.isEmpty()) {
                    shown = pois.get(0);
                }
            }
            if (shown != null) {
                titleView.setText(shown.name);
                textView.setText(shown.desc);
            }
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        listener.pauseUpdates();
    }

    @Override
    public void onPause() {
        super.onPause();
        listener.resumeUpdates();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.detail_close) {
            listener.closeDetail();
        }
    }
}
