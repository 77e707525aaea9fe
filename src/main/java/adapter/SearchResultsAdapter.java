/*
 * Shows search suggestions either as categories or as places, using one row layout with a title
 * and an icon. Both getCount and getView pick the list by whether folders is null, so the count
 * and the rows stay consistent. The constructor initialises locale data through LocaleUtils before
 * anything else.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltato.all.R;

import java.util.ArrayList;
import java.util.List;

import locale.LocaleUtils;
import model.Attraction;
import model.Category;

public final class SearchResultsAdapter extends BaseAdapter {
    public List<Attraction> places = new ArrayList<>();
    /**
     * Starts as an empty list rather than null, so places are shown only after a caller sets
     * folders to null.
     */
    public List<Category> folders = new ArrayList<>();
    public Context context;

    public SearchResultsAdapter(Context context){
        LocaleUtils.initLocale();
        this.context = context;
    }

    @Override
    public int getCount(){

        // An empty but non-null folders list yields zero rows even when places holds results.
        if(folders != null){
            return folders.size();
        }else{
            return places.size();
        }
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
    public View getView(int position, View view, ViewGroup parent){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(view == null){

            view = inflater.inflate(R.layout.action_bar_search, parent, false);
        }

        TextView title = view.findViewById(R.id.action_bar_search_tv);
        ImageView icon = view.findViewById(R.id.action_bar_search_icon);

        if(folders != null){
            title.setText(Category.getName(folders.get(position)));
            icon.setImageDrawable(context.getDrawable(R.drawable.ic_folder_open_black_24dp));
        }else{
            title.setText(places.get(position).name);
            icon.setImageDrawable(context.getDrawable(R.drawable.ic_place_black_24dp));
        }

        return view;
    }

}
