// Stand-in for the media engine's becoming-noisy manager: the context and receiver it registered.
package app.receiver;

public final class ReceiverRegistration {
    public Object context;
    public Object receiver;
    public boolean registered;
}
