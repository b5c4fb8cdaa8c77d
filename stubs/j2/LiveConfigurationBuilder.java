package j2;

/**
 * Stand-in for the media engine's live configuration builder: no target offset set (unset time).
 */
public final class LiveConfigurationBuilder {
    public long targetOffsetMs = -9223372036854775807L;
}
