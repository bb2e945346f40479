/*
 * Adapter for an AdapterView that shows a list of AppData entries, each row giving the app's name
 * and a logo loaded with Glide. Tapping a row's card passes that entry's package to
 * Utils.gotoPlayStore.
 */
package com.lannevia.buigodonwloader.apps;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.lannevia.buigodonwloader.R;

import java.util.List;

public class AppsAdapter extends BaseAdapter {
    private Activity activity;
    private List<AppData> appLists;
    AppsAdapter(Activity a, List<AppData> appLists) {

        activity = a;
        this.appLists = appLists;
    }

    public int getCount() {
        return appLists.size();
    }

    public AppData getItem(int position) {
        return appLists.get(position);
    }

    /**
     * Uses the position as the id, so ids are only stable while the list keeps its order.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a new row on every call, and captures the entry as final so the click handler opens
     * the package of the row that was tapped.
     */
    public View getView(int position,  View convertView, ViewGroup parent) {

        View vi = LayoutInflater.from(activity).inflate(R.layout.app_row, parent, false);
        final AppData appData = appLists.get(position);

        TextView name = vi.findViewById(R.id.appname);
        CardView cv = vi.findViewById(R.id.cardView);
        ImageView logo = vi.findViewById(R.id.logo);
        name.setText(appData.getName());
        Glide.with(activity).load(appData.getLogo()).into(logo);

        cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.getInstance().gotoPlayStore(activity,appData.getPakage());
            }
        });

        return vi;
    }


}
