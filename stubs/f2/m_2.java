package f2;

import android.content.Context;

/**
 * Stand-in for the media engine's player builder: the context and the suppliers of the media
 * source factory (d), track selector (e) and load control (f); w is set once the player is built.
 */
public final class m_2 {
    public final Context a;
    public k_2 d;
    public k_2 e;
    public k_2 f;
    public boolean w;

    public m_2(Context context) {
        this.a = context;
    }
}
