/*
 * Turns each accepted map into an analytics event: the map is copied, tagged with the player id
 * and the device's model, manufacturer and Android SDK level, and then sent as an "event" call on
 * the channel with no result callback.
 */
package app.bridge2;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import messaging.CallChannel;

public final class DeviceInfoConsumer implements Consumer {
    public final long playerId;
    public final CallChannel analytics;

    public DeviceInfoConsumer(long playerId, CallChannel analytics) {
        this.playerId = playerId;
        this.analytics = analytics;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void accept(Object obj) {
        // Copying leaves the caller's map unchanged; a null argument throws here.
        Map<String, Object> parameters = new HashMap((Map) obj);
        parameters.put("player_id", playerId);
        parameters.put("device_model", Build.MODEL);
        parameters.put("device_manufacturer", Build.MANUFACTURER);
        parameters.put("android_sdk", Build.VERSION.SDK_INT);

        analytics.invokeMethod("event", parameters, null);
    }
}
