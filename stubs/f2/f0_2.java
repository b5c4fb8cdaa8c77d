package f2;

/**
 * Stand-in for the media engine's player implementation as built from its builder; the player
 * itself is player.engine.PlayerImpl.
 */
public final class f0_2 extends player.engine.PlayerImpl {
    public f0_2(m_2 builder) {
        super(builder);
    }
}
