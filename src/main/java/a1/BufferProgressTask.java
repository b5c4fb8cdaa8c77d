package a1;

import app.bridge2.BasePlayer;

/**
 * A buffering player's progress task (kind 18, the only kind): reports "video_buffer_progress"
 * and looks again 2000 ms later, until the player's state listener removes it.
 */
public final class BufferProgressTask implements Runnable {
    public final BasePlayer player;

    public BufferProgressTask(int kind, BasePlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.reportState("video_buffer_progress");
        player.mainHandler.postDelayed(this, 2000L);
    }
}
