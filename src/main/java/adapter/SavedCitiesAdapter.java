/*
 * Lists saved cities from a caller-supplied list, each row showing the city name and a remove
 * icon. Tapping the icon opens a yes/no dialog, and its yes button hands the city id and the host
 * to a RegionClickListener. The host is typed as the empty SavedCitiesHost interface but is cast
 * to MenuFragment on click, so it has to be a MenuFragment.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.soltato.all.R;
import com.soltato.all.myobjects.RegionItem;

import java.util.ArrayList;

import app.nav.MenuFragment;
import app.nav.NoOpDialogListener;
import app.nav.RegionClickListener;

public final class SavedCitiesAdapter extends BaseAdapter {

    public Context context;
    public SavedCitiesHost host;
    public ArrayList<RegionItem> cities;

    public interface SavedCitiesHost{
    }

    public SavedCitiesAdapter(Context context, ArrayList<RegionItem> items, SavedCitiesHost host){
        this.context = context;
        this.host = host;
        // Keeps the caller's list object itself, so items added or removed through that list
        // change getCount.
        cities = items;
    }

    @Override
    public int getCount(){
        return cities.size();
    }

    @Override
    public Object getItem(int position){
        return null;
    }

    @Override
    public long getItemId(int position){
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(view == null){

            view = inflater.inflate(R.layout.saved_city_item, parent, false);
        }
        TextView title = view.findViewById(R.id.saved_city_item_tv);
        title.setText(cities.get(position).name);

        ImageView removeIv = view.findViewById(R.id.rsaved_city_item_remove);
        // The listener is set again on every getView call, so a recycled row's icon acts on its
        // new position. The name and id are read from the list when the icon is clicked, not when
        // the row is bound.
        removeIv.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                String name = cities.get(position).name;
                String cityId = cities.get(position).id;
                MenuFragment fragment = (MenuFragment) host;
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
                builder.setTitle("Remove " + name + " ?");
                builder.setPositiveButton(fragment.getString(R.string.yes), new RegionClickListener(fragment, cityId));
                builder.setNegativeButton(fragment.getString(R.string.no), new NoOpDialogListener());
                builder.show();
            }
        });
        return view;
    }
}
