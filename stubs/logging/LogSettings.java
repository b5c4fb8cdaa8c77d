// Stand-in for the logging library's settings part of a log event.
package logging;

public final class LogSettings {
    public final LogOptions options;

    public LogSettings(LogOptions options) {
        this.options = options;
    }
}
