// Stand-in for the architecture library's task executor base class (callers use only its constructor).
package util;

public abstract class ThreadHandlerBase {
}
