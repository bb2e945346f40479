/*
 * Checks the Recent and Gallery video lists against real files. setUp resolves both folders
 * through PathUtil and turns off both ad networks so that switching to Gallery happens at once,
 * write creates files with chosen modification times, and the helpers click cells and read the
 * intents, dialogs, popup menus and toasts that follow. Separate tests cover the player activity,
 * sharing through a media scanner that completes at once, and the endless-scroll listener driven
 * by a faked layout manager.
 */
package com.lannevia.buigodonwloader;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.widget.ListView;
import android.widget.VideoView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {
    private File recent;
    private File gallery;

    @Before
    public void setUp() {
        recent = new File(PathUtil.getRootDirPath());
        gallery = new File(PathUtil.getRootDirPathGallery());
        // With neither network filled there is no ad dialog, so a tab switch needs no waiting.
        com.facebook.ads.InterstitialAd.noFill = true;
        com.google.android.gms.ads.InterstitialAd.noFill = true;
    }

    @After
    public void fillAds() {
        com.facebook.ads.InterstitialAd.noFill = false;
        com.google.android.gms.ads.InterstitialAd.noFill = false;
    }

    private static File write(File dir, String name, long modified) throws IOException {
        // Parent folders are created as needed, and each file's content includes its name, so
        // copies can be compared byte for byte.
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), ("video " + name).getBytes());
        // The modification time decides the file's place in the Recent list.
        file.setLastModified(modified);
        return file;
    }

    /** The list as drawn: the next frame lays it out. */
    private static RecyclerView list(MainActivity activity, int id) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity.findViewById(id);
    }

    private static MainActivity openGallery() {
        MainActivity activity = MainActivityTest.start();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_gallery);
        return activity;
    }

    /** Clicks the button in the cell shown at the position and returns the "url" the player got. */
    private static String playAt(MainActivity activity, RecyclerView list, int position, int button) {
        list.getChildAt(position).findViewById(button).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees the intent
        // started by this click.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }

    @Test
    public void recentListsNestedFilesNewestFirstWithoutJson() throws IOException {
        // Three videos at three folder depths, with times of 1, 3 and 2 million ms, plus a newer
        // .json file.
        File a = write(recent, "a.mp4", 1_000_000);
        File b = write(new File(recent, "x"), "b.mp4", 3_000_000);
        File c = write(new File(recent, "x/y"), "c.mp4", 2_000_000);
        write(recent, "clip.json", 4_000_000);
        MainActivity activity = MainActivityTest.start();
        RecyclerView list = list(activity, R.id.recycler_view);
        // Recent lays its cells out in three columns.
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(3, list.getAdapter().getItemCount());
        String[] played = new String[3];
        for (int i = 0; i < 3; i++) {
            played[i] = playAt(activity, list, i, R.id.btnPlay);
        }
        // Newest first gives b (3,000,000), c (2,000,000), then a (1,000,000); nested folders are
        // searched, and the .json file is left out even though it is the newest.
        assertArrayEquals(new String[]{b.getPath(), c.getPath(), a.getPath()}, played);
    }

    @Test
    public void playerPlaysTheGivenPath() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoViewActivity.class).putExtra("url", "/videos/a.mp4");
        VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
        assertEquals("/videos/a.mp4", video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void saveCopiesIntoNewGalleryFolder() throws IOException {
        // A file with no extension, in a state where the gallery folder does not yet exist.
        File a = write(recent, "a", 1_000);
        assertFalse(gallery.exists());
        MainActivity activity = MainActivityTest.start();
        list(activity, R.id.recycler_view).getChildAt(0).findViewById(R.id.ibSaveToGallery).performClick();
        // Saving creates the gallery folder and writes the copy under the name with .mp4 appended.
        assertArrayEquals(Files.readAllBytes(a.toPath()), Files.readAllBytes(new File(gallery, "a.mp4").toPath()));
        assertEquals("Saved to gallery.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void galleryPagesBy31AndPlays() throws IOException {
        // Forty gallery files, all with the same modification time.
        for (int i = 0; i < 40; i++) {
            write(gallery, "v" + i + ".mp4", 1_000);
        }
        MainActivity activity = openGallery();
        RecyclerView list = list(activity, R.id.recycler_viewGallery);
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        // The first page holds 31 items; after scrolling to position 30, the next load brings in
        // the remaining 9, for 40 in all.
        assertEquals(31, list.getAdapter().getItemCount());
        String path = playAt(activity, list, 0, R.id.btnPlayGallery);
        // The play button hands the player the path of an existing file that sits directly in the
        // gallery folder.
        assertTrue(new File(path).exists());
        assertEquals(gallery, new File(path).getParentFile());
        list.scrollToPosition(30);
        list(activity, R.id.recycler_viewGallery);
        assertEquals(40, list.getAdapter().getItemCount());
    }

    /** Completes each scan at once, as the media scanner would. */
    @Implements(MediaScannerConnection.class)
    public static class ShadowScanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            // Reports the first path as scanned, with a fixed content URI that the share intent is
            // checked against.
            callback.onScanCompleted(paths[0], Uri.parse("content://media/external/video/7"));
        }
    }

    @Test
    @Config(shadows = ShadowScanner.class)
    public void galleryShareSendsScannedVideo() throws IOException {
        File v = write(gallery, "v.mp4", 1_000);
        MainActivity activity = openGallery();
        list(activity, R.id.recycler_viewGallery).getChildAt(0)
                .findViewById(R.id.ibSaveToGalleryGallery).performClick();
        // Sharing goes through a chooser titled with the file path. Its wrapped SEND intent
        // carries the scanned content URI as the stream, the video MIME type and the app's share
        // text.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(v.getPath(), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        assertEquals(Uri.parse("content://media/external/video/7"), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(activity.getString(R.string.share_text), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Opens the cell's overflow menu, picks Delete and presses the dialog's button. */
    private static String deleteFromOverflow(RecyclerView list, int button) {
        // The overflow button opens a popup menu whose first row is Delete; the confirmation
        // dialog's message is the file name.
        list.getChildAt(0).findViewById(R.id.overflowGallery).performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String name = shadowOf(dialog).getMessage().toString();
        dialog.getButton(button).performClick();
        // Idling lets the deletion's list update and toast run before the caller checks them.
        shadowOf(getMainLooper()).idle();
        return name;
    }

    @Test
    public void galleryDeleteAsksFirst() throws IOException {
        File v = write(gallery, "v.mp4", 1_000);
        MainActivity activity = openGallery();
        RecyclerView list = list(activity, R.id.recycler_viewGallery);
        // The positive button keeps the file and its cell; only the negative button deletes both
        // and shows the toast.
        assertEquals("v.mp4", deleteFromOverflow(list, AlertDialog.BUTTON_POSITIVE));
        assertTrue(v.exists());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("v.mp4", deleteFromOverflow(list, AlertDialog.BUTTON_NEGATIVE));
        assertFalse(v.exists());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("File Deleted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void galleryDeleteThenNextPageMissesNoFile() throws IOException {
        for (int i = 0; i < 40; i++) {
            write(gallery, "v" + i + ".mp4", 1_000);
        }
        MainActivity activity = openGallery();
        RecyclerView list = list(activity, R.id.recycler_viewGallery);
        deleteFromOverflow(list, AlertDialog.BUTTON_NEGATIVE);
        // Deleting one of the first page's 31 leaves 30. Scrolling to the last one shown then
        // loads the rest, and the total of 39 shows that the next page starts at the right offset.
        assertEquals(30, list.getAdapter().getItemCount());
        list.scrollToPosition(29);
        list(activity, R.id.recycler_viewGallery);
        assertEquals(39, list.getAdapter().getItemCount());
    }

    @Test
    public void recentDeleteVideoRemovesFileAndCell() throws IOException {
        File a = write(recent, "a.mp4", 1_000);
        MainActivity activity = MainActivityTest.start();
        ViewFragment fragment = (ViewFragment) MainActivityTest.shown(activity);
        // itemsList is private, so reflection fetches the listed models that are passed straight
        // to deleteVideo.
        List<AlbumModel> listed = ReflectionHelpers.getField(fragment, "itemsList");
        fragment.deleteVideo(activity, listed.get(0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(0, list(activity, R.id.recycler_view).getAdapter().getItemCount());
        assertFalse(a.exists());
    }

    /** A list whose layout manager reports a set item count and first visible position. */
    private static RecyclerView listAt(int total, int first) {
        // Nothing is ever laid out; the overrides fix the item count and the first visible
        // position that the layout manager reports.
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()) {
            @Override
            public int getItemCount() {
                return total;
            }

            @Override
            public int findFirstVisibleItemPosition() {
                return first;
            }
        });
        return list;
    }

    @Test
    public void endlessScrollLoadsNearTheEndOnceUntilTheCountGrows() {
        // An array, so that the anonymous listener can count into it.
        int[] loads = {0};
        EndlessRecyclerOnScrollListener listener = new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                loads[0]++;
            }
        };
        // With 20 items, a first visible position of 14 does not load but 15 does.
        listener.onScrolled(listAt(20, 14), 0, 1);
        assertEquals(0, loads[0]);
        listener.onScrolled(listAt(20, 15), 0, 1);
        assertEquals(1, loads[0]);
        // At 19, with the count still 20, no second load fires until the item count grows.
        listener.onScrolled(listAt(20, 19), 0, 1);
        assertEquals(1, loads[0]);
        // Once the count is 40, position 19 is far from the end; at 35 a second load fires.
        listener.onScrolled(listAt(40, 19), 0, 1);
        assertEquals(1, loads[0]);
        listener.onScrolled(listAt(40, 35), 0, 1);
        assertEquals(2, loads[0]);
    }
}
