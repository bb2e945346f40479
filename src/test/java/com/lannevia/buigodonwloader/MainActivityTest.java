/*
 * Drives MainActivity under Robolectric: each test builds the activity, acts through the bottom
 * navigation, the options menu or nested-scroll callbacks, then drains the main looper before
 * checking the title, the fragment in frame_container, dialogs, logs and started intents. The
 * static helpers start and shown are also used by VideosTest. The two ad networks' static noFill
 * flags decide whether a tab switch waits on an interstitial, and fillAds resets them after every
 * test.
 */
package com.lannevia.buigodonwloader;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lannevia.buigodonwloader.apps.AppData;
import com.lannevia.buigodonwloader.apps.LatestApps;
import com.lannevia.buigodonwloader.apps.NewApps;
import com.lannevia.buigodonwloader.apps.PopularApps;
import com.lannevia.buigodonwloader.apps.TrendingApps;
import com.lannevia.buigodonwloader.apps.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void fillAds() {
        // Static flags outlive a test's activity, so a flag left set would make later tests skip
        // the ad.
        com.facebook.ads.InterstitialAd.noFill = false;
        com.google.android.gms.ads.InterstitialAd.noFill = false;
    }

    static MainActivity start() {
        // setup runs the lifecycle through resume and makes the window visible; idling then lets
        // the first fragment commit.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    static Fragment shown(MainActivity activity) {
        // Fragment commits are posted to the main looper, so idling first makes findFragmentById
        // return the fragment that the last action asked for.
        shadowOf(getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    @Test
    public void startShowsRecentWithNavigation() {
        MainActivity activity = start();
        // The first screen is the Recent tab, shown by ViewFragment.
        assertEquals("Recent", activity.getTitle().toString());
        assertTrue(activity.findViewById(R.id.navigation).isShown());
        assertTrue(shown(activity) instanceof ViewFragment);
    }

    /** Taps the Gallery tab; the tab follows only after the dialog's 1500 ms and the ad. */
    private void galleryTabAfterAd(String network) {
        MainActivity activity = start();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_gallery);
        // The dialog appears at once, while the tab switch waits behind it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // After 1499 of the 1500 ms the switch is still pending, so the title and the fragment are
        // still Recent's.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1499));
        assertEquals("Recent", activity.getTitle().toString());
        assertTrue(shown(activity) instanceof ViewFragment);
        // One more millisecond closes the dialog, the ad is shown, and only then does the Gallery
        // tab follow.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Gallery", activity.getTitle().toString());
        assertTrue(shown(activity) instanceof GalleryFragment);
        // The last "Load Ad" log names the network whose interstitial was shown.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Load Ad");
        assertEquals(network, logs.get(logs.size() - 1).msg);
    }

    @Test
    public void tabSwitchShowsFacebookAdFirst() {
        galleryTabAfterAd("Facebook");
    }

    @Test
    public void tabSwitchFallsBackToAdMob() {
        // With Facebook finding no fill, the activity turns to AdMob.
        com.facebook.ads.InterstitialAd.noFill = true;
        galleryTabAfterAd("AdMob");
    }

    @Test
    public void tabSwitchWithoutAdIsImmediate() {
        // With neither network filled there is no dialog, and the switch completes within the same
        // call.
        com.facebook.ads.InterstitialAd.noFill = true;
        com.google.android.gms.ads.InterstitialAd.noFill = true;
        MainActivity activity = start();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_gallery);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("Gallery", activity.getTitle().toString());
        assertTrue(shown(activity) instanceof GalleryFragment);
    }

    @Test
    public void recreationKeepsGalleryTab() {
        com.facebook.ads.InterstitialAd.noFill = true;
        com.google.android.gms.ads.InterstitialAd.noFill = true;
        // setup without idling; the shown call below idles so the Gallery fragment is committed
        // before recreate saves the state.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationView) controller.get().findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_gallery);
        shown(controller.get());
        // recreate destroys and rebuilds the activity from its saved instance state, and the
        // selection, the title and the fragment all come back as Gallery.
        MainActivity activity = controller.recreate().get();
        assertEquals(R.id.navigation_gallery, ((BottomNavigationView) activity.findViewById(R.id.navigation)).getSelectedItemId());
        assertEquals("Gallery", activity.getTitle().toString());
        assertTrue(shown(activity) instanceof GalleryFragment);
    }

    @Test
    public void navigationHidesOnScrollDownAndShowsOnScrollUp() {
        MainActivity activity = start();
        View navigation = activity.findViewById(R.id.navigation);
        View content = activity.findViewById(R.id.frame_container);
        CoordinatorLayout coordinator = (CoordinatorLayout) navigation.getParent();
        // The bar must be laid out, since the hidden position below is measured against its
        // height.
        assertTrue(navigation.getHeight() > 0);

        // CoordinatorLayout returns true only when some child's behavior accepts the vertical
        // nested scroll.
        assertTrue(coordinator.onStartNestedScroll(content, content, ViewCompat.SCROLL_AXIS_VERTICAL));
        // A 12-pixel scroll down, once a second of animation has passed, moves the bar down by its
        // full height; 12 pixels up brings it back to 0.
        coordinator.onNestedPreScroll(content, 0, 12, new int[2]);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(navigation.getHeight(), navigation.getTranslationY(), 0f);
        coordinator.onNestedPreScroll(content, 0, -12, new int[2]);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, navigation.getTranslationY(), 0f);

        // A horizontal scroll is refused, so the following pre-scroll moves nothing and the bar
        // stays at 0.
        assertFalse(coordinator.onStartNestedScroll(content, content, ViewCompat.SCROLL_AXIS_HORIZONTAL));
        coordinator.onNestedPreScroll(content, 0, 12, new int[2]);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, navigation.getTranslationY(), 0f);
    }

    /**
     * Builds the options menu on a bare MenuBuilder, selects the item as a tap would, and returns
     * the app grid of the fragment that became visible.
     */
    private GridView chooseMoreApps(MainActivity activity, int itemId) {
        Menu menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        // A true result means the activity handled the item itself.
        assertTrue(activity.onOptionsItemSelected(menu.findItem(itemId)));
        return shown(activity).getView().findViewById(R.id.applist);
    }

    @Test
    public void moreAppsShowEachCategory() {
        MainActivity activity = start();
        Utils utils = Utils.getInstance();
        int[] items = {R.id.action_latest_apps, R.id.action_trending_apps, R.id.action_popular_apps, R.id.action_new_apps};
        String[] titles = {"Latest apps", "Trending apps", "Popular apps", "New apps"};
        Class<?>[] fragments = {LatestApps.class, TrendingApps.class, PopularApps.class, NewApps.class};
        List<?>[] categories = {utils.getCategoryOne(), utils.getCategoryTwo(), utils.getCategoryThree(), utils.getCategoryFour()};
        // For each menu item, the test checks the title and the fragment class, and that the grid
        // holds one child per app of the matching Utils category, in order and with the app names
        // shown.
        for (int i = 0; i < items.length; i++) {
            GridView grid = chooseMoreApps(activity, items[i]);
            assertEquals(titles[i], activity.getTitle().toString());
            assertEquals(fragments[i], shown(activity).getClass());
            // An empty category would make the size check pass trivially, so non-emptiness is
            // asserted first.
            assertFalse(categories[i].isEmpty());
            assertEquals(categories[i].size(), grid.getChildCount());
            for (int j = 0; j < categories[i].size(); j++) {
                TextView name = grid.getChildAt(j).findViewById(R.id.appname);
                assertEquals(((AppData) categories[i].get(j)).getName(), name.getText().toString());
            }
        }
        // Pins the first name of the first category, as read from the bundled apps.json.
        assertEquals("Clip Maker", utils.getCategoryOne().get(0).getName());
    }

    @Test
    public void appCardOpensStorePageOrWebPage() {
        MainActivity activity = start();
        // The second app of the second category backs the second card of the Trending grid.
        AppData app = Utils.getInstance().getCategoryTwo().get(1);
        GridView grid = chooseMoreApps(activity, R.id.action_trending_apps);
        grid.getChildAt(1).findViewById(R.id.cardView).performClick();
        // Without activity checking, Robolectric records startActivity even when nothing resolves,
        // so the market intent is what gets started.
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=" + app.getPakage()), market.getData());

        // No store app: only the browser takes the web page.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPakage()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        // checkActivities(true) makes startActivity throw ActivityNotFoundException for intents
        // nothing resolves; the market URI has no resolver, so Utils.gotoPlayStore falls back to
        // the web URI that the browser was registered for.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        grid.getChildAt(1).findViewById(R.id.cardView).performClick();
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void emptyCategoryLeavesGridWithoutAdapter() {
        // Utils is a single shared instance that later tests read, so category four is emptied
        // only for this test and restored in the finally block.
        MainActivity activity = start();
        List<AppData> category = Utils.getInstance().getCategoryFour();
        List<AppData> saved = new ArrayList<>(category);
        category.clear();
        try {
            // An empty category leaves the grid with no adapter at all, rather than an empty one.
            assertNull(chooseMoreApps(activity, R.id.action_new_apps).getAdapter());
        } finally {
            category.addAll(saved);
        }
    }
}
