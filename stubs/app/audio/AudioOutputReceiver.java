// Stand-in for the media engine's becoming-noisy receiver: on that broadcast it posts the pause.
package app.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;

import app.bridge2.MessageRunnable;
import app.receiver.ReceiverRegistration;

import player.engine.ComponentListener;

public final class AudioOutputReceiver extends BroadcastReceiver {
    public final ReceiverRegistration state;
    public final ComponentListener listener;
    private final Handler handler;

    public AudioOutputReceiver(ReceiverRegistration state, ComponentListener listener, Handler handler) {
        this.state = state;
        this.listener = listener;
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
            handler.post(new MessageRunnable(21, this));
        }
    }
}
