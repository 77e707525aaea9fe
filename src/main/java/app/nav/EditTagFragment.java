/*
 * Lets the user edit a favourite's name in a text field and saves it with AppUtils.saveFavorite.
 * The host assigns listener and attraction before the view is created, because onCreateView
 * prefills the field from attraction and both buttons call listener.closeEdit.
 */
package app.nav;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.soltato.all.R;

import app.util.AppUtils;
import model.Attraction;

/**
 * Renames a favourite. The host sets listener and attraction before adding the fragment; save
 * stores the new name in the favourites of the active region.
 */
public class EditTagFragment extends Fragment implements View.OnClickListener {
    public Listener listener;
    public Attraction attraction;
    public EditText nameView;

    public interface Listener {
        void closeEdit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.edit_tag, container, false);
        nameView = view.findViewById(R.id.edit_tag_name);
        if (attraction != null) {
            nameView.setText(attraction.name);
        }
        view.findViewById(R.id.edit_tag_save).setOnClickListener(this);
        view.findViewById(R.id.edit_tag_close).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.edit_tag_save) {
            if (attraction != null) {
                // The new name is written into the object the host passed in before it is saved,
                // so the host's instance shows it too. With no attraction, nothing is saved but
                // the screen still closes.
                attraction.name = nameView.getText().toString();
                AppUtils.saveFavorite(attraction);
            }
            listener.closeEdit();
        } else if (id == R.id.edit_tag_close) {
            listener.closeEdit();
        }
    }
}
