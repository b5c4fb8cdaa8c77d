/*
 * Drives one player through the plug-in's message channels the way the Dart side would and prints
 * the traffic. run starts a local HTTP server and serves generated HLS playlists and segments
 * unless a URL is given. It then creates a PluginHost and calls createTexturePlayer, and takes the
 * player id from the reply to build the per-player channel and event-stream names for the later
 * calls. send encodes with PlayerApiCodec but decodes with WIRE, so the printout shows each API
 * type as its name and field list.
 */
package app.bridge2;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import events.EventSink;
import messaging.StandardMessageCodec;
import streams.EventStream;
import testing.LocalHttpServer;

/**
 * The example: plays the host's part. It attaches the plug-in to the host stand-in and sends what
 * the Dart side sends for one player (create, play, seek, pause, tracks, dispose), printing each
 * reply as it comes over the wire and each event. The media is -Dexample.url, or else a small HLS
 * stream (two variants, two audio renditions) it serves itself on 127.0.0.1.
 * Run: mvn -q -Dtest=PlayerExample test [-Dexample.url=...]
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerExample {
    /**
     * Indexed by the type byte minus 129, so the order must match PlayerApiCodec's type numbers.
     */
    private static final String[] TYPES = {"PlayerCreationOptions", "TexturePlayerIds", "AudioTrackList",
        "AudioTrackInfo", "VideoTrackList", "VideoTrackInfo"};
    /** How the Dart side reads a reply: the API's types as their name and field list. */
    private static final StandardMessageCodec WIRE = new StandardMessageCodec() {
        @Override
        protected Object readValueOfType(byte type, ByteBuffer buffer) {
            // The byte is signed: type 129 arrives as -127, and -127 & 0xff gives 129 again, which
            // picks TYPES[0].
            int kind = type & 0xff;
            // After an API type byte the codec writes the field list, so reading one value yields
            // the fields; any other byte goes to the standard reading.
            return kind >= 129 && kind <= 134 ? new Wire(TYPES[kind - 129], (List<?>) readValue(buffer)) : super.readValueOfType(type, buffer);
        }
    };

    private record Wire(String type, List<?> fields) {
        @Override
        public String toString() {
            // Prints as the type name followed by the list, e.g. TexturePlayerIds[1, 2].
            return type + fields;
        }
    }
    private PluginHost host;

    private Object send(String channel, Object... args) {
        ByteBuffer message = PlayerApiCodec.INSTANCE.encodeMessage(Arrays.asList(args));
        // The printout decodes a duplicate, whose position is independent, so the buffer handed to
        // the messenger still starts at the beginning of the message.
        System.out.println("> " + channel + " " + WIRE.decodeMessage(message.duplicate()));
        // A one-slot array lets the reply lambda store its result; it stays null if no reply has
        // arrived by the time send returns.
        Object[] reply = new Object[1];
        host.messenger.send(channel, message, r -> reply[0] = WIRE.decodeMessage(r));
        System.out.println("  reply " + reply[0]);
        return reply[0];
    }

    private void listen(String name) {
        new EventStream(host.messenger, name).listen(new EventSink() {
            @Override
            public void send(Object event) {
                System.out.println("  event " + name + " " + event);
            }

            @Override
            public void error(String code, String message, Object details) {
                System.out.println("  error " + name + " " + code + ": " + message);
            }
        });
    }

    @Test
    public void run() throws Exception {
        // The server is opened even when a URL is given, and it is closed when the try block ends.
        try (LocalHttpServer server = new LocalHttpServer()) {
            // An empty property, or none at all, means the example serves its own stream.
            String url = System.getProperty("example.url", "");
            if (url.isEmpty()) {
                server.serve("/master.m3u8", "#EXTM3U\n"
                        + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"a\",NAME=\"English\",LANGUAGE=\"en\",URI=\"media.m3u8\"\n"
                        + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"a\",NAME=\"Deutsch\",LANGUAGE=\"de\",URI=\"media.m3u8\"\n"
                        + "#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360,AUDIO=\"a\"\nmedia.m3u8\n"
                        + "#EXT-X-STREAM-INF:BANDWIDTH=2000000,RESOLUTION=1280x720,AUDIO=\"a\"\nmedia.m3u8\n");
                // The media playlist lists three 2.0-second segments, s0.ts to s2.ts, 6 seconds in
                // all, each served as 2048 zero bytes; both variants and both audio renditions
                // point at this one playlist.
                StringBuilder media = new StringBuilder("#EXTM3U\n#EXT-X-TARGETDURATION:2\n");
                for (int i = 0; i < 3; i++) {
                    media.append("#EXTINF:2.0,\ns").append(i).append(".ts\n");
                    server.serve("/s" + i + ".ts", new byte[2048]);
                }
                // EXT-X-ENDLIST marks the playlist as complete, with no segments to be added
                // later.
                server.serve("/media.m3u8", media.append("#EXT-X-ENDLIST\n").toString());
                url = server.url("/master.m3u8");
            }
            host = new PluginHost();
            System.out.println("attached: " + url);
            String api = "rallerex/video_player_api.";
            Object created = send(api + "createTexturePlayer", new PlayerCreationOptions(url, null, new HashMap<>(), null, null));
            // The reply is a one-item list holding the TexturePlayerIds, which WIRE decodes as a
            // Wire; its first field is the player id.
            long id = (Long) ((Wire) ((List<?>) created).get(0)).fields().get(0);
            // Both stream names end in the player id, so they can only be opened after the player
            // has been created.
            listen("rallerex/video_events/" + id);
            listen("rallerex/video_first_frame/" + id);
            host.idle(500);
            String op = "rallerex/video_player_instance_api.";
            // Per-player channels are named
            // "rallerex/video_player_instance_api.<operation>.<player id>", the names
            // PlayerApiSetup registers.
            send(op + "play." + id);
            host.idle(1500);
            // 3000L is sent as a long, the seek's only argument.
            send(op + "seekTo." + id, 3000L);
            host.idle(500);
            send(op + "pause." + id);
            host.idle(100);
            send(op + "getVideoTracks." + id);
            send(op + "getAudioTracks." + id);
            // disposePlayer is a host-API method, so it goes under the
            // "rallerex/video_player_api." prefix, with the id as its argument.
            send(api + "disposePlayer", id);
        }
    }
}
