// Stand-in for the futures library's settable future.
package app.future;

import java.util.concurrent.CompletableFuture;

public final class SettableTask extends CompletableFuture<Object> {
}
