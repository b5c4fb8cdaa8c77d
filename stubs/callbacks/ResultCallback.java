// Stand-in for the permission plug-in's callback that receives a request's result.
package callbacks;

public interface ResultCallback {
    void deliver(Object result);
}
