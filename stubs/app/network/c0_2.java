package app.network;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the HTTP client's request body: writes its bytes to the connection.
 */
public abstract class c0_2 {
    public abstract void writeTo(OutputStream out) throws IOException;
}
