package i0;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for the camera library's GL renderer: externalTextureId is the output surface in use;
 * useAndConfigureProgramWithTexture(externalTextureId) reloads the program for the input format.
 */
public final class OpenGlRenderer {
    public final AtomicBoolean initialized = new AtomicBoolean();
    public Thread glThread;
    public k0.InputFormat currentInputFormat = k0.InputFormat.DEFAULT;
    public Object externalTextureId;
    public String program;

    public void useAndConfigureProgramWithTexture(Object surface) {
        program = currentInputFormat + " program for " + surface;
    }
}
