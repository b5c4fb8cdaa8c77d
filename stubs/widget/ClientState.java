// Stand-in for a library client's state: its helper and the payload of its next log event.
package widget;

public final class ClientState {
    public Object helper;
    public Object payload;
}
