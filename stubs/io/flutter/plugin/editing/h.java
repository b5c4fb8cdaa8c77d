// Stand-in for the host's spell-check handler the host hands in.
package io.flutter.plugin.editing;

import reply.MethodReply;

public interface h {
    void a(String locale, String text, MethodReply result);
}
