/*
 * Tests ChannelDispatcher as the handler of the host's system channels, one kind per channel. Each
 * test puts a dispatcher around a proxy host handler on a CallChannel over a shared Messenger. The
 * proxy records every call and returns canned answers. The test then invokes methods as the Dart
 * side would and checks what comes back. Answers records errors as strings starting "error " and
 * unhandled methods as "none". The last test uses the constructors that take a messenger, which
 * set up their own channels.
 */
package app.dispatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import channel.JsonMessageFormat;
import channel.JsonMethodFormat;
import channel.StandardMethodFormat;
import holder.HandlerHolder;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import messaging.CallChannel;
import messaging.MessageChannel;
import messaging.MethodCodec;
import messaging.Messenger;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import platformview.BufferSize;
import platformview.ChannelState;
import platformview.CreationRequest;
import platformview.PlatformViewsHandler;
import platformview.ResizeRequest;
import platformview.TouchEvent;
import processtext.ProcessTextHandler;
import reply.MethodReply;
import sensitivity.SensitivityController;
import testing.Answers;

/** The host's system channels: the Dart side's calls reach the handlers and their answers come back. */
@RunWith(RobolectricTestRunner.class)
public class ChannelDispatcherChannelsTest {
    /**
     * All channels in a test talk through this one messenger, which is how the constructor test
     * reaches channels it did not create.
     */
    private final Messenger messenger = new Messenger();
    /**
     * One entry per host call, in order, shared by every proxy in the test.
     */
    private final List<String> calls = new ArrayList<>();

    /** A host handler that records each call as "method [args]" and answers what answer gives. */
    private <T> T handler(Class<T> type, BiFunction<String, Object[], Object> answer) {
        // Each interface method goes to one lambda; a method with no parameters gets null args,
        // which deepToString writes as "null", as in "isFeatureAvailable null".
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            calls.add(method.getName() + " " + Arrays.deepToString(args));
            return answer.apply(method.getName(), args);
        }));
    }

    private CallChannel channel(String name, MethodCodec codec, int kind, Object delegate) {
        CallChannel channel = new CallChannel(messenger, name, codec, null);
        channel.setHandler(new ChannelDispatcher(kind, delegate));
        return channel;
    }

    /** What came back to the Dart side (see Answers). */
    private static Object call(CallChannel channel, String method, Object arguments) {
        Answers answers = new Answers();
        // The answer is read right after invokeMethod returns, so the reply must arrive within the
        // call.
        channel.invokeMethod(method, arguments, answers);
        return answers.get(0);
    }

    @Test
    public void mouseCursorActivatesTheSystemCursor() {
        CallChannel channel = channel("flutter/mousecursor", StandardMethodFormat.INSTANCE, 17,
                new HandlerHolder(handler(cursor.CursorController.class, (name, args) -> {
                    // "bad" makes the handler throw, to check the error reply.
                    if (args[0].equals("bad")) {
                        throw new IllegalArgumentException("no such cursor");
                    }
                    return null;
                })));

        assertEquals(true, call(channel, "activateSystemCursor", Map.of("kind", "click")));
        // Only the cursor kind string reaches the handler.
        assertEquals("[activateSystemCursor [click]]", calls.subList(0, 1).toString());
        // The exception message comes back after the prefix "Error when setting cursors: ".
        assertEquals("error error: Error when setting cursors: no such cursor", call(channel, "activateSystemCursor", Map.of("kind", "bad")));
        // A list instead of a map cannot be read, and ends as an unhandled error.
        assertTrue(((String) call(channel, "activateSystemCursor", Arrays.asList("click"))).startsWith("error error: Unhandled error: "));
    }

    @Test
    public void platformViewCallsReachTheHandler() {
        CreationRequest[] created = new CreationRequest[1];
        TouchEvent[] touched = new TouchEvent[1];
        CallChannel channel = channel("flutter/platform_views", StandardMethodFormat.INSTANCE, 19,
                new ChannelState(handler(PlatformViewsHandler.class, (name, args) -> {
                    // The create answer is 40 plus the view id, -2 for view 2, and an exception
                    // for view 9.
                    if (name.equals("createForTextureLayer")) {
                        created[0] = (CreationRequest) args[0];
                        if (created[0].viewId == 9) {
                            throw new IllegalStateException("view 9 exists");
                        }
                        return created[0].viewId == 2 ? -2L : 40L + created[0].viewId;
                    }
                    if (name.equals("resize")) {
                        ResizeRequest r = (ResizeRequest) args[0];
                        ((MultiplexHandler) args[1]).run(r.viewId == 0 ? null
                                : new BufferSize((int) r.newLogicalWidth * 2, (int) r.newLogicalHeight * 2));
                    }
                    if (name.equals("onTouch")) {
                        touched[0] = (TouchEvent) args[0];
                    }
                    return null;
                })));

        // View 1 gives 41; width, height, top and params are passed on.
        assertEquals(41L, call(channel, "create", Map.of("id", 1, "viewType", "player", "width", 320.0, "height", 180.0,
                "direction", 0, "top", 5.0, "params", new byte[] {7, 8})));
        // Without "left", logicalLeft is 0.0, and without a hybrid flag the mode is
        // TEXTURE_WITH_VIRTUAL_FALLBACK.
        assertEquals("TEXTURE_WITH_VIRTUAL_FALLBACK 5.0 0.0 320.0", created[0].displayMode + " " + created[0].logicalTop
                + " " + created[0].logicalLeft + " " + created[0].logicalWidth);
        // The params bytes arrive in a buffer whose array is {7, 8}.
        assertArrayEquals(new byte[] {7, 8}, created[0].params.array());
        // A hybrid create answers null.
        assertNull(call(channel, "create", Map.of("id", 3, "viewType", "player", "direction", 1, "hybrid", true)));
        // The handler returns -2 for view 2, and the reply is null.
        assertNull(call(channel, "create", Map.of("id", 2, "viewType", "player", "width", 1.0, "height", 1.0,
                "direction", 0, "hybridFallback", true)));
        // hybridFallback picks TEXTURE_WITH_HYBRID_FALLBACK.
        assertEquals("TEXTURE_WITH_HYBRID_FALLBACK", created[0].displayMode.toString());
        // The handler doubles 320 x 180, and the reply is the map {640.0, 360.0}.
        assertEquals(Map.of("width", 640.0, "height", 360.0), call(channel, "resize", Map.of("id", 1, "width", 320.0, "height", 180.0)));
        // For view 0 the handler reports a null size, which becomes this error.
        assertEquals("error error: Failed to resize the platform view", call(channel, "resize", Map.of("id", 0, "width", 1.0, "height", 1.0)));
        calls.clear();
        call(channel, "offset", Map.of("id", 1, "top", 2.0, "left", 3.0));
        call(channel, "clearFocus", 1);
        call(channel, "synchronizeToNativeViewHierarchy", false);
        call(channel, "setDirection", Map.of("id", 1, "direction", 1));
        assertNull(call(channel, "dispose", Map.of("id", 1)));
        // Each call reaches the handler with its arguments taken out of the map or value, such as
        // offset as id, top and left.
        assertEquals("[offset [1, 2.0, 3.0], clearFocus [1], synchronizeToNativeViewHierarchy [false], setDirection [1, 1], "
                + "dispose [1]]", calls.toString());

        // Touch arrives as a list of 16 values, not a map.
        assertNull(call(channel, "touch", Arrays.asList(1, 100, 120L, 0, 1, Arrays.asList(Arrays.asList(0, 1)),
                Arrays.asList(Arrays.asList(1.0, 2.0)), 0, 0, 1.5, 2.5, 3, 0, 4098, 0, 77)));
        // eventTime, yPrecision, source and motionEventId come from the 3rd, 11th, 14th and 16th
        // values: 120, 2.5, 4098 and 77.
        assertEquals("120 2.5 4098 77", touched[0].eventTime + " " + touched[0].yPrecision + " " + touched[0].source + " "
                + touched[0].motionEventId);
        // The exception's message is carried into the error reply.
        assertTrue(((String) call(channel, "create", Map.of("id", 9, "viewType", "player", "width", 1.0, "height", 1.0,
                "direction", 0))).contains("view 9 exists"));
        assertEquals("none", call(channel, "unknown", null));
    }

    @Test
    public void processTextListsActionsAndAnswersTheProcessedText() {
        CallChannel channel = channel("flutter/processtext", StandardMethodFormat.INSTANCE, 20,
                new ChannelState(handler(ProcessTextHandler.class, (name, args) -> {
                    // The action list is answered by return value; processTextAction instead
                    // answers through the reply passed as its fourth argument.
                    if (name.equals("queryTextActions")) {
                        return new HashMap<>(Map.of("upper", "Uppercase"));
                    }
                    ((MethodReply) args[3]).success(((String) args[1]).toUpperCase());
                    return null;
                })));

        assertEquals(Map.of("upper", "Uppercase"), call(channel, "ProcessText.queryTextActions", null));
        // The handler uppercases the second argument, "abc", and the reply carries "ABC".
        assertEquals("ABC", call(channel, "ProcessText.processTextAction", Arrays.asList("upper", "abc", false)));
        // calls.get(1) is the processTextAction entry, since entry 0 is queryTextActions. The 38
        // characters are the method name and its first three arguments; the fourth is the reply
        // object, whose text is left out.
        assertEquals("processTextAction [upper, abc, false, ", calls.get(1).substring(0, 38));
        assertEquals("none", call(channel, "ProcessText.other", null));
    }

    private CallChannel scribe() {
        // Uses the JSON codec; the handler answers true only for isFeatureAvailable and false for
        // every other method.
        return channel("flutter/scribe", JsonMethodFormat.INSTANCE, 21, new HandlerHolder(
                handler(io.flutter.plugin.editing.ScribePlugin.class, (name, args) -> name.equals("isFeatureAvailable") ? true : false)));
    }

    @Test
    public void scribeAnswersOnApi35() {
        CallChannel channel = scribe();

        assertEquals(true, call(channel, "Scribe.isFeatureAvailable", null));
        assertEquals(false, call(channel, "Scribe.isStylusHandwritingAvailable", null));
        // The handler returns false here, but the reply is null.
        assertNull(call(channel, "Scribe.startStylusHandwriting", null));
        assertEquals("[isFeatureAvailable null, isStylusHandwritingAvailable null, startStylusHandwriting null]",
                calls.toString());
        assertEquals("none", call(channel, "Scribe.other", null));
    }

    @Test
    public void scribeOnApi33CannotAskForHandwritingAvailability() {
        // The branch reads only SDK_INT; the test keeps sdk 35's runtime, which runs on Arm and x86.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 33);
        CallChannel channel = scribe();

        // Starting handwriting still works on API 33.
        assertNull(call(channel, "Scribe.startStylusHandwriting", null));
        // On 33 the availability call is answered with an error and never reaches the handler, so
        // the log below holds only the start call.
        assertEquals("error error: Requires API level 34 or higher.", call(channel, "Scribe.isStylusHandwritingAvailable", null));
        assertEquals("[startStylusHandwriting null]", calls.toString());
    }

    private CallChannel sensitiveContent(int[] sensitivity) {
        // The handler stores a set value and returns the current one; getters come with null args.
        return channel("flutter/sensitivecontent", StandardMethodFormat.INSTANCE, 22, new HandlerHolder(
                handler(SensitivityController.class, (name, args) -> {
                    if (args != null) {
                        sensitivity[0] = (Integer) args[0];
                    }
                    return sensitivity[0];
                })));
    }

    @Test
    public void sensitiveContentGetsAndSetsTheSensitivity() {
        int[] sensitivity = {1};
        CallChannel channel = sensitiveContent(sensitivity);

        assertEquals(1, call(channel, "SensitiveContent.getContentSensitivity", null));
        // Setting 0 answers null and reaches the handler.
        assertNull(call(channel, "SensitiveContent.setContentSensitivity", 0));
        assertEquals(0, sensitivity[0]);
        // 5 is not a known index and comes back as this error.
        assertEquals("error error: contentSensitivityIndex 5 not known to the SensitiveContentChannel.",
                call(channel, "SensitiveContent.setContentSensitivity", 5));
        sensitivity[0] = 7;
        // A value of 7 from the handler comes back as 3.
        assertEquals(3, call(channel, "SensitiveContent.getContentSensitivity", null));
        assertEquals(true, call(channel, "SensitiveContent.isSupported", null));
    }

    @Test
    public void sensitiveContentIsUnsupportedBeforeApi35() {
        // Below 35 isSupported answers false.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 34);
        assertEquals(false, call(sensitiveContent(new int[1]), "SensitiveContent.isSupported", null));
    }

    @Test
    public void spellCheckHandsTheCallToTheHandler() {
        // A lambda stands in for the spell-check handler and answers the locale and text it got
        // through result.
        io.flutter.plugin.editing.SpellCheckPlugin spellCheck = (locale, text, result) -> result.success(Arrays.asList(locale, text));
        CallChannel channel = channel("flutter/spellcheck", StandardMethodFormat.INSTANCE, 0, new HandlerHolder(spellCheck));

        assertEquals(Arrays.asList("en-US", "teh"), call(channel, "SpellCheck.initiateSpellCheck", Arrays.asList("en-US", "teh")));
        assertEquals("none", call(channel, "SpellCheck.other", null));
    }

    @Test
    public void constructorsSetUpTheSystemNavigationAndKeyboardChannels() throws Exception {
        Object[] received = new Object[1];
        messenger.setMessageHandler("flutter/system", (message, reply) -> received[0] = JsonMessageFormat.INSTANCE.decodeMessage(message));
        // Kind 24 with a messenger builds a JSON message channel on "flutter/system" as the
        // delegate; a message sent on it reaches the handler set above.
        ChannelDispatcher system = new ChannelDispatcher(messenger, 24);
        ((MessageChannel) system.delegate).send(new JSONObject().put("type", "memoryPressure"), null);
        assertEquals("memoryPressure", ((JSONObject) received[0]).getString("type"));

        // Kind 9 puts a handler on "flutter/navigation", which answers pushRoute with null.
        new ChannelDispatcher(messenger, 9);
        assertNull(call(new CallChannel(messenger, "flutter/navigation", JsonMethodFormat.INSTANCE, null), "pushRoute", "/home"));

        // The constructor with only a messenger handles "flutter/keyboard" and answers
        // getKeyboardState with an empty map.
        new ChannelDispatcher(messenger);
        assertEquals(Map.of(), call(new CallChannel(messenger, "flutter/keyboard", StandardMethodFormat.INSTANCE, null), "getKeyboardState", null));
    }
}
