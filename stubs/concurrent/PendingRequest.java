// Stand-in for a library's pending request.
package concurrent;

public interface PendingRequest {
}
