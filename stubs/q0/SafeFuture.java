package q0;

import java.util.concurrent.CompletableFuture;

/**
 * Stand-in for the futures library's future; cancel(true) cancels it.
 */
public class SafeFuture extends CompletableFuture<Object> {
}
