/*
 * Robolectric tests that pair SideBar with a ListView whose LetterAdapter answers section lookups
 * by first letter. Each test lays both views out at fixed sizes and gives the bar its letters with
 * setL and the list with setListView. It touches the bar at a chosen y and lays the list out
 * again. It then checks which section codes the adapter was asked for and where the list's first
 * visible row ended up.
 */
package com.garritia.smartwyuser.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Touching the index bar jumps the list to the first row of the letter under the finger. */
@RunWith(RobolectricTestRunner.class)
public class SideBarTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Rows sorted by first letter; sections are letter char codes, as in the company list. */
    static class LetterAdapter extends ArrayAdapter<String> implements SectionIndexer {
        /**
         * Every section code passed to getPositionForSection is kept in call order, so the tests
         * can check both which letters were looked up and how many lookups happened.
         */
        final List<Integer> asked = new ArrayList<Integer>();

        LetterAdapter(Context context, String... rows) {
            super(context, android.R.layout.simple_list_item_1, rows);
        }

        @Override
        public int getPositionForSection(int section) {
            asked.add(section);
            // Linear scan for the first row whose first character equals the section code. For 'C'
            // over the first test's rows it stops at index 4, "Cherry". With no match it returns
            // -1.
            for (int i = 0; i < getCount(); i++) {
                if (getItem(i).charAt(0) == section) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public int getSectionForPosition(int position) {
            return 0;
        }

        @Override
        public Object[] getSections() {
            return null;
        }
    }

    /**
     * EXACTLY specs force the given size. Laying out at the origin makes the view's y coordinates
     * the same as the touch coordinates used below.
     */
    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    private static void touch(View view, int action, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 5, y, 0));
    }

    @Test
    public void touchScrollsListToFirstRowOfTheLetterUnderTheFinger() {
        ListView list = new ListView(context);
        LetterAdapter adapter = new LetterAdapter(context, "Apple", "Avocado", "Banana", "Blueberry",
                "Cherry", "Coconut", "Date", "Durian", "Elderberry", "Fig", "Grape", "Guava");
        list.setAdapter(adapter);
        layout(list, 300, 100);

        SideBar bar = new SideBar(context, null);
        bar.setL(new char[] { 'A', 'B', 'C', 'D' });
        bar.setListView(list);
        layout(bar, 40, 400);

        // 100 px per letter: y = 250 is 'C'
        touch(bar, MotionEvent.ACTION_DOWN, 250);
        // Laying the list out again applies any scroll the bar asked for before
        // getFirstVisiblePosition is read.
        layout(list, 300, 100);
        assertEquals(Integer.valueOf('C'), adapter.asked.get(0));
        // Row 4 is "Cherry", the first row that starts with 'C'.
        assertEquals(4, list.getFirstVisiblePosition());

        // moving to 'B' jumps again; staying on the same letter asks nothing more
        touch(bar, MotionEvent.ACTION_MOVE, 150);
        touch(bar, MotionEvent.ACTION_MOVE, 160);
        touch(bar, MotionEvent.ACTION_UP, 160);
        layout(list, 300, 100);
        // Both moves, at 150 and 160, fall in the 100–199 band of 'B', so only one further lookup
        // is made: 'C' then 'B'.
        assertEquals(2, adapter.asked.size());
        assertEquals(Integer.valueOf('B'), adapter.asked.get(1));
        // Row 2 is "Banana", the first row that starts with 'B'.
        assertEquals(2, list.getFirstVisiblePosition());
    }

    @Test
    public void letterWithoutRowsLeavesTheListWhereItIs() {
        ListView list = new ListView(context);
        LetterAdapter adapter = new LetterAdapter(context, "Apple", "Banana", "Cherry", "Date", "Elderberry");
        list.setAdapter(adapter);
        layout(list, 300, 100);

        SideBar bar = new SideBar(context, null);
        bar.setL(new char[] { 'A', 'X' });
        bar.setListView(list);
        // Two letters over 200 px gives 100 px each, so y 260 lies 60 px past the bar's end.
        layout(bar, 40, 200);

        // below the bar's end counts as the last letter
        touch(bar, MotionEvent.ACTION_DOWN, 260);
        layout(list, 300, 100);
        assertEquals(Integer.valueOf('X'), adapter.asked.get(0));
        // No row starts with 'X', so the adapter returns -1 and the list stays at row 0.
        assertEquals(0, list.getFirstVisiblePosition());
    }
}
