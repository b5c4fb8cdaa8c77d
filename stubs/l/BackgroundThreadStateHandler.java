package l;

/**
 * Stand-in for the media engine's state kept on a background thread and copied to the foreground
 * (state) through the foreground handler.
 */
public class BackgroundThreadStateHandler {
    public Object backgroundState;
    public final Object foregroundHandler;
    public Object state;

    public BackgroundThreadStateHandler(Object foregroundHandler) {
        this.foregroundHandler = foregroundHandler;
    }
}
