package task;

import android.view.animation.AnimationUtils;

import ui.scroll.AutoScrollListener;
import ui.scroll.ScrollState;
import widget.ScrollListView;

/**
 * One auto-scroll frame of a listener (kind 8): scrolls its list by the target velocity times the
 * speed factor for the time since the last frame, then runs again on the next animation frame,
 * until the ramp-down after a stop ends or the list cannot scroll further that way.
 */
public final class ScrollTask implements Runnable {
    public final AutoScrollListener listener;

    public ScrollTask(int kind, AutoScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (!listener.animating) {
            return;
        }
        ScrollState state = listener.scrollState;
        long now = AnimationUtils.currentAnimationTimeMillis();
        // A start asked for by the listener begins the ramp-up now.
        if (listener.scheduled) {
            listener.scheduled = false;
            state.lastEventTime = now;
            state.lastTime = -1L;
            state.startTime = now;
        }
        boolean rampedDown = state.lastTime >= 0L && now > state.lastTime + state.elapsed;
        if (rampedDown || !listener.canScrollFurther()) {
            listener.animating = false;
            return;
        }
        float factor = state.advance(now);
        long sinceLastFrame = now - state.startTime;
        state.startTime = now;
        ScrollListView list = listener.owner;
        list.scrollListBy((int) (sinceLastFrame * factor * state.y));
        list.postOnAnimation(this);
    }
}
