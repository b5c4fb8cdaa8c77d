package network;

/**
 * Stand-in for the HTTP client's protocol names.
 */
public enum Protocol {
    HTTP_1_1,
    HTTP_2,
    HTTP_1_0
}
