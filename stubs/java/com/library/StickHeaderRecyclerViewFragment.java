/*
 * Stand-in for the sticky-header library's page (com.library.StickHeaderRecyclerViewFragment): one page of a
 * StickHeaderViewPager. It creates its own RecyclerView (getScrollView()), calls bindData() so the subclass sets it
 * up (layout manager, adapter - a RecyclerWithHeaderAdapter), and reports the RecyclerView's scrolling to the
 * StickHeaderViewPager it is shown in.
 */
package com.library;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class StickHeaderRecyclerViewFragment extends Fragment {

    private String mTitle;
    private RecyclerView mRecyclerView;

    /** Tab title of this page. */
    public void setTitle(String title) {
        mTitle = title;
    }

    String getTitle() {
        return mTitle;
    }

    /** This page's RecyclerView; there from onCreateView on. */
    public RecyclerView getScrollView() {
        return mRecyclerView;
    }

    /** Sets up getScrollView(); called while the view is created. */
    public abstract void bindData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRecyclerView = new RecyclerView(getContext());
        mRecyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bindData();
        // The container is the StickHeaderViewPager's own ViewPager.
        if (container != null && container.getParent() instanceof StickHeaderViewPager) {
            final StickHeaderViewPager stickHeaderViewPager = (StickHeaderViewPager) container.getParent();
            // Added, not set: a listener the subclass sets with setOnScrollListener does not replace it.
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    stickHeaderViewPager.onPageScrolled(recyclerView);
                }
            });
            stickHeaderViewPager.attachPage(mRecyclerView);
        }
        return mRecyclerView;
    }
}
