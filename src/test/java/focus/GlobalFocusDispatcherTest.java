/*
 * Checks that GlobalFocusDispatcher, registered as a global focus listener on a shared view tree,
 * tells its listener on every focus move whether its own container now holds focus. One dispatcher
 * watches a FocusTarget and one a PlatformViewWrapper; their constructors take the listener and
 * container in opposite orders. Moving focus into each container and then outside shows both
 * reports for every move.
 */
package focus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;

import io.flutter.plugin.platform.PlatformViewWrapper;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GlobalFocusDispatcherTest {

    @Test
    public void aGlobalFocusChangeReportsEachContainerAndWhetherItHoldsFocus() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        FocusTarget target = new FocusTarget(activity);
        EditText inTarget = new EditText(activity);
        target.addView(inTarget);
        PlatformViewWrapper wrapper = new PlatformViewWrapper(activity);
        EditText inWrapper = new EditText(activity);
        wrapper.addView(inWrapper);
        EditText outside = new EditText(activity);
        root.addView(target);
        root.addView(wrapper);
        root.addView(outside);
        activity.setContentView(root);
        // Running the main looper finishes attaching the views so focus requests take effect.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> reports = new ArrayList<>();
        View.OnFocusChangeListener listener =
                (view, hasFocus) -> reports.add((view == target ? "target " : view == wrapper ? "wrapper " : "? ") + hasFocus);
        // The host's part: each container's dispatcher watches the whole view tree.
        ViewTreeObserver observer = root.getViewTreeObserver();
        observer.addOnGlobalFocusChangeListener(new GlobalFocusDispatcher(listener, target));
        observer.addOnGlobalFocusChangeListener(new GlobalFocusDispatcher(wrapper, listener));

        // Every move notifies both dispatchers in registration order, target first, and focus
        // outside both containers reports false for each.
        inTarget.requestFocus();
        inWrapper.requestFocus();
        outside.requestFocus();

        assertEquals(Arrays.asList(
                "target true", "wrapper false",
                "target false", "wrapper true",
                "target false", "wrapper false"), reports);
    }
}
