/*
 * Stand-in for the sticky-header view pager (com.library.StickHeaderViewPager, w446108264's StickHeaderLayout):
 * no registry here serves it. A header that scrolls away over a ViewPager of RecyclerView pages, with a bar that
 * sticks at the top.
 * In XML it takes exactly 2 children: the header block, then the bar that sticks (e.g. a SlidingTabLayout). Both
 * are drawn above an internal ViewPager (getViewPager(), there right after inflation) that fills the view. Each page
 * is a StickHeaderRecyclerViewFragment whose RecyclerView starts with a transparent row as tall as header + bar
 * (RecyclerWithHeaderAdapter); as the current page scrolls, header and bar move up with that row until the bar
 * reaches the top, where it stays. A new current page is scrolled to match the header's position. Drags that start
 * on the header (outside its clickable views) scroll the current page.
 * Pages are set with StickHeaderViewPagerBuilder.stickTo(view).setFragmentManager(fm).addScrollFragments(...).notifyData().
 */
package com.library;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.library.scroll.RecyclerWithHeaderAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StickHeaderViewPager extends FrameLayout {

    private final ViewPager mViewPager;
    private final HeaderLayout mHeaderLayout;
    private View mStickView;
    private final List<StickHeaderRecyclerViewFragment> mFragments = new ArrayList<>();
    /** Height of header + bar: the height of each page's transparent first row. */
    private int mHeaderHeight;
    /** How far the header can move up: the header block's height, so that the bar stays. */
    private int mScrollRange;
    /** How far the header is moved up now, 0..mScrollRange. */
    private int mHeaderOffset;

    public StickHeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        // FragmentPagerAdapter adds its pages to the pager by id.
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mHeaderLayout = new HeaderLayout(context);
        mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
        addView(mHeaderLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mHeaderLayout.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int height = bottom - top;
                int range = height - mStickView.getHeight();
                if (height != mHeaderHeight || range != mScrollRange) {
                    mHeaderHeight = height;
                    mScrollRange = range;
                    // Not inside this layout pass: the pages' rows are resized and re-laid out after it.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            onHeaderSizeChanged();
                        }
                    });
                }
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                alignPage(mFragments.get(position).getScrollView());
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children 0 and 1 are the pager and the header holder added by the constructor.
        if (getChildCount() != 4) {
            throw new IllegalStateException("StickHeaderViewPager needs exactly 2 children in XML: the header and the bar that sticks");
        }
        View header = getChildAt(2);
        View stick = getChildAt(3);
        removeViewAt(3);
        removeViewAt(2);
        mHeaderLayout.addView(header);
        mHeaderLayout.addView(stick);
        mStickView = stick;
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    private void setPages(FragmentManager fragmentManager, List<StickHeaderRecyclerViewFragment> fragments) {
        mFragments.clear();
        mFragments.addAll(fragments);
        mViewPager.setAdapter(new FragmentPagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mFragments.get(position).getTitle();
            }
        });
    }

    /** Called by a page once its RecyclerView exists (with its adapter): sizes its first row and matches the header. */
    void attachPage(RecyclerView recyclerView) {
        setRowHeight(recyclerView);
        alignPage(recyclerView);
    }

    /** Called by a page whenever its RecyclerView scrolled or was laid out. Only the current page moves the header. */
    void onPageScrolled(RecyclerView recyclerView) {
        if (recyclerView != currentScrollView() || recyclerView.getChildCount() == 0) {
            return;
        }
        setHeaderOffset(pageOffset(recyclerView));
    }

    private RecyclerView currentScrollView() {
        int current = mViewPager.getCurrentItem();
        return current < mFragments.size() ? mFragments.get(current).getScrollView() : null;
    }

    /** How far the page's first row has scrolled up, clamped to 0..mScrollRange (the whole range once it is gone). */
    private int pageOffset(RecyclerView recyclerView) {
        View first = recyclerView.getLayoutManager().findViewByPosition(0);
        int offset = first == null ? mScrollRange : -first.getTop();
        return Math.max(0, Math.min(offset, mScrollRange));
    }

    private void setHeaderOffset(int offset) {
        mHeaderOffset = offset;
        mHeaderLayout.setTranslationY(-offset);
    }

    /** Scrolls the page so that its first row lies under the header as it is now, unless both are scrolled past it. */
    private void alignPage(RecyclerView recyclerView) {
        if (recyclerView == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        boolean pageAtRange = recyclerView.getChildCount() > 0 && pageOffset(recyclerView) >= mScrollRange;
        if (mHeaderOffset < mScrollRange || !pageAtRange) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, -mHeaderOffset);
        }
    }

    private void setRowHeight(RecyclerView recyclerView) {
        if (recyclerView.getAdapter() instanceof RecyclerWithHeaderAdapter) {
            ((RecyclerWithHeaderAdapter) recyclerView.getAdapter()).setHeaderHeight(mHeaderHeight);
        }
    }

    private void onHeaderSizeChanged() {
        for (StickHeaderRecyclerViewFragment fragment : mFragments) {
            if (fragment.getScrollView() != null) {
                setRowHeight(fragment.getScrollView());
            }
        }
        setHeaderOffset(Math.min(mHeaderOffset, mScrollRange));
        RecyclerView current = currentScrollView();
        if (current != null) {
            alignPage(current);
        }
    }

    /** Holds header and bar; a drag on it that no child takes scrolls the current page. */
    private class HeaderLayout extends LinearLayout {

        HeaderLayout(Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            RecyclerView page = currentScrollView();
            if (page == null) {
                return false;
            }
            // From this view's coordinates to the page's, which stay put while this view moves.
            MotionEvent pageEvent = MotionEvent.obtain(event);
            pageEvent.offsetLocation(getLeft() + getTranslationX() - (mViewPager.getLeft() + page.getLeft() - mViewPager.getScrollX()),
                    getTop() + getTranslationY() - (mViewPager.getTop() + page.getTop()));
            boolean handled = page.dispatchTouchEvent(pageEvent);
            pageEvent.recycle();
            return handled;
        }
    }

    public static class StickHeaderViewPagerBuilder {

        private final StickHeaderViewPager mStickHeaderViewPager;
        private FragmentManager mFragmentManager;
        private final List<StickHeaderRecyclerViewFragment> mFragments = new ArrayList<>();

        private StickHeaderViewPagerBuilder(StickHeaderViewPager stickHeaderViewPager) {
            mStickHeaderViewPager = stickHeaderViewPager;
        }

        public static StickHeaderViewPagerBuilder stickTo(StickHeaderViewPager stickHeaderViewPager) {
            return new StickHeaderViewPagerBuilder(stickHeaderViewPager);
        }

        public StickHeaderViewPagerBuilder setFragmentManager(FragmentManager fragmentManager) {
            mFragmentManager = fragmentManager;
            return this;
        }

        /** The pages, in tab order. */
        public StickHeaderViewPagerBuilder addScrollFragments(StickHeaderRecyclerViewFragment... fragments) {
            mFragments.addAll(Arrays.asList(fragments));
            return this;
        }

        /** Puts the pages into the view's pager (one tab per page, titled by the page's setTitle). */
        public void notifyData() {
            mStickHeaderViewPager.setPages(mFragmentManager, mFragments);
        }
    }
}
