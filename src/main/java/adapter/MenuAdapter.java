/*
 * Renders menu rows from the items string array, each with a text label and an icon chosen by row
 * position. The array starts empty, so the list shows nothing until a caller assigns labels. Icons
 * follow the position, not the label text.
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

public final class MenuAdapter extends BaseAdapter {

    public Context context;
    /**
     * getCount reads this array's length, so assigning a new array changes the row count.
     */
    public String[] items = {};//0 initial value

    public MenuAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getCount(){
        return items.length;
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

            view = inflater.inflate(R.layout.menu_item, parent, false);
        }
        TextView title = view.findViewById(R.id.menu_item_tv);
        title.setText(items[position]);

        ImageView icon = view.findViewById(R.id.menu_item_iv);

        // Positions 0, 3, 4 and 5 set an email, settings, downward-arrow and save icon. Positions
        // 1, 2 and any past 5 leave the ImageView untouched.
        switch (position){
            case 0:
                icon.setImageDrawable(context.getDrawable(R.drawable.ic_email_black_24dp));
                break;
            case 1:

                break;
            case 2:

                break;
            case 3:
                icon.setImageDrawable(context.getDrawable(R.drawable.ic_settings_black_24dp));
                break;
            case 4:
                icon.setImageDrawable(context.getDrawable(R.drawable.ic_arrow_downward_black_24dp));
                break;
            case 5:
                icon.setImageDrawable(context.getDrawable(R.drawable.ic_save_black_24dp));
                break;
        }

        return view;
    }
}
