// Stand-in for a library's interface of a part that reports an update.
package updates;

public interface UpdateNotifier {
    void reportUpdate();
}
