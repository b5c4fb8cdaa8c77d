// Stand-in for the media engine's decoder reuse evaluation handed with a new input format.
package player.engine;

public final class DecoderInfo {
    public final String decoderName;

    public DecoderInfo(String decoderName) {
        this.decoderName = decoderName;
    }
}
