/*
 * Feeds a list view with one row per Attraction in the public attractions list, showing its name
 * and a poster image. getView reuses a recycled row when one is passed in and otherwise inflates
 * the row layout. The poster is a JPEG from app-private storage when that file exists, or else a
 * bundled placeholder drawable; Picasso loads either one.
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

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import model.Attraction;
import app.util.AppUtils;

public final class AttractionsAdapter extends BaseAdapter {
    public Context context;
    /**
     * Row count follows this list's size, so callers change what is shown by filling or replacing
     * it.
     */
    public List<Attraction> attractions = new ArrayList<>();

    public AttractionsAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getCount(){
        return attractions.size();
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

            view = inflater.inflate(R.layout.attractions_adapter, parent, false);
        }
        TextView title = view.findViewById(R.id.attractions_adapter_title);
        ImageView posterView = view.findViewById(R.id.attractions_adapter_icon);


        final Attraction attraction = attractions.get(position);
        title.setText(attraction.name);

        // Builds filesDir/<active app id>/690/<uid>.jpg, so for uid 42 the file is 690/42.jpg
        // inside the app id folder.
        File imgDirPath = new File(context.getFilesDir(), AppUtils.getActiveAppId());
        StringBuilder fileNameBuilder = new StringBuilder();
        fileNameBuilder.append(690);
        fileNameBuilder.append("/");
        fileNameBuilder.append(attraction.uid);
        fileNameBuilder.append(".jpg");
        File imgPath = new File(imgDirPath, fileNameBuilder.toString());

        // Both branches load an image, so a recycled row is always given a new poster, real or
        // placeholder.
        if(imgPath.exists()){
            Picasso.get()
                    .load(imgPath)
                    .into(posterView, null);
        }else{
            Picasso loader = Picasso.get();
            loader.load(R.drawable.no_image)
                    .into(posterView, null);
        }

        return view;
    }

}
