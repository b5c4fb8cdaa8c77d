package ui.scroll;

/**
 * Timing and target velocity of one auto-scroll. The speed factor ramps up from the start over
 * rampDuration, and after a stop ramps down from the value it had then over elapsed ms.
 */
public final class ScrollState {
    /** When the scroll started; Long.MIN_VALUE before any start. */
    public long lastEventTime;
    /** When the scroll was asked to stop; -1 while it runs. */
    public long lastTime;
    /** When the last scroll step was taken. */
    public long startTime;
    /** Length of the ramp-down after a stop. */
    public int elapsed;
    public int maxDuration;
    public int rampDuration;
    /** The speed factor at the stop. */
    public float delta;
    /** Target velocities in px/ms. */
    public float x;
    public float y;

    /** The speed factor, from 0 to 1, at time now. */
    public float advance(long now) {
        if (lastEventTime == Long.MIN_VALUE || now < lastEventTime) {
            return 0.0f;
        }
        if (lastTime < 0L || now < lastTime) {
            return rampDuration <= 0 ? 1.0f : Math.min(1.0f, (now - lastEventTime) / (float) rampDuration);
        }
        if (elapsed <= 0) {
            return 0.0f;
        }
        return delta * (1.0f - Math.min(1.0f, (now - lastTime) / (float) elapsed));
    }
}
