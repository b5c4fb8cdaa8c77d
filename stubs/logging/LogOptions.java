// Stand-in for the logging library's options of one log event.
package logging;

public final class LogOptions {
    public boolean textFormat;
    public Boolean verbose;
}
