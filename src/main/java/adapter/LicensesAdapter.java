/*
 * Shows a fixed list of third-party library credits, one row per library with its name and license
 * notice. The two texts come from parallel arrays matched by index, and a row is inflated only
 * when no recycled view is passed in.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soltato.all.R;

public final class LicensesAdapter extends BaseAdapter {

    public Context context;
    /**
     * Index i here pairs with index i in license, and each array has four entries.
     */
    public String[] titles = {
            "Graphhopper", "Picasso", "RxJava2", "OkHttp"
    };

    public String[] license = {
            "graphhopper/graphhopper is licensed under the Apache License 2.0",
            "Copyright 2013 Square, Inc. Licensed under the Apache License, Version 2.0 (the \"License\")",
            "Copyright 2015 The RxAndroid authors. Licensed under the Apache License, Version 2.0 (the \"License\")",
            "Copyright 2019 Square, Inc. Licensed under the Apache License, Version 2.0 (the \"License\")"
    };

    public LicensesAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getCount(){
        // Row count comes from titles alone, so license must hold at least as many entries or
        // getView throws ArrayIndexOutOfBoundsException.
        return titles.length;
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

            view = inflater.inflate(R.layout.used_libraries, parent, false);
        }

        TextView title = view.findViewById(R.id.used_libraries_title);
        TextView text = view.findViewById(R.id.used_libraries_text);

        title.setText(titles[position]);
        text.setText(license[position]);

        return view;
    }

}
