/*
 * Shows the host's attractions in a ListView through AttractionsAdapter and reports taps back to
 * the host. onAttach binds the host activity as listener, onCreateView copies the host's list into
 * the adapter, and an item tap looks up that copy by position, closes the list, and then asks the
 * host to move the camera to the item.
 */
package app.nav;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.soltato.all.R;

import java.util.ArrayList;
import java.util.List;

import adapter.AttractionsAdapter;
import app.billing.Analytics;
import logging.ErrorLogger;
import model.Attraction;

/**
 * List of the attractions the host shows on the map. Tapping one closes the list and moves the map
 * to it. The host activity must implement Listener.
 */
public class AttractionsListFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    public Listener listener;
    public AttractionsAdapter adapter;

    public interface Listener {
        void closeAttractionsList();

        List<Attraction> getAttractionList();

        void moveCameraToPoint(Attraction model);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not a Listener is only logged and reported to Analytics; listener then
        // stays null.
        try {
            listener = (Listener) context;
        } catch (ClassCastException e) {
            ErrorLogger.logger.log(e.getLocalizedMessage(), new Object[0]);
            Analytics.logEvent("Protocol is null", "AttractionsListFragment");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.attractions_list, container, false);
        ListView listView = view.findViewById(R.id.attractions_list_lv);
        adapter = new AttractionsAdapter(getContext());
        List<Attraction> attractions = listener.getAttractionList();
        if (attractions != null) {
            // The adapter gets a copy, so its rows stay as they were when the view was built even
            // if the host's list changes later. A null list leaves adapter.attractions as the
            // adapter built it.
            adapter.attractions = new ArrayList<>(attractions);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        view.findViewById(R.id.attractions_list_close).setOnClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the same copy the adapter shows, so it matches the tapped row.
        Attraction attraction = adapter.attractions.get(position);
        listener.closeAttractionsList();
        listener.moveCameraToPoint(attraction);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.attractions_list_close) {
            listener.closeAttractionsList();
        }
    }
}
