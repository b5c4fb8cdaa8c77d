package e7;

/**
 * Stand-in for the device-id library's vendor provider: whether the vendor service is present, and
 * the request for its id.
 */
public interface d_2 {
    boolean g();

    void m(c_2 callback);
}
