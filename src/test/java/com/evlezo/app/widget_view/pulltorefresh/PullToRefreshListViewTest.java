/*
 * Checks under Robolectric that a PullToRefreshListView built in code adds exactly one header
 * view. That header shifts every adapter item one position down, so list position equals data
 * index plus one.
 */
package com.evlezo.app.widget_view.pulltorefresh;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

    @Test
    public void exactlyOneHeaderSoClickPositionIsDataIndexPlusOne() {
        // setup() takes the activity through its create, start and resume steps, which gives the
        // list a real, running context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshListView listView = new PullToRefreshListView(activity);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                Arrays.asList("a", "b", "c")));
        assertEquals(1, listView.getHeaderViewsCount());
        // The header takes position 0, so data index 0 ("a") is at position 1 and the last index,
        // 2 ("c"), is at position 3.
        assertEquals("a", listView.getItemAtPosition(1));
        assertEquals("c", listView.getItemAtPosition(3));
        // ending refresh or load-more without a listener must be harmless
        listView.onRefreshComplete(false);
        listView.onRefreshComplete(true);
    }
}
