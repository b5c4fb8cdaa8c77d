package m2;

import android.net.Uri;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import b2.ParserException;
import t8.ImmutableList;
import y1.UriUtil;

/**
 * Stand-in for the media library's HLS playlist parser. A playlist with EXT-X-STREAM-INF or
 * EXT-X-MEDIA tags is a master playlist, any other a media playlist. Unknown tags are skipped.
 */
public final class PlaylistParser implements z2.Parser {
    private static final Pattern ATTRIBUTE = Pattern.compile("([A-Z0-9-]+)=(\"[^\"]*\"|[^,]*)");

    @Override
    public Playlist parse(Uri uri, InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        ArrayList<String> lines = new ArrayList<>();
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            line = line.trim();
            if (!line.isEmpty()) {
                lines.add(line);
            }
        }
        // Input that begins with a UTF-8 byte order mark fails this check, but the media library's
        // parser skips the mark before looking for #EXTM3U.
        if (lines.isEmpty() || !lines.get(0).startsWith("#EXTM3U")) {
            throw new ParserException("Input does not start with the #EXTM3U header: " + uri);
        }
        String baseUri = uri.toString();
        // A playlist with no tag that marks either kind comes back here as an empty media
        // playlist, where the media library's parser throws a ParserException.
        for (String line : lines) {
            if (line.startsWith("#EXT-X-STREAM-INF") || line.startsWith("#EXT-X-MEDIA:")) {
                return parseMaster(baseUri, lines);
            }
        }
        return parseMedia(baseUri, lines);
    }

    private static MasterPlaylist parseMaster(String baseUri, List<String> lines) throws ParserException {
        ArrayList<Variant> variants = new ArrayList<>();
        ArrayList<Rendition> audios = new ArrayList<>();
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            if (line.startsWith("#EXT-X-STREAM-INF:")) {
                Map<String, String> attributes = attributes(line);
                if (i + 1 >= lines.size() || lines.get(i + 1).startsWith("#")) {
                    throw new ParserException("EXT-X-STREAM-INF without a URI in " + baseUri);
                }
                // A resolution of 0x0 keeps width and height at 0 here, but the media library's
                // parser unsets both when either is not positive.
                String resolution = attributes.get("RESOLUTION");
                int width = -1;
                int height = -1;
                if (resolution != null && resolution.matches("\\d+x\\d+")) {
                    width = Integer.parseInt(resolution.substring(0, resolution.indexOf('x')));
                    height = Integer.parseInt(resolution.substring(resolution.indexOf('x') + 1));
                }
                // A variant without BANDWIDTH gets -1 here, but the media library's parser throws
                // for the missing attribute.
                variants.add(new Variant(UriUtil.resolve(baseUri, lines.get(++i)), attributes.containsKey("BANDWIDTH") ? number(attributes.get("BANDWIDTH"), line) : -1,
                        attributes.get("CODECS"), width, height));
            } else if (line.startsWith("#EXT-X-MEDIA:")) {
                Map<String, String> attributes = attributes(line);
                // Only audio renditions are kept, but the media library's parser also gathers
                // video, subtitle and closed-caption renditions.
                if ("AUDIO".equals(attributes.get("TYPE"))) {
                    audios.add(new Rendition(attributes.get("NAME"), attributes.get("LANGUAGE")));
                }
            }
        }
        return new MasterPlaylist(baseUri, variants, audios);
    }

    private static MediaPlaylist parseMedia(String baseUri, List<String> lines) throws ParserException {
        ArrayList<Segment> segments = new ArrayList<>();
        boolean hasEndTag = false;
        String protectionSchemes = null;
        String keyUri = null;
        SegmentBase initSegment = null;
        long durationUs = 0L;
        long rangeOffset = -1L;
        long rangeLength = -1L;
        HashMap<String, Long> rangeEnds = new HashMap<>();
        for (String line : lines) {
            if (line.startsWith("#EXTINF:")) {
                String value = line.substring("#EXTINF:".length());
                int comma = value.indexOf(',');
                durationUs = (long) (decimal(comma == -1 ? value : value.substring(0, comma), line) * 1000000.0);
            } else if (line.equals("#EXT-X-ENDLIST")) {
                hasEndTag = true;
            } else if (line.startsWith("#EXT-X-BYTERANGE:")) {
                String[] range = line.substring("#EXT-X-BYTERANGE:".length()).split("@");
                rangeLength = longNumber(range[0], line);
                rangeOffset = range.length > 1 ? longNumber(range[1], line) : -1L;
            } else if (line.startsWith("#EXT-X-KEY:")) {
                Map<String, String> attributes = attributes(line);
                String method = attributes.get("METHOD");
                keyUri = "AES-128".equals(method) ? attributes.get("URI") : null;
                if (method != null && method.startsWith("SAMPLE-AES") && protectionSchemes == null) {
                    protectionSchemes = method;
                }
            } else if (line.startsWith("#EXT-X-MAP:")) {
                Map<String, String> attributes = attributes(line);
                String url = attributes.get("URI");
                if (url == null) {
                    throw new ParserException("EXT-X-MAP without a URI in " + baseUri);
                }
                long offset = 0L;
                long length = -1L;
                String range = attributes.get("BYTERANGE");
                if (range != null) {
                    String[] parts = range.split("@");
                    length = longNumber(parts[0], line);
                    offset = parts.length > 1 ? longNumber(parts[1], line) : 0L;
                }
                initSegment = new SegmentBase(url, null, 0L, keyUri, offset, length);
            } else if (!line.startsWith("#")) {
                long offset = 0L;
                if (rangeLength != -1L) {
                    // A range without an offset starts where the previous range of the same URL ended.
                    Long previousEnd = rangeEnds.get(line);
                    offset = rangeOffset != -1L ? rangeOffset : previousEnd == null ? 0L : previousEnd;
                    rangeEnds.put(line, offset + rangeLength);
                }
                segments.add(new Segment(line, initSegment, durationUs, keyUri, offset, rangeLength));
                durationUs = 0L;
                rangeOffset = -1L;
                rangeLength = -1L;
            }
        }
        return new MediaPlaylist(baseUri, hasEndTag, protectionSchemes, ImmutableList.copyOf(segments));
    }

    private static Map<String, String> attributes(String line) {
        HashMap<String, String> attributes = new HashMap<>();
        Matcher matcher = ATTRIBUTE.matcher(line.substring(line.indexOf(':') + 1));
        while (matcher.find()) {
            String value = matcher.group(2);
            if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            attributes.put(matcher.group(1), value);
        }
        return attributes;
    }

    private static int number(String value, String line) throws ParserException {
        long parsed = longNumber(value, line);
        // Values above Integer.MAX_VALUE are clamped here, where the media library's parser fails
        // on them.
        return (int) Math.min(parsed, Integer.MAX_VALUE);
    }

    private static long longNumber(String value, String line) throws ParserException {
        try {
            return Long.parseLong(value.trim());
        } catch (RuntimeException e) {
            throw new ParserException("Malformed number in: " + line, e);
        }
    }

    private static double decimal(String value, String line) throws ParserException {
        try {
            return Double.parseDouble(value.trim());
        } catch (RuntimeException e) {
            throw new ParserException("Malformed number in: " + line, e);
        }
    }
}
