/*
 * Hides a BottomNavigationView while content scrolls down and brings it back on scrolling up. It
 * does this as a CoordinatorLayout behavior, which MainActivity attaches to its bottom bar.
 * CoordinatorLayout asks onStartNestedScroll whether to follow a scroll, then passes each step's
 * distance to onNestedPreScroll.
 */
package com.lannevia.buigodonwloader;

import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * hide bottom BottomNavigationView when scroll
 */
public class BottomShitBehavior extends CoordinatorLayout.Behavior<BottomNavigationView> {

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, BottomNavigationView child, View dependency) {
        // Declares a dependency on any FrameLayout sibling, so CoordinatorLayout lays those out
        // before the bar.
        return dependency instanceof FrameLayout;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, BottomNavigationView child, View target, int dx, int dy, int[] consumed) {
        // A dy of zero leaves the bar as it is. consumed is never written, so the scrolling view
        // keeps the whole distance.
        if (dy < 0) {
            showBottomNavigationView(child);
        } else if (dy > 0) {
            hideBottomNavigationView(child);
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, BottomNavigationView child, View directTargetChild, View target, int nestedScrollAxes) {
        // Exact equality means only purely vertical scrolls are followed.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    private void hideBottomNavigationView(BottomNavigationView view) {
        // Moving the bar down by its own height puts it fully below its resting place.
        view.animate().translationY(view.getHeight());
    }

    private void showBottomNavigationView(BottomNavigationView view) {
        view.animate().translationY(0);
    }
}
