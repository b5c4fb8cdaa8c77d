// Stand-in for the media engine's MPEG-TS helper that reads a packet's program clock reference.
package logging;

import media.ByteReader;

public final class PcrReader {
    /**
     * The 33-bit PCR base (90 kHz) of the 188-byte packet at start when it belongs to pid and its
     * adaptation field carries a PCR, else the unset time.
     */
    public static long readPcr(ByteReader buffer, int start, int pid) {
        byte[] d = buffer.data;
        if (start + 12 > buffer.limit || d[start] != 0x47) {
            return -9223372036854775807L;
        }
        int packetPid = ((d[start + 1] & 0x1F) << 8) | (d[start + 2] & 0xFF);
        boolean hasAdaptation = (d[start + 3] & 0x20) != 0;
        if (packetPid != pid || !hasAdaptation || (d[start + 4] & 0xFF) < 7 || (d[start + 5] & 0x10) == 0) {
            return -9223372036854775807L;
        }
        return ((d[start + 6] & 0xFFL) << 25) | ((d[start + 7] & 0xFFL) << 17) | ((d[start + 8] & 0xFFL) << 9)
                | ((d[start + 9] & 0xFFL) << 1) | ((d[start + 10] & 0xFFL) >> 7);
    }
}
