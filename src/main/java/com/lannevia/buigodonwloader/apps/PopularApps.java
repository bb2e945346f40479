/*
 * Fills a grid with the apps in the Utils singleton's third category list, using AppsAdapter for
 * the cells; the fragment_apps layout and applist grid are shared with the other app tabs.
 */
package com.lannevia.buigodonwloader.apps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.lannevia.buigodonwloader.R;

public class PopularApps extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.fragment_apps, container, false);
        GridView gridView = rootView.findViewById(R.id.applist);

        // An empty category leaves the grid with no adapter, so it draws no cells.
        if(Utils.getInstance().getCategoryThree().size()>0){
            AppsAdapter adapter = new AppsAdapter(getActivity(), Utils.getInstance().getCategoryThree());
            gridView.setAdapter(adapter);
        }




        return rootView;
    }
}
