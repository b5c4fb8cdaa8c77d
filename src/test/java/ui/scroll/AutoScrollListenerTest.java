/*
 * Drives AutoScrollListener with synthetic touches over a 200-item ScrollListView in a Robolectric
 * activity. The paused main looper's clock is advanced by hand so the listener's scroll steps run.
 * Each check reads the first visible position: it moves toward the edge the touch is near, holds
 * still while the touch is mid-list and settles once the touch lifts.
 */
package ui.scroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import java.time.Duration;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import widget.ScrollListView;

@RunWith(RobolectricTestRunner.class)
public class AutoScrollListenerTest {

    /**
     * Builds an event at the current uptime in the horizontal middle of the list and hands it
     * straight to the listener, not through the view. The event is recycled afterwards.
     */
    private static void touch(AutoScrollListener listener, ScrollListView list, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, list.getWidth() / 2f, y, 0);
        listener.onTouch(list, event);
        event.recycle();
    }

    private static void idle(long ms) {
        // Advances the looper's clock and runs every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void aDragHeldAtAnEdgeScrollsTowardItUntilItLeavesTheZoneOrLifts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScrollListView list = new ScrollListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Collections.nCopies(200, "item")));
        activity.setContentView(list);
        // Lets layout run, so getHeight is no longer 0.
        idle(100);
        AutoScrollListener listener = new AutoScrollListener(list);
        list.setOnTouchListener(listener);
        listener.enabled = true;
        int height = list.getHeight();

        // Two pixels above the bottom edge, inside the edge zone.
        touch(listener, list, MotionEvent.ACTION_DOWN, height - 2);
        idle(1000);
        int afterBottom = list.getFirstVisiblePosition();
        assertTrue("scrolled toward the end: " + afterBottom, afterBottom > 0);

        // Out of the edge zone the scroll stops.
        touch(listener, list, MotionEvent.ACTION_MOVE, height / 2f);
        // The scroll gets 100 ms to settle. The position is then sampled and must not move over a
        // further second.
        idle(100);
        int stopped = list.getFirstVisiblePosition();
        idle(1000);
        assertEquals(stopped, list.getFirstVisiblePosition());

        // Two pixels below the top edge, so scrolling reverses toward the start.
        touch(listener, list, MotionEvent.ACTION_MOVE, 2);
        idle(500);
        int afterTop = list.getFirstVisiblePosition();
        assertTrue("scrolled toward the start: " + afterTop, afterTop < stopped);

        // After lifting, it slows down and stops.
        touch(listener, list, MotionEvent.ACTION_UP, 2);
        // One second to slow down, then a second second in which the position must not change.
        idle(1000);
        int lifted = list.getFirstVisiblePosition();
        idle(1000);
        assertEquals(lifted, list.getFirstVisiblePosition());
    }
}
