package app.bridge2;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import events.EventSink;
import messaging.MessageChannel;
import messaging.Messenger;
import plugins.PluginBinding;
import streams.EventStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the plug-in attached to the host stand-in's messenger as the host attaches it, and
 * driven as the Dart side drives it (host API and per-player messages, event streams), with the
 * Robolectric clock moved on by idle.
 */
public final class PluginHost {
    public final Messenger messenger = new Messenger();
    public final VideoPlayerPlugin plugin = new VideoPlayerPlugin();
    public final PluginBinding binding = new PluginBinding(RuntimeEnvironment.getApplication(), messenger,
            new io.flutter.embedding.engine.renderer.m_2(), new io.flutter.plugin.platform.p());

    public PluginHost() {
        plugin.onAttachedToEngine(binding);
    }

    /** Sends the arguments as one message on channel and answers the decoded reply. */
    public Object send(String channel, Object... args) {
        Object[] reply = new Object[1];
        new MessageChannel(messenger, channel, PlayerApiCodec.INSTANCE, null, 0).send(Arrays.asList(args), r -> reply[0] = r);
        return reply[0];
    }

    /**
     * Serves an HLS master playlist (answered as its URL): video variants 640x360 at 800 kb/s and
     * 1280x720 at 2 Mb/s, audio renditions English and Deutsch, each two segments of 4 s.
     */
    public static String serveHls(testing.LocalHttpServer server) {
        server.serve("/master.m3u8", "#EXTM3U\n"
                + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"a\",NAME=\"English\",LANGUAGE=\"en\",URI=\"en.m3u8\"\n"
                + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"a\",NAME=\"Deutsch\",LANGUAGE=\"de\",URI=\"de.m3u8\"\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360,AUDIO=\"a\"\nlow.m3u8\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=2000000,RESOLUTION=1280x720,AUDIO=\"a\"\nhigh.m3u8\n");
        for (String name : new String[] {"low", "high", "en", "de"}) {
            servePlaylist(server, "/" + name + ".m3u8", 2, 4, true);
        }
        return server.url("/master.m3u8");
    }

    /** Serves a media playlist of count segments /s<i>.ts of seconds each, with the end tag or live. */
    public static String servePlaylist(testing.LocalHttpServer server, String path, int count, int seconds, boolean ended) {
        StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-TARGETDURATION:" + seconds + "\n");
        for (int i = 0; i < count; i++) {
            playlist.append("#EXTINF:").append(seconds).append(".0,\ns").append(i).append(".ts\n");
            server.serve("/s" + i + ".ts", new byte[1000]);
        }
        server.serve(path, playlist.append(ended ? "#EXT-X-ENDLIST\n" : "").toString());
        return server.url(path);
    }

    /** A host API call: its reply list. */
    public List<?> api(String method, Object... args) {
        return (List<?>) send("rallerex/video_player_api." + method, args);
    }

    /** A per-player operation: its reply list. */
    public List<?> op(long playerId, String operation, Object... args) {
        return (List<?>) send("rallerex/video_player_instance_api." + operation + "." + playerId, args);
    }

    public long create(String url, PlayerType hint, java.util.Map<String, String> headers) {
        return (Long) api("createPlayer", new PlayerCreationOptions(url, hint, headers, null, null)).get(0);
    }

    /** A method call on a method channel: its result (an error as [code, message]). */
    public Object call(String channel, String method, Object arguments) {
        Object[] reply = new Object[1];
        new messaging.CallChannel(messenger, channel).invokeMethod(method, arguments, new reply.MethodReply() {
            @Override
            public void success(Object result) {
                reply[0] = result;
            }

            @Override
            public void error(String code, String message, Object details) {
                reply[0] = Arrays.asList(code, message);
            }

            @Override
            public void notImplemented() {
            }
        });
        return reply[0];
    }

    /** The engine of a player. */
    public player.engine.PlayerImpl engine(long playerId) {
        return (player.engine.PlayerImpl) plugin.players.get(playerId).player;
    }

    /** Listens on an event stream: events as sent, errors as [code, message]. */
    public List<Object> listen(String name) {
        ArrayList<Object> events = new ArrayList<>();
        new EventStream(messenger, name).listen(new EventSink() {
            @Override
            public void send(Object event) {
                events.add(event);
            }

            @Override
            public void error(String code, String message, Object details) {
                events.add(Arrays.asList(code, message));
            }
        });
        return events;
    }

    /** Moves the clock on by ms in 10 ms steps, letting every player's playback thread catch up. */
    public void idle(long ms) {
        for (long done = 0; done < ms; done += 10) {
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
            settle();
        }
    }

    /** Runs what is due now on the playback threads and the main thread. */
    public void settle() {
        for (int round = 0; round < 3; round++) {
            for (int i = 0; i < plugin.players.size(); i++) {
                Looper looper = ((player.engine.PlayerImpl) plugin.players.valueAt(i).player).e0.playbackLooper;
                if (looper.getThread().isAlive()) {
                    shadowOf(looper).idle();
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
