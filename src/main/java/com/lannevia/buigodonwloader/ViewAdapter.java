/*
 * Shows a list of AlbumModel items as grid cells and handles the per-cell buttons. Each cell loads
 * its thumbnail from the item's local file path with Glide. The play button passes the item to the
 * host's OnMenuClick.OnPlay. The save button copies the file into a "Biugo Downloader" folder
 * under external storage with copyFile and reports the outcome in a Toast. The adapter reads the
 * list it was given by reference, so whoever changes that list must also notify the adapter.
 */
package com.lannevia.buigodonwloader;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.List;

class ViewAdapter extends RecyclerView.Adapter<ViewAdapter.MyViewHolder> {
    /**
     * Not copied: the fragment removes from this same list object and then notifies.
     */
    private List<AlbumModel> movieList;
    private Context mContext;
    private OnMenuClick onMenuClick;

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged afterwards, as the
     * fragment's fetchStoreItems does.
     */
    public void setList(List<AlbumModel> movieList) {
        this.movieList = movieList;
    }

    /**
     * Looks up the three child views once per inflated row, so rebinding a recycled row skips
     * findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail,btnPlay,ibSaveToGallery;

        public MyViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
            btnPlay = view.findViewById(R.id.btnPlay);
            ibSaveToGallery = view.findViewById(R.id.ibSaveToGallery);
        }
    }

    public ViewAdapter(Context mContext, List<AlbumModel> movieList, OnMenuClick onMenuClick) {
        this.mContext = mContext;
        this.movieList = movieList;
        this.onMenuClick = onMenuClick;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // applies its layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.store_item_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The item is captured as final so both listeners act on this row's item; the listeners
        // are set again on every bind, so a recycled holder never keeps an earlier item.
        final AlbumModel album = movieList.get(position);


        // The 0.001f multiplier first requests a tiny preview of the same file while the full
        // bitmap loads.
        Glide.with(mContext).asBitmap()
                .load(Uri.fromFile(new File(album.getPath())))
                .thumbnail(0.001f)
                .into(holder.thumbnail);

        holder.btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                onMenuClick.OnPlay(album);
            }
        });

        holder.ibSaveToGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                File file =  new File(album.getPath());
                // For an item named "v1" this gives "<external storage>/Biugo Downloader/v1.mp4";
                // the name is used as-is, so a name that already ends in ".mp4" gets a second
                // extension.
                String dest = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Biugo Downloader/"+album.getName()+".mp4";
                try {
                    // Creates the "Biugo Downloader" folder if it is missing, so opening the
                    // destination file doesn't fail for lack of a directory.
                    new File(dest).getParentFile().mkdirs();
                    copyFile(file,new File(dest));
                    Toast.makeText(mContext, "Saved to gallery.", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "Could not save.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Needs a non-null list; an empty list yields an empty grid.
        return movieList.size();
    }


    /**
     * Callbacks the host implements to act on a single item.
     */
    public  interface OnMenuClick {

        void OnDelete(AlbumModel album);

        void OnShare(AlbumModel album);

        void OnPlay(AlbumModel album);
    }

    /**
     * Copies the whole of src into dst, creating or truncating dst, and closes the channels it
     * opened even if opening dst or the transfer throws.
     */
    public static void copyFile(File src, File dst) throws IOException
    {
        FileChannel inChannel = new FileInputStream(src).getChannel();
        FileChannel outChannel = null;
        try
        {
            outChannel = new FileOutputStream(dst).getChannel();
            // Transfers from position 0 for the source's current size.
            inChannel.transferTo(0, inChannel.size(), outChannel);
        }
        finally
        {
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }
    }
}
