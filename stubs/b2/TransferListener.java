package b2;

/**
 * Stand-in for the media library's transfer listener: told how many bytes a source moved.
 */
public interface TransferListener {
    void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytes);
}
