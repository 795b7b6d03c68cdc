/*
 * Robolectric tests of the custom widget views, each built straight from a Context and an
 * attribute set with no activity. They cover the switch's attributes and listener, the folding
 * cell's tap toggle, the chat voice tool view's key reports, the nested scroll view's scroll
 * reports and the web view's context.
 */
package com.telmera.myapp.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telmera.myapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * JUnit makes a new instance for each test, so calls starts empty every time.
     */
    final Context context = RuntimeEnvironment.getApplication();
    final AttributeSet attrs = Robolectric.buildAttributeSet().build();
    final List<Object> calls = new ArrayList<>();

    /**
     * A child that keeps its height when measured with no height limit, as these views measure.
     */
    View child(int height) {
        // Measured UNSPECIFIED, a plain View takes its minimum height as its size, so child(400)
        // measures 400 high.
        View view = new View(context);
        view.setMinimumHeight(height);
        return view;
    }

    static void layout(View view, int width, int height) {
        // EXACTLY specs force the given size, and the view is then laid out at the origin.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Test
    public void switchReadsItsTextColourAndCustomTextAndWrapsItsListener() {
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.customText, "提示").build();
        MySwitchCompat view = new MySwitchCompat(context, attrs);
        // With no colour in attrs, the switch still takes color_secondary_text.
        assertEquals(context.getResources().getColor(R.color.color_secondary_text), view.getCurrentTextColor());
        assertEquals("提示", view.customText);

        view.setOnCheckedChangeListener((button, checked) -> calls.add(checked));
        view.setChecked(true);
        // Clearing the listener stops the reports, so only the true from the first setChecked is
        // recorded.
        view.setOnCheckedChangeListener(null);
        view.setChecked(false);
        assertEquals(List.of(true), calls);
    }

    @Test
    public void foldingCellTogglesOnAQuickTapAndTellsItsListener() {
        FrameLayout parent = new FrameLayout(context) {
            @Override
            public void requestDisallowInterceptTouchEvent(boolean disallow) {
                calls.add("disallow " + disallow);
            }
        };
        MyFoldingCell cell = new MyFoldingCell(context, attrs);
        // Two children, 400 and 100 high, and the parent gives the cell 1000 of height.
        cell.addView(child(400), new ViewGroup.LayoutParams(300, 400));
        cell.addView(child(100), new ViewGroup.LayoutParams(300, 100));
        parent.addView(cell);
        layout(parent, 300, 1000);
        cell.setOnToggleListener(calls::add);

        long down = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at one point make a quick tap.
        cell.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        cell.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // The unfold is animated: the listener is told the state as the toggle leaves it.
        assertEquals(List.of("disallow true", "disallow true", false), calls);
        // One second of main-looper time lets the unfold animation finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(cell.isUnfolded());
    }

    @Test
    public void chatVoiceToolViewShowsEachKeyAndDispatchGoesOn() {
        MyChatVoiceToolView view = new MyChatVoiceToolView(context, attrs);
        // Lets requestFocus take effect, so key events are dispatched to this view.
        view.setFocusableInTouchMode(true);
        layout(view, 100, 100);
        view.requestFocus();
        view.setOnKeyDownListener(calls::add);
        // This listener consumes every key, yet the key-down listener still sees both the down of
        // A and the up of B.
        view.setOnKeyListener((v, keyCode, event) -> true);
        assertTrue(view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertTrue(view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_B)));
        assertEquals(List.of(KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_B), calls);
    }

    @Test
    public void nestedScrollViewReportsEachScrollUntilItsListenerIsNull() {
        MyNestedScrollView view = new MyNestedScrollView(context, attrs);
        view.addView(child(1000));
        layout(view, 100, 100);
        view.setScrollViewListener((scrollView, x, y, oldX, oldY) -> calls.add(List.of(x, y, oldX, oldY)));
        // Content is 1000 high in a 100-high view, so 50 is in range. The report gives x, y, oldX
        // and oldY as 0, 50, 0 and 0.
        view.scrollTo(0, 50);
        view.setScrollViewListener(null);
        // Null is accepted and stops the reports, so this scroll adds nothing.
        view.scrollTo(0, 60);
        assertEquals(List.of(List.of(0, 50, 0, 0)), calls);
    }

    @Test
    public void webViewIsBuiltOnAConfigurationContext() {
        MyWebView view = new MyWebView(context, attrs);
        // A different Context object, but for the same package.
        assertNotSame(context, view.getContext());
        assertEquals(context.getPackageName(), view.getContext().getPackageName());
    }
}
