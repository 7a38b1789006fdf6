/*
 * Checks how WheelView moves its current item when it is scrolled, dragged, set directly or given
 * a new adapter, on a Robolectric host. Before each test, setUp builds a fresh wheel with 24
 * numeric items (0 to 23), sized for a 750x1334 screen. Its change and scrolling listeners append
 * to the shared events list: "old>new" for a change, and "start" or "end" for scrolling. Each test
 * drives the wheel and then calls settle, which lets animations and posted steps run before the
 * current item and events are checked.
 */
package com.garritia.smartwylib.view.wheel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.garritia.smartwylib.view.wheel.adapter.NumericWheelAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The wheel's current item after scrolls, drags and at the ends of the list. */
@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private WheelView wheel;
    /**
     * JUnit builds a new instance for each test method, so this list starts empty in every test.
     */
    private final List<String> events = new ArrayList<String>();

    @Before
    public void setUp() {
        wheel = new WheelView(context, null);
        // 750x1334 screen: items 80 px high
        wheel.init(750, 1334);
        wheel.setViewAdapter(new NumericWheelAdapter(context, 0, 23, "%02d"));
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView w, int oldValue, int newValue) {
                events.add(oldValue + ">" + newValue);
            }
        });
        wheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView w) {
                events.add("start");
            }

            @Override
            public void onScrollingFinished(WheelView w) {
                events.add("end");
            }
        });
    }

    private void settle() {
        // Advances the paused main looper by two seconds of clock time, running the delayed tasks
        // in that span so each scroll comes to rest before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void scrollMovesForwardByItemsAndReportsEachChange() {
        // From item 0, three items forward: the expected list holds one change callback per item
        // passed, 0>1, 1>2 and 2>3, between a single start and end.
        wheel.scroll(3, 200);
        settle();
        assertEquals(3, wheel.getCurrentItem());
        assertEquals("[start, 0>1, 1>2, 2>3, end]", events.toString());
    }

    @Test
    public void nonCyclicWheelStopsAtTheLastItemAndCyclicWheelWraps() {
        // A hundred items forward on the 24-item wheel, which is not cyclic, stops at index 23.
        wheel.scroll(100, 50);
        settle();
        assertEquals(23, wheel.getCurrentItem());

        wheel.setCyclic(true);
        // Once cyclic, two steps from 23 wrap to 0 and then 1.
        wheel.scroll(2, 100);
        settle();
        assertEquals(1, wheel.getCurrentItem());
    }

    @Test
    public void dragComesToRestOnTheNearestItem() {
        wheel.setCurrentItem(5);
        // Each event is given a down time of t and an event time after it; every touch uses x 0,
        // and the down lands at y 300.
        long t = SystemClock.uptimeMillis();
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 300, 0));
        // finger up by 1.6 items: the items move up, item 7 is nearest the centre
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 0, 300 - 128, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 0, 300 - 128, 0));
        settle();
        assertEquals(7, wheel.getCurrentItem());
        assertEquals("end", events.get(events.size() - 1));
    }

    @Test
    public void setCurrentItemIgnoresOutOfRangeOnNonCyclicWheel() {
        // 30 lies outside 0..23, so on a non-cyclic wheel the call is dropped and the item stays
        // 0; once cyclic, 26 wraps to 26 - 24 = 2.
        wheel.setCurrentItem(30);
        assertEquals(0, wheel.getCurrentItem());
        wheel.setCyclic(true);
        wheel.setCurrentItem(26);
        assertEquals(2, wheel.getCurrentItem());
    }

    @Test
    public void fewerItemsKeepTheCurrentItemWithinThemAndTellTheListeners() {
        // Records 0>20. The six-item adapter (0..5) then cannot hold index 20, so the item drops
        // to the last index, 5, and listeners get 20>5. Going back to 24 items leaves it at 5.
        wheel.setCurrentItem(20);
        wheel.setViewAdapter(new NumericWheelAdapter(context, 0, 5, "%02d"));
        assertEquals(5, wheel.getCurrentItem());
        assertEquals("[0>20, 20>5]", events.toString());
        wheel.setViewAdapter(new NumericWheelAdapter(context, 0, 23, "%02d"));
        assertEquals(5, wheel.getCurrentItem());
    }
}
