/*
 * Stand-in for the sticky-header library's list adapter (com.library.scroll.RecyclerWithHeaderAdapter): row 0 has
 * view type TYPE_HEADER (-1616) and is an empty, transparent row as tall as the StickHeaderViewPager's header + bar
 * (set through setHeaderHeight); all other view types are created by the subclass's oncreateViewHolder.
 * getItemViewType may be overridden: the base answers TYPE_HEADER for position 0 and 0 otherwise.
 */
package com.library.scroll;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerWithHeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER = -1616;

    private int mHeaderHeight;
    /** The header rows made so far, resized when the header height changes. */
    private final List<View> mHeaderViews = new ArrayList<>();

    /** Creates the holder of every view type except TYPE_HEADER. */
    public abstract RecyclerView.ViewHolder oncreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_HEADER) {
            return oncreateViewHolder(parent, viewType);
        }
        View header = new View(parent.getContext());
        header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeaderHeight));
        mHeaderViews.add(header);
        return new RecyclerView.ViewHolder(header) {
        };
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : super.getItemViewType(position);
    }

    /** Height of the header row, in pixels. */
    public void setHeaderHeight(int height) {
        mHeaderHeight = height;
        for (View header : mHeaderViews) {
            ViewGroup.LayoutParams params = header.getLayoutParams();
            params.height = height;
            header.setLayoutParams(params);
        }
    }
}
