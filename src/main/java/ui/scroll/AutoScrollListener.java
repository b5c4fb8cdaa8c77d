/*
 * Scrolls a list automatically while a touch rests near or beyond its edges. onTouch turns each
 * down or move position into a velocity per axis through computeScroll and edgeFactor and stores
 * it in the shared ScrollState. When the list can still move in that direction, it starts a
 * ScrollTask, the first time after the initial delay. Up and cancel go through updateScroll, which
 * either clears animating or stamps elapsed time and delta into ScrollState. The scheduled,
 * animating and started flags carry state between events.
 */
package ui.scroll;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;

import compat.ViewHelper;

import java.lang.reflect.Field;

import task.ScrollTask;
import widget.ScrollListView;

public final class AutoScrollListener implements View.OnTouchListener {
    /**
     * Edge zone size as a fraction of the view size; index 0 is x and index 1 is y in every
     * per-axis array.
     */
    public final float[] edgeRatio;
    public final int edgeMode;
    /**
     * Used in computeScroll as the upper bound on the edge zone size.
     */
    public final float[] maxVelocity;
    /**
     * Base velocity per unit of list size, per axis.
     */
    public final float[] scrollScale;
    /**
     * Together with velocityLimit, this bounds the magnitude of any nonzero computed velocity.
     */
    public final float[] minVelocity;
    public final float[] velocityLimit;
    public final int initialDelay;
    public final AccelerateInterpolator interpolator;
    public final ScrollListView listView;
    public ScrollTask scrollTask;
    public final ScrollState scrollState;
    public final ScrollListView owner;
    /**
     * Set when a scroll is started; while it is true, updateScroll only clears animating.
     */
    public boolean scheduled;
    public boolean touchDown;
    public boolean animating;
    /**
     * True once a scroll has started since the last down, so later starts skip the initial delay.
     */
    public boolean started;
    /**
     * While false, onTouch returns at once without changing any state.
     */
    public boolean enabled;
    public static final int tapTimeout = ViewConfiguration.getTapTimeout();

    /**
     * Returns max for values above max, min for values below min, and the value itself otherwise.
     */
    public static float clamp(float value, float min, float max) {
        return value > max ? max : (value < min ? min : value);
    }

    // Scroll velocity along one axis for a touch at the given position inside a view of the given size.
    public final float computeScroll(int axis, float pos, float size, float listSize) {
        // For example, a 1000-tall view with ratio 0.2 gives a zone of 200, since the cap is
        // Float.MAX_VALUE.
        float edgeSize = AutoScrollListener.clamp(this.edgeRatio[axis] * size, 0.0f, this.maxVelocity[axis]);
        float leading = this.edgeFactor(pos, edgeSize);
        // Trailing minus leading: positive means nearer the far edge and negative nearer the
        // start. A y of 50 in that view gives leading 0.75 and trailing 0, so net is -0.75.
        float net = this.edgeFactor(size - pos, edgeSize) - leading;
        // The interpolator is applied to the magnitude and the sign is put back; the default
        // AccelerateInterpolator squares its input, so -0.75 becomes -0.5625.
        float normalized = net < 0.0f
                ? -this.interpolator.getInterpolation(-net)
                : (net > 0.0f ? this.interpolator.getInterpolation(net) : 0.0f);
        normalized = AutoScrollListener.clamp(normalized, -1.0f, 1.0f);
        if (normalized == 0.0f) {
            return 0.0f;
        }
        float scale = this.scrollScale[axis];
        float minVel = this.minVelocity[axis];
        float maxVel = this.velocityLimit[axis];
        // Base speed is scale times list size, so 0.001 × 1000 = 1.0 and the magnitude is 0.5625
        // before clamping; with density 2 the minimum of 0.63 applies and the result is -0.63.
        float velocity = scale * listSize;
        return (double) normalized > 0.0
                ? AutoScrollListener.clamp(normalized * velocity, minVel, maxVel)
                : -AutoScrollListener.clamp(-normalized * velocity, minVel, maxVel);
    }

    // How far into the edge zone the position lies, from 0 (outside) to 1 (at the edge).
    public final float edgeFactor(float pos, float edgeSize) {
        // A zero-size zone returns 0, which also avoids dividing by zero below.
        if (edgeSize == 0.0f) {
            return 0.0f;
        }
        switch (this.edgeMode) {
            case 0: 
            case 1: {
                // Modes 0 and 1 ramp linearly from 1 at the edge to 0 at the zone boundary; a
                // position of 50 in a zone of 200 gives 0.75.
                if (!(pos < edgeSize)) return 0.0f;
                if (pos >= 0.0f) {
                    return 1.0f - pos / edgeSize;
                }
                // A negative position lies outside the view: mode 1 keeps full strength only while
                // already animating, and mode 0 gives 0.
                return this.animating && this.edgeMode == 1 ? 1.0f : 0.0f;
            }
            case 2: {
                // Mode 2 counts only positions outside the view and grows with distance: -100 with
                // a zone of 200 gives 0.5.
                if (!(pos < 0.0f)) return 0.0f;
                return pos / -edgeSize;
            }
        }
        return 0.0f;
    }

    public final void updateScroll() {
        // While a scroll is scheduled, only animating is cleared and ScrollState is left
        // unchanged.
        if (this.scheduled) {
            this.animating = false;
            return;
        }
        long now = AnimationUtils.currentAnimationTimeMillis();
        // Elapsed is the time since lastEventTime clamped to 0 through maxDuration: 800 with a
        // maximum of 500 gives 500, and a negative gap gives 0.
        int timeSinceLastEvent = (int) (now - this.scrollState.lastEventTime);
        int maxDuration = this.scrollState.maxDuration;
        int elapsed = 0;
        if (timeSinceLastEvent > maxDuration) {
            elapsed = maxDuration;
        } else if (timeSinceLastEvent >= 0) {
            elapsed = timeSinceLastEvent;
        }
        this.scrollState.elapsed = elapsed;
        // The delta comes from ScrollState.advance at the current time, and lastTime is stored
        // afterwards.
        this.scrollState.delta = this.scrollState.advance(now);
        this.scrollState.lastTime = now;
    }

    public final boolean canScrollFurther() {
        // Only the vertical velocity decides: y/|y| is 1 or -1, and a y of 0 gives NaN, which
        // casts to 0 and returns false.
        int direction = (int)(this.scrollState.y / Math.abs(this.scrollState.y));
        Math.abs(this.scrollState.x);
        if (direction == 0) {
            return false;
        }
        ScrollListView view = this.owner;
        // An empty list can never scroll.
        int totalCount = view.getCount();
        if (totalCount == 0) {
            return false;
        }
        int visibleCount = view.getChildCount();
        int firstPosition = view.getFirstVisiblePosition();
        if (direction > 0) {
            // Downward is possible while items remain below the visible ones or the last visible
            // child extends past the bottom.
            return firstPosition + visibleCount < totalCount || view.getChildAt(visibleCount - 1).getBottom() > view.getHeight();
        }
        if (direction < 0) {
            // Upward is possible while items lie above or the first child is cut off at the top.
            return firstPosition > 0 || view.getChildAt(0).getTop() < 0;
        }
        return false;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (!this.enabled) {
            return false;
        }
        // Every path returns false, so the view's own handling still receives each event.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_CANCEL: {
                this.updateScroll();
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                // Down resets started and falls through into the move handling, so a new press
                // computes velocities at once and applies the initial delay again.
                this.touchDown = true;
                this.started = false;
            }
            case MotionEvent.ACTION_MOVE: {
                float x = event.getX();
                int width = view.getWidth();
                float scrollX = this.computeScroll(0, x, (float)width, (float)this.listView.getWidth());
                float y = event.getY();
                int height = view.getHeight();
                float scrollY = this.computeScroll(1, y, (float)height, (float)this.listView.getHeight());
                this.scrollState.x = scrollX;
                this.scrollState.y = scrollY;
                // Once animating, a move only refreshes the stored velocities and starts nothing
                // new.
                if (this.animating) break;
                // If the list is already at its end in the touch direction, no scroll starts.
                if (!this.canScrollFurther()) return false;
                if (this.scrollTask == null) {
                    // The task is created on first use and reused afterwards.
                    this.scrollTask = new ScrollTask(8, this);
                }
                this.animating = true;
                this.scheduled = true;
                // Runs at once if a scroll already started since the last down or if there is no
                // delay; otherwise it is posted on the list's animation timeline after the initial
                // delay.
                if (this.started || this.initialDelay <= 0) {
                    this.scrollTask.run();
                } else {
                    Field viewField = ViewHelper.reflectedField;
                    this.listView.postOnAnimationDelayed(this.scrollTask, this.initialDelay);
                }
                this.started = true;
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Up is handled the same as cancel.
                this.updateScroll();
            }
        }
        return false;
    }

    public AutoScrollListener(ScrollListView listView) {
        ScrollState state = new ScrollState();
        state.lastEventTime = Long.MIN_VALUE;
        state.lastTime = -1L;
        state.startTime = 0L;
        this.scrollState = state;
        this.interpolator = new AccelerateInterpolator();
        this.edgeRatio = new float[]{0.0f, 0.0f};
        this.maxVelocity = new float[]{Float.MAX_VALUE, Float.MAX_VALUE};
        this.scrollScale = new float[]{0.0f, 0.0f};
        this.minVelocity = new float[]{0.0f, 0.0f};
        this.velocityLimit = new float[]{Float.MAX_VALUE, Float.MAX_VALUE};
        this.listView = listView;
        Resources resources = Resources.getSystem();
        float density = resources.getDisplayMetrics().density;
        // The limits scale with screen density, rounded to whole pixels and divided by 1000:
        // density 2 gives 3150 → 3.15 maximum and 630 → 0.63 minimum.
        this.velocityLimit[0] = (int)(density * 1575.0f + 0.5f) / 1000.0f;
        this.velocityLimit[1] = (int)(density * 1575.0f + 0.5f) / 1000.0f;
        this.minVelocity[0] = (int)(density * 315.0f + 0.5f) / 1000.0f;
        this.minVelocity[1] = (int)(density * 315.0f + 0.5f) / 1000.0f;
        // Defaults: edge mode 1, a zone of 20% of the view, speed 0.001 of the list size per axis,
        // and no cap on the zone size.
        this.edgeMode = 1;
        this.maxVelocity[0] = Float.MAX_VALUE;
        this.maxVelocity[1] = Float.MAX_VALUE;
        this.edgeRatio[0] = 0.2f;
        this.edgeRatio[1] = 0.2f;
        this.scrollScale[0] = 0.001f;
        this.scrollScale[1] = 0.001f;
        // The initial delay is the system tap timeout, and the ramp and maximum durations are both
        // 500.
        this.initialDelay = tapTimeout;
        this.scrollState.rampDuration = 500;
        this.scrollState.maxDuration = 500;
        this.owner = listView;
    }
}
