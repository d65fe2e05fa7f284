/*
 * setViewPager builds one tab per page in the TabStrip and registers pagerListener with the pager.
 * Each pager event then moves the strip's indicator, scrolls the tab row and updates which tab is
 * selected, before being forwarded to the outside pageChangeListener. The TabStrip draws dividers
 * and an indicator placed between the current and next tab by the scroll fraction. Tabs are built
 * only in setViewPager, so the pager needs its adapter before that call.
 */
package com.jalbedor.coloring.view.slidingtab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Scrollable strip of tabs bound to a ViewPager: one tab per page titled by the adapter's
 * getPageTitle, a tap selects that page, and an indicator under the selected tab follows the
 * pager's scrolling.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    private final TabStrip strip;
    private final float density;
    private ViewPager viewPager;
    /**
     * Outside listener; it receives each pager event after this layout has handled it.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    private final ViewPager.OnPageChangeListener pagerListener = new ViewPager.OnPageChangeListener() {
        // Last scroll state the pager reported; onPageSelected uses it to tell a jump from a
        // swipe.
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the page at the left of the view and positionOffset the fraction toward
            // the next one; e.g. 2 and 0.5 put the indicator halfway between tabs 2 and 3.
            strip.setPosition(position, positionOffset);
            View tab = strip.getChildAt(position);
            // Scrolls the row by the same fraction of the current tab's width, so the tabs move
            // along with the swipe.
            scrollToTab(position, tab == null ? 0 : (int) (positionOffset * tab.getWidth()));
            if (pageChangeListener != null)
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
            if (pageChangeListener != null)
                pageChangeListener.onPageScrollStateChanged(state);
        }

        @Override
        public void onPageSelected(int position) {
            // During a scroll, onPageScrolled already moves the indicator and the row. Only when
            // the pager is idle, with no scroll events to follow, are they snapped here.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                strip.setPosition(position, 0f);
                scrollToTab(position, 0);
            }
            // Runs in every scroll state, so the selected look of the tabs always follows the
            // page.
            selectTab(position);
            if (pageChangeListener != null)
                pageChangeListener.onPageSelected(position);
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = getResources().getDisplayMetrics().density;
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to at least the visible width when the tabs are narrower than the
        // view.
        setFillViewport(true);
        strip = new TabStrip(context);
        addView(strip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Colors are chosen by tab index modulo the array's length; e.g. three colors and tab 4 give
     * the second color. At least one color is needed, since the modulo divides by the length.
     */
    public void setSelectedIndicatorColors(int... colors) {
        strip.indicatorColors = colors;
        strip.invalidate();
    }

    /**
     * Chosen the same way, by the index of the tab left of each divider; at least one color is
     * needed.
     */
    public void setDividerColors(int... colors) {
        strip.dividerColors = colors;
        strip.invalidate();
    }

    /**
     * The listener hears the pager's events through this strip.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        // Detaches from the old pager so it no longer drives this strip. The tabs are cleared even
        // when the new pager is null or has no adapter.
        if (viewPager != null)
            viewPager.removeOnPageChangeListener(pagerListener);
        strip.removeAllViews();
        viewPager = pager;
        if (pager == null || pager.getAdapter() == null)
            return;
        pager.addOnPageChangeListener(pagerListener);
        PagerAdapter adapter = pager.getAdapter();
        int padding = (int) (16 * density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setTypeface(Typeface.DEFAULT_BOLD);
            tab.setPadding(padding, padding, padding, padding);
            // Final copy of i for the click listener to capture.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the viewPager field at click time; the pager's scroll events then move
                    // the indicator.
                    viewPager.setCurrentItem(position);
                }
            });
            strip.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Places the indicator and the selection on the current page at once, without waiting for
        // a pager event.
        strip.setPosition(pager.getCurrentItem(), 0f);
        selectTab(pager.getCurrentItem());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Brings the current page's tab into view whenever the layout is attached to a window.
        if (viewPager != null)
            scrollToTab(viewPager.getCurrentItem(), 0);
    }

    private void selectTab(int position) {
        for (int i = 0; i < strip.getChildCount(); i++)
            strip.getChildAt(i).setSelected(i == position);
    }

    private void scrollToTab(int position, int offset) {
        View tab = strip.getChildAt(position);
        if (tab == null)
            return;
        int x = tab.getLeft() + offset;
        // The first tab at rest stays flush left; any other target shifts 24 dp, e.g. at density 2
        // a tab whose left is 300 scrolls to 252.
        if (position > 0 || offset > 0)
            x -= (int) (24 * density);  // keeps part of the previous tab in view
        scrollTo(x, 0);
    }

    /**
     * The row of tabs; draws the dividers between them and the indicator under the selected one.
     */
    private class TabStrip extends LinearLayout {
        private final Paint paint = new Paint();
        int[] indicatorColors = {0xFF33B5E5};
        int[] dividerColors = {0x20000000};
        /**
         * Page index and fraction toward the next page, written by setPosition from pagerListener
         * and read by onDraw.
         */
        private int position;
        private float offset;

        TabStrip(Context context) {
            super(context);
            // A LinearLayout skips onDraw by default; without this line, neither the dividers nor
            // the indicator would be drawn.
            setWillNotDraw(false);
        }

        void setPosition(int position, float offset) {
            this.position = position;
            this.offset = offset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int height = getHeight();
            // One divider after each tab but the last, 1 dp wide and covering the middle half of
            // the height.
            for (int i = 0; i < getChildCount() - 1; i++) {
                View child = getChildAt(i);
                paint.setColor(dividerColors[i % dividerColors.length]);
                canvas.drawRect(child.getRight(), height / 4f, child.getRight() + density, height * 3 / 4f, paint);
            }
            // An index past the last tab, as happens with no tabs, draws no indicator.
            View selected = getChildAt(position);
            if (selected == null)
                return;
            float left = selected.getLeft();
            float right = selected.getRight();
            View next = getChildAt(position + 1);
            // Both edges slide linearly toward the next tab; e.g. offset 0.25 from a tab spanning
            // 0..100 to one spanning 100..260 gives 25..140.
            if (offset > 0f && next != null) {
                left += offset * (next.getLeft() - left);
                right += offset * (next.getRight() - right);
            }
            // Picked by the left tab's index, so the color changes at once when position changes
            // rather than blending.
            paint.setColor(indicatorColors[position % indicatorColors.length]);
            canvas.drawRect(left, height - 3 * density, right, height, paint);
        }
    }
}
