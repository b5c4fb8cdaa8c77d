package app.bridge2;

import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import messaging.MessageChannel;
import messaging.Messenger;
import plugins.PluginBinding;
import streams.EventStream;
import testing.Answers;
import testing.LocalHttpServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test rule: the plug-in attached to the host stand-in as the host attaches it, driven as the Dart side
 * drives it, and a media server; after the test the players are released and the server closed.
 */
public final class PluginHost extends ExternalResource {
    public final LocalHttpServer server = new LocalHttpServer();
    public final Messenger messenger = new Messenger();
    public final VideoPlayerPlugin plugin = new VideoPlayerPlugin();
    public final PluginBinding binding = new PluginBinding(RuntimeEnvironment.getApplication(), messenger,
            new io.flutter.embedding.engine.renderer.FlutterRenderer(), new io.flutter.plugin.platform.PlatformViewRegistryImpl());

    public PluginHost() {
        plugin.onAttachedToEngine(binding);
    }

    @Override
    protected void after() {
        api("initialize");
        server.close();
    }

    /** Sends the arguments as one message on channel and answers the decoded reply. */
    public Object send(String channel, Object... args) {
        Object[] reply = new Object[1];
        new MessageChannel(messenger, channel, PlayerApiCodec.INSTANCE, null, 0).send(Arrays.asList(args), r -> reply[0] = r);
        return reply[0];
    }

    /** Serves an HLS master (its URL): video 640x360 800 kb/s and 1280x720 2 Mb/s, audio en and de, 2 x 4 s each. */
    public String serveHls() {
        server.serve("/master.m3u8", "#EXTM3U\n"
                + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"a\",NAME=\"English\",LANGUAGE=\"en\",URI=\"en.m3u8\"\n"
                + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"a\",NAME=\"Deutsch\",LANGUAGE=\"de\",URI=\"de.m3u8\"\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360,AUDIO=\"a\"\nlow.m3u8\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=2000000,RESOLUTION=1280x720,AUDIO=\"a\"\nhigh.m3u8\n");
        for (String name : new String[] {"low", "high", "en", "de"}) {
            servePlaylist("/" + name + ".m3u8", 2, 4, true);
        }
        return server.url("/master.m3u8");
    }

    /** Serves a media playlist of count segments /s<i>.ts of seconds each, with the end tag or live. */
    public String servePlaylist(String path, int count, int seconds, boolean ended) {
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

    /** A method call on a method channel: its answers so far (see Answers). */
    public Answers invoke(String channel, String method, Object arguments) {
        Answers answers = new Answers();
        new messaging.CallChannel(messenger, channel).invokeMethod(method, arguments, answers);
        return answers;
    }

    /** A method call answered at once: its answer. */
    public Object call(String channel, String method, Object arguments) {
        return invoke(channel, method, arguments).get(0);
    }

    /** The engine of a player. */
    public player.engine.PlayerImpl engine(long playerId) {
        return (player.engine.PlayerImpl) plugin.players.get(playerId).player;
    }

    /** Listens on an event stream: what it sends. */
    public List<Object> listen(String name) {
        Answers events = new Answers();
        new EventStream(messenger, name).listen(events);
        return events;
    }

    /** Gives the active network a device's link properties and capabilities, for NetworkMonitor to find anew. */
    public static void useActiveNetwork() {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(manager).setLinkProperties(manager.getActiveNetwork(), new LinkProperties());
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        NetworkMonitor.connectivityManager = null;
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
                Looper looper = ((player.engine.PlayerImpl) plugin.players.valueAt(i).player).internalPlayer.playbackLooper;
                if (looper.getThread().isAlive()) {
                    shadowOf(looper).idle();
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
