// Stand-in for the RTSP client's header-name table: the standard spelling of a header name.
package headers;

public final class HeaderNames {
    private static final String[] SPECIAL = {"CSeq", "WWW-Authenticate", "RTP-Info"};

    public static String canonicalize(String name) {
        for (String special : SPECIAL) {
            if (special.equalsIgnoreCase(name)) {
                return special;
            }
        }
        StringBuilder builder = new StringBuilder(name.length());
        boolean upper = true;
        for (char c : name.toCharArray()) {
            builder.append(upper ? Character.toUpperCase(c) : Character.toLowerCase(c));
            upper = c == '-';
        }
        return builder.toString();
    }
}
