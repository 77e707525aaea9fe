/*
 * Lists regions from a RegionItem array supplied at construction, showing each region's name and a
 * size label. The array reference is kept as given, so changes to its elements show on the next
 * redraw.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soltato.all.R;
import com.soltato.all.myobjects.RegionItem;

public final class RegionAdapter extends BaseAdapter {

    public Context context;
    public RegionItem[] regions;

    public RegionAdapter(Context context, RegionItem[] regions){
        this.context = context;
        this.regions = regions;
    }

    @Override
    public int getCount(){
        return regions.length;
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

            view = inflater.inflate(R.layout.region_item, parent, false);
        }

        TextView title = view.findViewById(R.id.region_item_tv);
        TextView size = view.findViewById(R.id.region_item_size);

        title.setText(regions[position].name);
        // Concatenates the s_mb.a value with " Mb", so a value of 12 reads "12 Mb".
        size.setText("" + regions[position].s_mb.a + " Mb");

        return view;
    }

}
