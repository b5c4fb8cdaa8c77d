package f2;

import android.content.Context;

/**
 * Stand-in for the media engine's player builder: the context and the suppliers of the media
 * source factory, track selector and load control; buildCalled is set once the player is built.
 */
public final class PlayerBuilder {
    public final Context context;
    public ComponentSupplier mediaSourceFactorySupplier;
    public ComponentSupplier trackSelectorSupplier;
    public ComponentSupplier loadControlSupplier;
    public boolean buildCalled;

    public PlayerBuilder(Context context) {
        this.context = context;
    }
}
