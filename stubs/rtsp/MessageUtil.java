// Stand-in for the RTSP client's serializer: request line, one line per header value, blank line, body.
package rtsp;

import collect.LineList;

import java.util.List;

public final class MessageUtil {
    public static LineList serialize(Request request) {
        LineList lines = new LineList();
        lines.add(Request.METHODS[request.method] + " " + request.uri + " RTSP/1.0");
        for (Object name : request.headers.values.map.keySet()) {
            for (Object value : (List) request.headers.values.get((String) name)) {
                lines.add(name + ": " + value);
            }
        }
        lines.add("");
        lines.add(request.body);
        return lines;
    }
}
