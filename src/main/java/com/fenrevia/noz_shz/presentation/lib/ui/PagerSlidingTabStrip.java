/*
 * Shows one TextView per ViewPager page in a horizontal LinearLayout inside a scroll view, and
 * draws a bar under the current tab. setViewPager registers the strip as the pager's page-change
 * listener and builds the tabs. While the pager scrolls, onPageScrolled stores the page and
 * fraction, scrolls the strip and redraws, and onDraw slides the bar from the current tab toward
 * the next by that fraction. onPageSelected marks the selected tab view. The text and padding
 * fields are read only while tabs are built, so they must be set before setViewPager or
 * notifyDataSetChanged.
 */
package com.fenrevia.noz_shz.presentation.lib.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * Horizontal strip of tab titles for a ViewPager, with an indicator under the selected tab.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * Holds the tabs in page order, so child index i is the tab for page i; every lookup by
     * position relies on that.
     */
    public final LinearLayout tabsContainer;
    public ViewPager pager;
    /**
     * Page whose tab the bar starts at, written by onPageScrolled and read by onDraw.
     */
    public int currentPosition;
    /**
     * Fraction from 0 up to 1 scrolled toward the next page; 0 leaves the bar exactly under the
     * current tab.
     */
    public float currentPositionOffset;
    /**
     * When true each tab gets width 0 with weight 1, so the tabs share the strip width evenly
     * instead of wrapping their text.
     */
    public boolean shouldExpand;
    public boolean underlineEnabled = true;
    public boolean selectionToCenter;
    /**
     * Bar height in pixels, measured up from the bottom edge.
     */
    public int indicatorHeight = 8;
    /**
     * In pixels, because setPadding takes pixels.
     */
    public int tabPadding = 24;
    public int dividerColor = 0x1A000000;
    public ColorStateList textColor;
    /**
     * Applied in sp units through COMPLEX_UNIT_SP.
     */
    public int textSize = 12;
    public boolean allCaps = true;
    /**
     * Fill for the indicator bar; the constructor sets its color and setIndicatorColor replaces
     * it.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the container to at least the strip width, which lets weighted tabs fill it.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default, and the indicator is drawn there.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        paint.setColor(0xFF666666);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // notifyDataSetChanged dereferences pager, so the field must be assigned before that call.
        pager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // Rebuilds from scratch, dropping the old tabs and their click listeners.
        tabsContainer.removeAllViews();
        // A pager without an adapter gives zero tabs, so the loop never touches the missing
        // adapter.
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            CharSequence title = pager.getAdapter().getPageTitle(i);
            tab.setText(title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setAllCaps(allCaps);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            // A null color leaves the TextView's default colors.
            if (textColor != null) tab.setTextColor(textColor);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            // Copied into a final local because the lambda cannot capture the changing loop
            // variable.
            final int position = i;
            tab.setOnClickListener(v -> pager.setCurrentItem(position));
            tabsContainer.addView(tab, shouldExpand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // A new TabStripLayoutListener is registered on every rebuild, after the new tabs are
        // added.
        getViewTreeObserver().addOnGlobalLayoutListener(new TabStripLayoutListener(this));
    }

    /** Scrolls so that the tab at position (plus offset pixels) is in view, centered when selectionToCenter is set. */
    public static void scrollToChild(PagerSlidingTabStrip strip, int position, int offset) {
        View tab = strip.tabsContainer.getChildAt(position);
        // A position past the last tab finds no child, and nothing scrolls.
        if (tab == null) return;
        int x = tab.getLeft() + offset;
        // Subtracts half the free width: with a 400 px strip and a 100 px tab at left 500, x = 500
        // - 150 = 350, leaving 150 px on each side of the tab.
        if (strip.selectionToCenter) x -= (strip.getWidth() - tab.getWidth()) / 2;
        // HorizontalScrollView clamps the scroll to its content, so a negative x near the first
        // tabs ends at 0.
        strip.scrollTo(x, 0);
    }

    /** Marks the tab at position as selected, the others as not selected. */
    public static void updateSelection(PagerSlidingTabStrip strip, int position) {
        for (int i = 0; i < strip.tabsContainer.getChildCount(); i++) {
            // setSelected lets a selector in textColor highlight the chosen tab.
            strip.tabsContainer.getChildAt(i).setSelected(i == position);
        }
        strip.invalidate();
    }

    public void setSelectionToCenter(boolean center) { this.selectionToCenter = center; }
    public void setDividerColor(int color) { this.dividerColor = color; invalidate(); }
    public void setIndicatorHeight(int height) { this.indicatorHeight = height; invalidate(); }
    public void setTabPaddingLeftRight(int padding) { this.tabPadding = padding; }
    public void setIndicatorColor(int color) { paint.setColor(color); invalidate(); }
    public void setTextColor(ColorStateList color) { this.textColor = color; }
    public void setTextSize(int size) { this.textSize = size; }
    public void setAllCaps(boolean caps) { this.allCaps = caps; }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no tabs there is no child at currentPosition, and no bar is drawn.
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab == null) return;
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        // Example: tab 0 spans 0..100, tab 1 spans 100..260, and offset 0.5 gives left 50 and
        // right 180.
        if (next != null && currentPositionOffset > 0f) {
            left += (next.getLeft() - left) * currentPositionOffset;
            right += (next.getRight() - right) * currentPositionOffset;
        }
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPosition = position;
        currentPositionOffset = positionOffset;
        View tab = tabsContainer.getChildAt(position);
        // The offset is that fraction of the current tab's width, so the strip follows the page:
        // 0.25 on a 200 px tab scrolls 50 px past the tab's left edge.
        scrollToChild(this, position, tab == null ? 0 : (int) (positionOffset * tab.getWidth()));
        // Needed so onDraw moves the bar on every scroll step.
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        updateSelection(this, position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
