/*
 * Hosts a bottom bar that switches the main area between the recent view and the gallery. An
 * options menu opens four app-list screens in the same area. Before a tab switch it shows a ready
 * interstitial, trying Facebook first and then AdMob, and switches only once that ad is closed.
 * Both ads load in onCreate and reload after each close, so a later tap can show one again. The
 * bottom bar also gets the behavior that hides it while scrolling.
 */
package com.lannevia.buigodonwloader;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lannevia.buigodonwloader.apps.LatestApps;
import com.lannevia.buigodonwloader.apps.NewApps;
import com.lannevia.buigodonwloader.apps.PopularApps;
import com.lannevia.buigodonwloader.apps.TrendingApps;
import com.lannevia.buigodonwloader.apps.Utils;

public class MainActivity extends AppCompatActivity {

    /**
     * This listener is built during field initialization, before onCreate assigns fbfull,
     * admobfull and progressDialog. It only reads them when a tab is tapped, by which time they
     * are set.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Returning true for a handled tab marks it selected; any other id returns false and
            // the selection stays.
            switch (item.getItemId()) {
                case R.id.navigation_recent:
                    // On an ad path the title and fragment change only in the dismissal callback,
                    // after the user closes the ad.
                    if (fbfull.isAdLoaded()) {
                        Log.e("Load Ad", "Facebook");
                        progressDialog.show();
                        // setAdListener replaces any earlier listener, so the callback matches the
                        // tab tapped last.
                        fbfull.setAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {

                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                // Switching here, not before the ad is shown, keeps the old screen
                                // behind the ad.
                                setTitle(getString(R.string.fragment_title_recent));
                                loadFragment(new ViewFragment());
                                // Loading again after dismissal readies an ad for the next tap.
                                fbfull.loadAd();
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                Log.e("Ad Error", "Facebook - StartActivity");
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {

                            }

                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }
                        });

                        // The 1.5 s delay keeps the "Ads Loading" dialog up before the ad shows.
                        // Handler() binds to the main thread's looper here.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                progressDialog.dismiss();
                                fbfull.show();
                            }
                        }, 1500);
                    } else if (admobfull.isLoaded()) {
                        // Reached only when no Facebook ad is loaded. It uses the same dialog,
                        // delay and close-then-switch steps with AdMob's listener.
                        Log.e("Load Ad", "AdMob");
                        progressDialog.show();
                        admobfull.setAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(int i) {
                                super.onAdFailedToLoad(i);
                                Log.e("Ad Error", "AdMob - StartActivity");
                            }

                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                setTitle(getString(R.string.fragment_title_recent));
                                loadFragment(new ViewFragment());
                                admobfull.loadAd(new AdRequest.Builder().build());
                            }
                        });

                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                progressDialog.dismiss();
                                admobfull.show();
                            }
                        }, 1500);
                    } else {
                        // With no ad ready, the tab switches at once.
                        Log.e("Load Ad", "No");
                        setTitle(getString(R.string.fragment_title_recent));
                        loadFragment(new ViewFragment());
                    }
                    // Returns true at once even on ad paths, so the tab highlights before its
                    // content changes.
                    return true;
                // The gallery tab repeats the same three-way choice; its AdMob listener logs
                // nothing on load failure.
                case R.id.navigation_gallery:
                    if (fbfull.isAdLoaded()) {
                        Log.e("Load Ad", "Facebook");
                        progressDialog.show();
                        fbfull.setAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {

                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                setTitle(getString(R.string.fragment_title_gallery));
                                loadFragment(new GalleryFragment());
                                fbfull.loadAd();
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                Log.e("Ad Error", "Facebook - StartActivity");
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {

                            }

                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }
                        });

                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                progressDialog.dismiss();
                                fbfull.show();
                            }
                        }, 1500);
                    } else if (admobfull.isLoaded()) {
                        Log.e("Load Ad", "AdMob");
                        progressDialog.show();
                        admobfull.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                setTitle(getString(R.string.fragment_title_gallery));
                                loadFragment(new GalleryFragment());
                                admobfull.loadAd(new AdRequest.Builder().build());
                            }
                        });

                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                progressDialog.dismiss();
                                admobfull.show();
                            }
                        }, 1500);
                    } else {
                        Log.e("Load Ad", "No");
                        setTitle(getString(R.string.fragment_title_gallery));
                        loadFragment(new GalleryFragment());
                    }
                    return true;
            }
            return false;
        }
    };

    private com.facebook.ads.InterstitialAd fbfull;
    private InterstitialAd admobfull;

    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The bar must be a direct child of a CoordinatorLayout. Its layout params are cast to
        // CoordinatorLayout.LayoutParams to attach the scroll-hiding behavior.
        BottomNavigationView navView = findViewById(R.id.navigation);
        navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        ((CoordinatorLayout.LayoutParams) navView.getLayoutParams()).setBehavior(new BottomShitBehavior());
        // Runs on every creation, including after recreation.
        Utils.getInstance().loadApps(this);

        // load first fragment; after recreation the restored fragment and its saved title stay.
        if (savedInstanceState == null) {
            setTitle(getString(R.string.fragment_title_recent));
            loadFragment(new ViewFragment());
        } else {
            setTitle(savedInstanceState.getCharSequence("title"));
        }

        // Touches outside the dialog do not close it; the delayed runnable dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Ads Loading");
        progressDialog.setCanceledOnTouchOutside(false);

        // Each ad starts loading at once so one may be ready by the first tab tap.
        fbfull = new com.facebook.ads.InterstitialAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");
        fbfull.loadAd();

        admobfull = new InterstitialAd(this);
        // The AdMob unit id must be set before loadAd is called.
        admobfull.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
        admobfull.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the key that onCreate reads back after recreation.
        outState.putCharSequence("title", getTitle());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_apps, menu);
        return true;
    }

    /**
     * Each "more apps" entry shows its category in frame_container, as the tabs do.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu entries switch screens directly, without an ad. Unknown ids go to the superclass,
        // which skips the title update.
        switch (item.getItemId()) {
            case R.id.action_latest_apps:
                loadFragment(new LatestApps());
                break;
            case R.id.action_trending_apps:
                loadFragment(new TrendingApps());
                break;
            case R.id.action_popular_apps:
                loadFragment(new PopularApps());
                break;
            case R.id.action_new_apps:
                loadFragment(new NewApps());
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        setTitle(item.getTitle());
        return true;
    }

    private void loadFragment(Fragment fragment) {
        // load fragment
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_container, fragment);
        transaction.commit();
    }
}
