/*
 * Reports player activity to analytics: each callback builds an event, appends it to the
 * dispatcher in analytics.target and flushes it at once. Playback-state changes also drive
 * maybeStart, which shares the started and waitingForReady flags with onRepeatModeChanged and the
 * delayed checkIfStillBuffering task posted on the main looper. Subclasses supply onReady.
 */
package app.bridge2;

import android.os.Handler;
import android.os.Looper;

import f2.PlayerController;
import f2.PlayerReference;
import j1.ConnectivityHelper;
import player.engine.PlayerImpl;
import o3.EventDispatcher;
import t8.ImmutableListIterator;
import v1.PlaybackException;
import v1.PlayerListener;
import v1.TrackGroupInfo;
import v1.Tracks;

/**
 * Turns player callbacks into events on the analytics dispatcher. onReady fires once, when
 * playback first reaches a ready state with a known duration, or through the posted check.
 */
public abstract class PlaybackStateListener implements PlayerListener {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted by maybeStart while a start is deferred and removed once start happens.
     */
    public final MessageRunnable checkIfStillBuffering = new MessageRunnable(0, this);
    public final PlayerReference player;
    public final ConnectivityHelper analytics;
    /**
     * Set when onReady is called and never reset, so onReady runs at most once.
     */
    public boolean started = false;
    public boolean waitingForReady = false;

    public PlaybackStateListener(PlayerReference playerReference, ConnectivityHelper connectivityHelper) {
        this.player = playerReference;
        this.analytics = connectivityHelper;
    }

    @Override
    public final void onTracksChanged(Tracks tracks) {
        // Track ids read groupIndex_trackIndex, where groupIndex counts every group in the list,
        // not only matching ones. Example: groups [video, audio] with the audio group's first
        // track selected give '1_0'. The first selected track in the first supported type-1 group
        // wins; none gives null.
        ImmutableListIterator audioGroups = tracks.groups.listIterator(0);
        int groupIndex = 0;
        String videoTrack;
        String audioTrack;
        audioSearch:
        while (true) {
            boolean hasNext = audioGroups.hasNext();
            videoTrack = null;
            if (!hasNext) {
                audioTrack = null;
                break;
            }
            TrackGroupInfo trackGroupInfo = (TrackGroupInfo) audioGroups.next();
            if (trackGroupInfo.mediaTrackGroup.type == 1 && trackGroupInfo.hasSupportedTrack()) {
                for (int i = 0; i < trackGroupInfo.length; i++) {
                    if (trackGroupInfo.trackSelected[i]) {
                        audioTrack = groupIndex + "_" + i;
                        break audioSearch;
                    }
                }
            }
            groupIndex++;
        }
        ConnectivityHelper analytics = this.analytics;
        EventDispatcher dispatcher = (EventDispatcher) analytics.target;
        // The audio event is flushed before the video search runs, so the two events always arrive
        // in that order.
        AudioTrackChangedEvent audioEvent = new AudioTrackChangedEvent(audioTrack);
        dispatcher.events.add(audioEvent);
        dispatcher.flush();
        ImmutableListIterator videoGroups = tracks.groups.listIterator(0);
        int videoGroupIndex = 0;
        videoSearch:
        while (videoGroups.hasNext()) {
            TrackGroupInfo videoGroupInfo = (TrackGroupInfo) videoGroups.next();
            // Same search for type-2 groups; videoTrack stays null when nothing is selected.
            if (videoGroupInfo.mediaTrackGroup.type == 2 && videoGroupInfo.hasSupportedTrack()) {
                for (int i = 0; i < videoGroupInfo.length; i++) {
                    if (videoGroupInfo.trackSelected[i]) {
                        videoTrack = videoGroupIndex + "_" + i;
                        break videoSearch;
                    }
                }
            }
            videoGroupIndex++;
        }
        EventDispatcher videoDispatcher = (EventDispatcher) analytics.target;
        VideoTrackChangedEvent videoEvent = new VideoTrackChangedEvent(videoTrack);
        videoDispatcher.events.add(videoEvent);
        videoDispatcher.flush();
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        EventDispatcher dispatcher = (EventDispatcher) this.analytics.target;
        IsPlayingChangedEvent event = new IsPlayingChangedEvent(isPlaying);
        dispatcher.events.add(event);
        dispatcher.flush();
    }

    @Override
    public final void onPlayerError(PlaybackException playbackException) {
        // Error code 1002 is handled by seeking to the -9223372036854775807 position sentinel in
        // the current item and preparing again; no error event is sent for it.
        if (playbackException.code == 1002) {
            PlayerReference playerController = this.player;
            ((PlayerImpl) playerController).seekTo(-9223372036854775807L, ((PlayerController) playerController).currentIndex());
            ((PlayerController) playerController).prepare();
            return;
        }
        // Every other error is reported as a message event carrying the exception's string form.
        String message = "Video player had error " + playbackException;
        EventDispatcher dispatcher = (EventDispatcher) this.analytics.target;
        MediaUrl event = new MediaUrl();
        event.message = message;
        dispatcher.events.add(event);
        dispatcher.flush();
    }

    @Override
    public final void onRepeatModeChanged(int repeatMode) {
        // Retries a deferred start only while one is pending and the player is in state 3, the
        // state mapped to READY.
        if (this.waitingForReady && ((PlayerController) this.player).getPlaybackState() == 3) {
            maybeStart();
        }
    }

    /**
     * Runs at most once per listener. If the duration is the unset sentinel and the player is
     * neither preparing nor buffering, start is deferred: the first such call posts
     * checkIfStillBuffering after 2000 ms, and later calls do nothing.
     */
    public final void maybeStart() {
        if (!this.started) {
            PlayerReference player = this.player;
            long duration = ((PlayerController) player).getDuration();
            MessageRunnable checkIfStillBuffering = this.checkIfStillBuffering;
            Handler mainHandler = this.mainHandler;
            if (duration == -9223372036854775807L) {
                PlayerImpl exoPlayerImpl = (PlayerImpl) player;
                if (!exoPlayerImpl.isPreparing() && !exoPlayerImpl.isBuffering()) {
                    if (!this.waitingForReady) {
                        this.waitingForReady = true;
                        mainHandler.postDelayed(checkIfStillBuffering, 2000L);
                    }
                    return;
                }
            }
            // Reached with a known duration, or with an unset one while the player is preparing or
            // buffering. Removing the pending check keeps it from firing after start.
            this.waitingForReady = false;
            this.started = true;
            mainHandler.removeCallbacks(checkIfStillBuffering);
            onReady();
        }
    }

    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        PlayerState playerState;
        switch (playbackState) {
            case 1:
                playerState = PlayerState.IDLE;
                break;
            case 2:
                playerState = PlayerState.BUFFERING;
                break;
            case 3:
                playerState = PlayerState.READY;
                // maybeStart runs before the READY event is dispatched, so onReady acts before
                // listeners see READY.
                maybeStart();
                break;
            case 4:
                playerState = PlayerState.ENDED;
                break;
            default:
                playerState = PlayerState.UNKNOWN;
                break;
        }
        EventDispatcher dispatcher = (EventDispatcher) this.analytics.target;
        PlaybackStateChangeEvent event = new PlaybackStateChangeEvent(playerState);
        dispatcher.events.add(event);
        dispatcher.flush();
    }

    public abstract void onReady();
}
