/*
 * Encodes and decodes the plug-in API's value classes for the message channels, on top of the
 * standard codec. writeValue turns a known object into its type byte followed by the list of its
 * fields. readValueOfType reads that list back and rebuilds the object from it by position, so the
 * two field orders must stay in step. Every other value is left to the standard codec.
 */
package app.bridge2;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import messaging.StandardMessageCodec;

/**
 * The standard codec plus the API's own types, each as its type byte and the list of its fields
 * in declaration order: 129 PlayerCreationOptions (formatHint as its index), 130
 * TexturePlayerIds, 131 AudioTrackList, 132 AudioTrackInfo, 133 VideoTrackList, 134
 * VideoTrackInfo.
 */
public final class PlayerApiCodec extends StandardMessageCodec {
    /**
     * One shared instance, used by both API set-ups and by callers that encode messages
     * themselves.
     */
    public static final PlayerApiCodec INSTANCE = new PlayerApiCodec();

    @Override
    protected void writeValue(ByteArrayOutputStream stream, Object value) {
        int type;
        List<Object> fields;
        if (value instanceof PlayerCreationOptions) {
            PlayerCreationOptions options = (PlayerCreationOptions) value;
            type = 129;
            // The format hint travels as its enum index, e.g. HLS as 1, and is read back through
            // PlayerType.values(), so reordering PlayerType changes the values on the wire.
            fields = Arrays.asList(options.uri, options.formatHint == null ? null : options.formatHint.ordinal(),
                    options.httpHeaders, options.userAgent, options.sizeBytes);
        } else if (value instanceof TexturePlayerIds) {
            type = 130;
            fields = Arrays.asList(((TexturePlayerIds) value).playerId, ((TexturePlayerIds) value).textureId);
        } else if (value instanceof AudioTrackList) {
            type = 131;
            fields = Arrays.asList(((AudioTrackList) value).tracks);
        } else if (value instanceof AudioTrackInfo) {
            AudioTrackInfo track = (AudioTrackInfo) value;
            type = 132;
            fields = Arrays.asList(track.groupIndex, track.trackIndex, track.label, track.language, track.isSelected,
                    track.bitrate, track.sampleRate, track.channelCount, track.codec);
        } else if (value instanceof VideoTrackList) {
            type = 133;
            fields = Arrays.asList(((VideoTrackList) value).tracks);
        } else if (value instanceof VideoTrackInfo) {
            VideoTrackInfo track = (VideoTrackInfo) value;
            type = 134;
            // Video tracks have no language field, so from the fourth field on their positions
            // differ from AudioTrackInfo's.
            fields = Arrays.asList(track.groupIndex, track.trackIndex, track.label, track.isSelected, track.bitrate,
                    track.width, track.height, track.frameRate, track.codec);
        } else {
            // Values of no API type are written by the standard codec, without a type byte from
            // this class.
            super.writeValue(stream, value);
            return;
        }
        // The type byte comes first and the fields follow as one list, the layout readValueOfType
        // expects.
        stream.write(type);
        super.writeValue(stream, fields);
    }

    @Override
    protected Object readValueOfType(byte type, ByteBuffer buffer) {
        // Bytes are signed, so the mask is needed: 129 arrives as -127 and masks back to 129.
        int kind = type & 0xff;
        if (kind < 129 || kind > 134) {
            return super.readValueOfType(type, buffer);
        }
        List<Object> fields = (List<Object>) readValue(buffer);
        switch (kind) {
            case 129:
                // sizeBytes is read through Number and so accepts any numeric type, whereas the
                // other integer fields here are cast to Long and must arrive as Long.
                return new PlayerCreationOptions((String) fields.get(0),
                        fields.get(1) == null ? null : PlayerType.values()[(Integer) fields.get(1)],
                        (Map<String, String>) fields.get(2), (String) fields.get(3),
                        fields.get(4) == null ? null : ((Number) fields.get(4)).longValue());
            case 130:
                return new TexturePlayerIds((Long) fields.get(0), (Long) fields.get(1));
            case 131:
                return new AudioTrackList((List<AudioTrackInfo>) fields.get(0));
            case 132:
                return new AudioTrackInfo((Long) fields.get(0), (Long) fields.get(1), (String) fields.get(2),
                        (String) fields.get(3), (Boolean) fields.get(4), (Long) fields.get(5), (Long) fields.get(6),
                        (Long) fields.get(7), (String) fields.get(8));
            case 133:
                return new VideoTrackList((List<VideoTrackInfo>) fields.get(0));
            // Only 134 reaches this branch, since the range check has already passed everything
            // outside 129 to 134 to the standard codec.
            default:
                return new VideoTrackInfo((Long) fields.get(0), (Long) fields.get(1), (String) fields.get(2),
                        (Boolean) fields.get(3), (Long) fields.get(4), (Long) fields.get(5), (Long) fields.get(6),
                        (Double) fields.get(7), (String) fields.get(8));
        }
    }
}
