/*
 * Lists every file under PathUtil.getRootDirPath() in a three-column grid and implements the play,
 * share and delete actions behind the adapter's callbacks. onCreateView builds the list, the
 * adapter and the grid, then fetchStoreItems walks the folder tree through fetchAllItems and
 * fetchsubItems. That walk sorts the files newest first, drops names containing "json", and passes
 * the new list to the adapter. The itemsList field and the adapter always hold the same list
 * object, which is what lets deleteVideo remove an entry and refresh the grid.
 */
package com.lannevia.buigodonwloader;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ViewFragment extends Fragment {

    /**
     * Replaced on each fetch and handed to the adapter through setList, so it stays the object the
     * adapter reads.
     */
    private List<AlbumModel> itemsList;
    private ViewAdapter mAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_store, container, false);
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        itemsList = new ArrayList<>();
        // Routes each adapter event to the methods below, using the fragment's current context.
        mAdapter = new ViewAdapter(getActivity(), itemsList, new ViewAdapter.OnMenuClick() {
            @Override
            public void OnDelete(AlbumModel album) {

                deleteVideo(getContext(),album);
            }

            @Override
            public void OnShare(AlbumModel album) {

                shareVideo(getContext(),"Share File ",album.getPath());
            }

            @Override
            public void OnPlay(AlbumModel album) {

                playVideo(getContext(),album);
            }
        });
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        // Fills the grid once before the scroll listener is attached.
        fetchStoreItems();

        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // Each load-more rescans the whole tree and replaces the list rather than
                // appending to it.
                fetchStoreItems();
            }
        });

        return rootView;
    }



    private void fetchStoreItems() {
        String path = PathUtil.getRootDirPath();
        // With no root path, nothing is loaded and the grid stays as it is.
        if (path == null)
            return;
        File file = new File(path);
        if (file.exists()) {
            try {
                itemsList = fetchAllItems(file);
                mAdapter.setList(itemsList);
                mAdapter.notifyDataSetChanged();

            } catch (Exception e) {
                Log.e("fetchStoreItems", e.getMessage() + " ");
            }
        } else {
            Log.d("fetchStoreItems", "null");
        }
    }


    public static List<AlbumModel> fetchAllItems(File file) {
        List<AlbumModel> tempItemQueue = new ArrayList<>();


        List<File> filelist = fetchsubItems(file);

        // Sorts newest first. For lastModified values 100 and 200, the 200 file comes first. Equal
        // times return 0, and because Collections.sort is stable, ties keep their listing order.
        Collections.sort(filelist, new Comparator<File>() {
            public int compare(File x1, File x2) {

                int sComp;

                if (x1.lastModified() > x2.lastModified()) {
                    sComp = -1;
                } else if (x1.lastModified() < x2.lastModified()) {
                    sComp = 1;
                } else {
                    sComp = 0;
                }
                return sComp;
            }
        });


        for (File file1 : filelist) {
            Log.d("File Name", file1.getName());
            // Matches "json" anywhere in the name, so both "a.json" and "myjsonclip.mp4" are
            // skipped.
            if(!file1.getName().contains("json")){
                // Stores the file name with its extension, its size in bytes and its absolute
                // path.
                tempItemQueue.add(new AlbumModel(file1.getName(), file1.length(), file1.getAbsolutePath()));
            }

        }


        return tempItemQueue;
    }


    /**
     * Depth-first walk that collects only non-directory entries. listFiles returns null for an
     * unreadable path or a non-directory, which gives an empty result. Order within a folder is
     * whatever listFiles returns, and fetchAllItems sorts the result afterwards.
     */
    public static List<File> fetchsubItems(File root) {
        List<File> filelist = new ArrayList<>();

        File[] listFiles = root.listFiles();
        if (listFiles == null || listFiles.length == 0)
            return filelist;
        for (File file : listFiles) {
            if (file.isDirectory()) {
                filelist.addAll(fetchsubItems(file));
            } else {
                Log.d("Sub File Name", file.getName());
                filelist.add(file);
            }
        }

        return filelist;
    }

    public void shareVideo(final Context context, String title, String videoPath){

        // Scans the file first so the completion callback receives a content Uri for it, which is
        // then sent as EXTRA_STREAM.
        MediaScannerConnection.scanFile(context, new String[]{videoPath}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("video/*");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, path);
                        shareIntent.putExtra(Intent.EXTRA_TITLE, path);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

                        context.startActivity(Intent.createChooser(shareIntent, "Share File"));
                    }
                });

    }

    public void deleteVideo(Context context, final AlbumModel album){


        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // "Cancel" sits on the positive button with no listener, so it only dismisses the dialog;
        // the delete action is on the negative button.
        builder.setTitle("Delete this ?").setMessage(album.getName()).setPositiveButton("Cancel", null).setNegativeButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final File file = new File(album.getPath());
                // If the file is already gone or can't be deleted, nothing changes.
                if(file.exists() && file.delete()){
                    // Removes the item from the list the adapter shares, then redraws the whole
                    // grid.
                    itemsList.remove(album);
                    mAdapter.notifyDataSetChanged();
                    Toast.makeText(context, "File Deleted", Toast.LENGTH_SHORT).show();
                }


            }
        });
        builder.show();
    }
    public void playVideo(Context context, AlbumModel album){

        // The context only builds the Intent; the fragment's own startActivity launches it, with
        // the file path under the key "url".
        Intent intent = new Intent(context,VideoViewActivity.class);
        intent.putExtra("url",album.getPath());
        startActivity(intent);
    }
}
