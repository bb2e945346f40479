/*
 * Calls onLoadMore when a linear or grid RecyclerView scrolls to within five items of its end. It
 * then blocks further calls until the item count grows.
 */
package com.lannevia.buigodonwloader;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    private boolean mLoading = true;
    private int mPreviousTotal = 0;

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        final int visibleItemCount = recyclerView.getChildCount();
        final int totalItemCount = recyclerView.getLayoutManager().getItemCount();
        final int firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

        // A load counts as finished once the item count exceeds the last recorded total. A load
        // that adds nothing leaves mLoading true, so no later call fires.
        if (mLoading && totalItemCount > mPreviousTotal) {
            mLoading = false;
            mPreviousTotal = totalItemCount;
        }

        int visibleThreshold = 5;
        // Example: 31 items, 6 attached, first visible 20 gives 25 <= 25, so a load starts.
        if (!mLoading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
            onLoadMore();
            mLoading = true;
        }
    }

    public abstract void onLoadMore();
}
