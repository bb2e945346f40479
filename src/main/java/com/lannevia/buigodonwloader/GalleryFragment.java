/*
 * Lists files from the gallery folder into a two-column grid, one page at a time, and carries out
 * the play, share and delete actions from the adapter. fetchGalleryItems appends to
 * itemsListGallery, the same list the adapter reads, and uses mLoadedItems as a cursor into the
 * folder listing. A page is read when the view is created and again each time the scroll listener
 * asks for more. A confirmed delete removes the file and its entry and moves the cursor back by
 * one. Play opens VideoViewActivity with the file path.
 */
package com.lannevia.buigodonwloader;

import android.app.AlertDialog;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class GalleryFragment extends Fragment {
    /**
     * Index into the reversed folder listing of the next file to read. It keeps its value between
     * pages and also counts skipped directories.
     */
    private int mLoadedItems = 0;

    private List<GalleryModel> itemsListGallery;
    private RecyclerView recyclerView;
    private GalleryAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery, container, false);

        recyclerView = view.findViewById(R.id.recycler_viewGallery);

        // This list object is handed to the adapter, so adding to it here and then notifying
        // updates the grid.
        itemsListGallery = new ArrayList<>();
        mAdapter = new GalleryAdapter(getActivity(), itemsListGallery, new GalleryAdapter.OnMenuClick() {
            @Override
            public void OnDelete(GalleryModel gallery) {
                deleteVideo(getContext(), gallery);
            }

            @Override
            public void OnShare(GalleryModel gallery) {
                shareVideo(getContext(), getString(R.string.share_text), gallery.getPath());

            }

            @Override
            public void OnPlay(GalleryModel movie) {
                playVideo(getContext(),movie);
            }
        });

        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        recyclerView.setNestedScrollingEnabled(false);

        // The first page loads before the scroll listener is added; later pages come from
        // onLoadMore.
        fetchGalleryItems();

        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                fetchGalleryItems();
            }
        });

        return view;
    }

    private void fetchGalleryItems() {
        String uri = PathUtil.getRootDirPathGallery();
        // With the loop below running while i <= 30, one call reads up to 31 listing entries.
        final int totalLoadItem = 30;

        if (uri == null) {
            Log.d("fetchGalleryItems", "null");
        }

        File directory = new File(uri);
        if (directory.exists()) {
            try {

                // The folder is listed again on each page, and the cursor indexes this new
                // listing. If listFiles returns null, the exception is caught below and only
                // logged.
                File[] files = directory.listFiles();
                //reverse array
                List<File> list = Arrays.asList(files);
                // Arrays.asList is backed by the files array, so this reverses files itself, and
                // the loop reads it in reverse listing order.
                Collections.reverse(list);

                // load the next page of files
                for (int i = 0; i <= totalLoadItem; i++) {
                    // Example with 70 files: the first call reads indices 0 to 30 and leaves
                    // mLoadedItems at 31, the second reads 31 to 61, and the third reads 62 to 69
                    // and stops when mLoadedItems reaches 70.
                    if (i > files.length || mLoadedItems >= files.length) {
                        break;
                    }
                    File selectedFile = files[mLoadedItems];
                    // Directories add no item but still move the cursor, so a page can hold fewer
                    // than 31 entries.
                    if (!selectedFile.isDirectory()) { // check to see if this is a directory
                        Log.d("filePath", selectedFile.getName());
                        itemsListGallery.add(new GalleryModel(selectedFile.getName(), selectedFile.length(), selectedFile.getAbsolutePath()));
                        Log.d("mLoadedItems", "i=" + i + " Count=" + mLoadedItems + "  TotalVideo= " + files.length);
                    }
                    mLoadedItems++;
                }

                mAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                // Any failure ends this page, and the error is only logged.
                Log.e("fetchGalleryItems", e.getMessage() + " ");
            }
        } else {
            Log.d("fetchGalleryItems", "null");
        }


    }

    public void shareVideo(Context context, String message, String path) {
        MediaScannerConnection.scanFile(context, new String[] { path }, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/*");
                share.putExtra(Intent.EXTRA_TEXT, message);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                // Works like the adapter's shareVideo, but the chooser uses a fixed title.
                context.startActivity(Intent.createChooser(share, "Share File"));
            }
        });
    }

    /**
     * Only the button labelled "Delete", set as the negative button, deletes anything; "Cancel"
     * has no listener and just closes the dialog.
     */
    public void deleteVideo(Context context, GalleryModel gallery) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Delete this ?")
                .setMessage(gallery.getName())

                .setPositiveButton("Cancel", null)
                .setNegativeButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        File file = new File(gallery.getPath());
                        // Nothing changes unless the file exists and File.delete reports success.
                        if (file.exists() && file.delete()) {
                            //for delete file

                            // The entry is removed from the list only if the file was deleted. The
                            // files after it move up one place, so the next page starts one earlier.
                            itemsListGallery.remove(gallery);
                            mLoadedItems--;
                            mAdapter.notifyDataSetChanged();

                            Toast.makeText(context, "File Deleted", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        builder.show();
    }

    public void playVideo(Context context, GalleryModel gallery) {
        // The file path goes under the "url" key. The fragment's own startActivity launches it;
        // context only names the target class.
        Intent intent = new Intent(context, VideoViewActivity.class);
        intent.putExtra("url", gallery.getPath());
        startActivity(intent);
    }

}
