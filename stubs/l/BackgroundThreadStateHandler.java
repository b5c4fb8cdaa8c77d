package l;

/**
 * Stand-in for the media engine's state kept on a background thread (f) and copied to the
 * foreground (state) through handler c.
 */
public class BackgroundThreadStateHandler {
    public Object backgroundState;
    public final Object foregroundHandler;
    public Object state;

    public BackgroundThreadStateHandler(Object c) {
        this.foregroundHandler = c;
    }
}
