// Stand-in for a library's listener of one request.
package tracking;

public interface RequestListener {
}
