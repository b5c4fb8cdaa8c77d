package v1;

/**
 * Stand-in for the media engine's playback parameters: the playback speed. Equal when the speeds
 * are.
 */
public final class d0_2 {
    public final float speed;

    public d0_2(float speed) {
        this.speed = speed;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof d0_2 && ((d0_2) other).speed == speed;
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(speed);
    }
}
