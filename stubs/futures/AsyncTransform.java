package futures;

import concurrent.ListenableResult;

/**
 * Stand-in for the futures library's asynchronous function.
 */
public interface AsyncTransform {
    ListenableResult apply(Object input);
}
