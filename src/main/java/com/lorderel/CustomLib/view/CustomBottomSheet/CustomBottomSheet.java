/*
 * Builds the dialog's views in code: a header with a back button, a title and a right-hand text,
 * then a hidden tip line, a content frame and a confirm button. A stack of pages sits on these
 * views. The constructor pushes the first page, addView pushes more and back pops them. After each
 * change, showPage redraws the header and moves the top page's view into the frame. Confirm runs
 * the top page's action, whether it comes from checkButton or from a right text set up by
 * setRightTextViewConfirm, and confirm itself never dismisses the sheet.
 */
package com.lorderel.CustomLib.view.CustomBottomSheet;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;

import dorvovia.app1111.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A bottom sheet of pages: each page has a title, a content view and a confirm action run by
 * [checkButton]. {@link #addView} opens a further page, whose back button (labelled with the
 * previous step's choice) returns to the page before. Type 1 sheets (option lists) open expanded
 * to most of the screen; others keep their natural height.
 */
public class CustomBottomSheet extends BottomSheetDialog {

    private static final int TYPE_LIST = 1;

    private static final class Page {
        final String title;
        final Function0<Unit> onConfirm;
        final String backText;
        final View view;
        final boolean showCheckButton;

        Page(String title, Function0<Unit> onConfirm, String backText, View view, boolean showCheckButton) {
            this.title = title;
            this.onConfirm = onConfirm;
            this.backText = backText;
            this.view = view;
            this.showCheckButton = showCheckButton;
        }
    }

    public final TextView checkButton;
    public final TextView rightTextView;
    private final TextView backButton;
    private final TextView titleView;
    /** The tip line under the title (see {@link #setSalaryTab}). */
    public final TextView book;
    private final FrameLayout container;
    private final LinearLayout root;
    /**
     * The last element is the page on screen. The stack never drops below one entry, because the
     * constructor pushes a page and back stops at one.
     */
    private final ArrayList<Page> pages = new ArrayList<>();
    private boolean first = true;

    public CustomBottomSheet(Context context, int type, String title, Function0<Unit> onConfirm,
                             View view, boolean showCheckButton) {
        super(context);
        // 16 dp in pixels, so 48 px on a density-3 screen; it is used for the root's padding and
        // the confirm button's padding.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);

        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        backButton = new TextView(context);
        backButton.setOnClickListener(v -> back());
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        rightTextView = new TextView(context);
        header.addView(backButton);
        header.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        header.addView(rightTextView);
        root.addView(header);

        book = new TextView(context);
        book.setVisibility(View.GONE);
        root.addView(book);

        container = new FrameLayout(context);
        root.addView(container, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        checkButton = new TextView(context);
        checkButton.setGravity(Gravity.CENTER);
        checkButton.setPadding(padding, padding, padding, padding);
        checkButton.setText(R.string.g_sure);
        checkButton.setOnClickListener(v -> confirm());
        root.addView(checkButton);

        setContentView(root);
        // The minimum height is three fifths of the screen, so on a 2000 px tall display the root
        // is at least 1200 px. setWrapHeight later resets it to zero.
        if (type == TYPE_LIST) {
            root.setMinimumHeight(context.getResources().getDisplayMetrics().heightPixels * 3 / 5);
            // With the sheet expanded and the collapsed state skipped, the list opens at full
            // height, and dragging it down hides it rather than stopping half way.
            getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            getBehavior().setSkipCollapsed(true);
        }
        // Pushed only after every view exists, because showPage writes into them. At depth one the
        // back button is hidden, and the null back text leaves its label empty.
        addView(title, onConfirm, null, view, showCheckButton);
    }

    /** Opens a further page; [backText] labels the way back to the current page. */
    public void addView(String title, Function0<Unit> onConfirm, String backText, View view, boolean showCheckButton) {
        pages.add(new Page(title, onConfirm, backText, view, showCheckButton));
        showPage();
    }

    private void confirm() {
        // Only the top page's action runs, so a pushed page takes over confirm from the page
        // beneath it until back is pressed.
        if (!pages.isEmpty()) pages.get(pages.size() - 1).onConfirm.invoke();
    }

    private void back() {
        // A press on the first page is ignored, which matches showPage hiding the button at depth
        // one.
        if (pages.size() > 1) {
            pages.remove(pages.size() - 1);
            showPage();
        }
    }

    private void showPage() {
        Page page = pages.get(pages.size() - 1);
        titleView.setText(page.title);
        backButton.setVisibility(pages.size() > 1 ? View.VISIBLE : View.GONE);
        // The label names the page below. A page pushed with "City" shows "‹ City", and null gives
        // an empty label.
        backButton.setText(page.backText == null ? "" : "‹ " + page.backText);
        checkButton.setVisibility(page.showCheckButton ? View.VISIBLE : View.GONE);
        // A view can have only one parent, so the frame is emptied and the page view is detached
        // from any old parent before it is added. This lets a page's view be shown again after
        // back.
        container.removeAllViews();
        if (page.view.getParent() instanceof ViewGroup) ((ViewGroup) page.view.getParent()).removeView(page.view);
        container.addView(page.view);
    }

    /** True until the sheet is first shown, while callers still replay saved choices. */
    public boolean isFirst() {
        return first;
    }

    @Override
    public void show() {
        super.show();
        // Set after super.show returns, so isFirst is still true during the first show and false
        // on every later call.
        first = false;
    }

    public String getBottomSheetTitle() {
        return titleView.getText().toString();
    }

    public void setBottomSheetTitle(String title) {
        titleView.setText(title);
    }

    /** Shows how many options are ticked; the confirm button is active with at least one. */
    public void setCountArray(int count) {
        rightTextView.setText(getContext().getString(R.string.models_selected_count, count));
        // Only the selected state changes, and drawables or colors can follow it. Clicks still
        // reach confirm when the count is zero.
        checkButton.setSelected(count > 0);
    }

    public void showClearButton(boolean show) {
        rightTextView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** A tip line under the title, e.g. the minimum wages. */
    public void setSalaryTab(String tip) {
        book.setText(tip);
        book.setVisibility(tip == null || tip.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** Turns [rightTextView] into a confirm button for pages without [checkButton]. */
    public void setRightTextViewConfirm() {
        rightTextView.setText(R.string.g_sure);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setOnClickListener(v -> confirm());
    }

    /** Lets the content keep its own height instead of filling the sheet. */
    public void setWrapHeight() {
        root.setMinimumHeight(0);
    }
}
