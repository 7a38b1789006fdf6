/*
 * Robolectric tests for RatingBarMax's touch handling. setUp builds a bar with initView(100, 100)
 * and setStar(5.0f) and registers a listener that appends every reported value. It then measures
 * and lays the bar out so its child views have real positions. Each test taps at the horizontal
 * centre of a child and compares what the listener received.
 */
package com.garritia.smartwyuser.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tap on a star sets the rating, and RatingBarMax reports it to its listener. */
@RunWith(RobolectricTestRunner.class)
public class RatingBarMaxTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private RatingBarMax bar;
    private final List<Float> reported = new ArrayList<Float>();

    @Before
    public void setUp() {
        bar = new RatingBarMax(context, null);
        bar.initView(100, 100);
        bar.setStar(5.0f);
        bar.setOnRatingChangeListener(new RatingBarMax.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                reported.add(ratingCount);
            }
        });
        // UNSPECIFIED lets the bar choose its own size. Without measure and layout every child
        // would have left 0 and width 0, and all taps would land at x 0.
        bar.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        bar.layout(0, 0, bar.getMeasuredWidth(), bar.getMeasuredHeight());
    }

    private void tap(float x) {
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        // The UP comes 50 ms after the DOWN at the same point, so the pair reads as a tap and not
        // a drag.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 5, 0));
    }

    private float centreOfStar(int index) {
        View star = bar.getChildAt(index);
        // For a child with left 200 and width 100 the tap lands at 250, well inside that star.
        return star.getLeft() + star.getWidth() / 2f;
    }

    @Test
    public void tapOnAStarReportsThatStar() {
        bar.setClickable(true);
        tap(centreOfStar(2));
        tap(centreOfStar(0));
        // The star at index 2 reports 3.0 and the one at index 0 reports 1.0, in tap order.
        assertEquals("[3.0, 1.0]", reported.toString());
    }

    @Test
    public void barThatIsNotClickableReportsNothing() {
        bar.setClickable(false);
        tap(centreOfStar(2));
        assertEquals(0, reported.size());
    }
}
