package com.lannevia.buigodonwloader.apps;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Holds the four "more apps" categories, filled once from assets/apps.json, and opens an app's
 * store page.
 */
public class Utils {
    private static Utils instance;

    private final List<AppData> categoryOne = new ArrayList<>();
    private final List<AppData> categoryTwo = new ArrayList<>();
    private final List<AppData> categoryThree = new ArrayList<>();
    private final List<AppData> categoryFour = new ArrayList<>();
    private boolean loaded;

    public static Utils getInstance() {
        if (instance == null) {
            instance = new Utils();
        }
        return instance;
    }

    /**
     * Reads the bundled list on the first call; later calls keep the lists as they are. A broken
     * file is only logged and leaves the categories empty.
     */
    public void loadApps(Context context) {
        if (loaded) {
            return;
        }
        loaded = true;
        try (InputStream in = context.getAssets().open("apps.json")) {
            JSONObject json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            fill(categoryOne, json.getJSONArray("categoryOne"));
            fill(categoryTwo, json.getJSONArray("categoryTwo"));
            fill(categoryThree, json.getJSONArray("categoryThree"));
            fill(categoryFour, json.getJSONArray("categoryFour"));
        } catch (Exception e) {
            Log.e("loadApps", e.getMessage() + " ");
        }
    }

    private static void fill(List<AppData> category, JSONArray apps) throws Exception {
        for (int i = 0; i < apps.length(); i++) {
            JSONObject app = apps.getJSONObject(i);
            category.add(new AppData(app.getString("name"), app.getString("logo"), app.getString("package")));
        }
    }

    public List<AppData> getCategoryOne() {
        return categoryOne;
    }

    public List<AppData> getCategoryTwo() {
        return categoryTwo;
    }

    public List<AppData> getCategoryThree() {
        return categoryThree;
    }

    public List<AppData> getCategoryFour() {
        return categoryFour;
    }

    /**
     * Opens the store app on the package's page, or the store's web page where no store app is
     * installed.
     */
    public void gotoPlayStore(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
