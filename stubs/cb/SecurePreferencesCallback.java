package cb;

/**
 * Stand-in for the secure-storage plug-in's migration callback: success, or the cipher failure.
 */
public interface SecurePreferencesCallback {
    void onSuccess(Object result);

    void onError(Exception error);
}
