// Stand-in for the host's spell-check handler the host hands in.
package io.flutter.plugin.editing;

import reply.MethodReply;

public interface SpellCheckPlugin {
    void initiateSpellCheck(String locale, String text, MethodReply result);
}
