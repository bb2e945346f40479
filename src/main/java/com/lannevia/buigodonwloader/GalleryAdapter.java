/*
 * Shows the downloaded video files as rows with a thumbnail and play, share and overflow buttons.
 * It reads the list passed to its constructor, so items the owner adds or removes appear once the
 * owner notifies the adapter. Play and the popup's delete item are handed back through
 * OnMenuClick. Share is handled here: the file is scanned by the media scanner, then a send
 * chooser is opened.
 */
package com.lannevia.buigodonwloader;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.MyViewHolder> {
    private Context mContext;
    /**
     * Held by reference and only read here, never copied or changed, so the owner's list and this
     * adapter stay the same data.
     */
    private List<GalleryModel> movieList;
    private OnMenuClick onMenuClick;

    /**
     * Callback to the owner for row actions; this adapter calls OnPlay from the play button and
     * OnDelete from the popup menu.
     */
    public interface OnMenuClick {
        void OnDelete(GalleryModel gallery);

        void OnShare(GalleryModel gallery);

        void OnPlay(GalleryModel movie);
    }

    /**
     * Keeps the row's four image views so each bind reuses them without looking them up again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnailGallery;
        public ImageView overflowGallery;
        public ImageView btnPlayGallery;
        public ImageView ibSaveToGalleryGallery;

        public MyViewHolder(View view) {
            super(view);
            thumbnailGallery = view.findViewById(R.id.thumbnailGallery);
            overflowGallery = view.findViewById(R.id.overflowGallery);
            btnPlayGallery = view.findViewById(R.id.btnPlayGallery);

            ibSaveToGalleryGallery = view.findViewById(R.id.ibSaveToGalleryGallery);
        }
    }


    public GalleryAdapter(Context mContext, List<GalleryModel> movieList, OnMenuClick onMenuClick) {
        this.mContext = mContext;
        this.movieList = movieList;
        this.onMenuClick = onMenuClick;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.gallery_item_row, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        // Final so the click listeners created below capture the item of this position.
        final GalleryModel gallery = movieList.get(i);

        // The thumbnail file is rebuilt from the gallery root folder plus the item name, not taken
        // from the item's stored path.
        File f = new File(PathUtil.getRootDirPathGallery(), gallery.getName());
        Uri uri = Uri.fromFile(f);

        // The thumbnail request is made with 0.1f, so a copy at one tenth of full size shows first
        // while the full bitmap loads.
        Glide.with(mContext)
                .asBitmap()
                .load(uri)
                .thumbnail(0.1f)
                .into(myViewHolder.thumbnailGallery);


        myViewHolder.btnPlayGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMenuClick.OnPlay(gallery);
            }
        });
        myViewHolder.ibSaveToGalleryGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The share button calls this adapter's own shareVideo rather than the OnShare
                // callback.
                shareVideo(mContext, mContext.getString(R.string.share_text), gallery.getPath());
            }
        });

        myViewHolder.overflowGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing the overflow view anchors the popup at that button.
                showPopupMenu(myViewHolder.overflowGallery, gallery);
            }
        });
    }


    @Override
    public int getItemCount() {
        return movieList.size();
    }

    /**
     * The menu is built again on each tap, and its listener holds the item it was opened for.
     */
    private void showPopupMenu(View view, GalleryModel gallery) {
        PopupMenu popup = new PopupMenu(mContext, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_gallery, popup.getMenu());
        popup.setOnMenuItemClickListener(new MyMenuItemClickListener(gallery));
        popup.show();
    }

    class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
        GalleryModel gallery;

        public MyMenuItemClickListener(GalleryModel gallery) {
            this.gallery = gallery;
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            // Only action_Delete is handled and consumed by returning true; any other item falls
            // through and returns false.
            switch (menuItem.getItemId()) {
                case R.id.action_Delete:
                    onMenuClick.OnDelete(gallery);

                    return true;
                default:
            }
            return false;
        }
    }

    public void shareVideo(Context context, String message, String path) {
        // The file is scanned first so the callback receives a media Uri, and the send intent is
        // built only inside that callback, with the Uri as EXTRA_STREAM and the file path as the
        // chooser title.
        MediaScannerConnection.scanFile(context, new String[] { path }, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/*");
                share.putExtra(Intent.EXTRA_TEXT, message);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                context.startActivity(Intent.createChooser(share, path));
            }
        });
    }

}
