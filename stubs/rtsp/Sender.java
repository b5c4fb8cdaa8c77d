// Stand-in for the RTSP client's message channel: sends the lines of one message.
package rtsp;

import collect.LineList;

public interface Sender {
    void send(LineList lines);
}
