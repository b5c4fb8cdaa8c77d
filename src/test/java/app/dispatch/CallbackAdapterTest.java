/*
 * Tests CallbackAdapter, which is built with an int kind and a delegate and acts for whatever role
 * the delegate needs. With a SensorsPlugin it handles sampling-period method calls; with a
 * PendingKeyEvent it is the reply to a key-event message; with a CaptionReader its forward passes
 * sample bytes on. The kind picks the behaviour: 23 reads SEI framing, while 0 covers the other
 * cases shown.
 */
package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import app.keys.PendingKeyEvent;
import app.sensors.SensorsPlugin;
import app.track.CaptionReader;
import channel.JsonMessageFormat;
import channel.MethodInvocation;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import media.ByteReader;
import messaging.MessageChannel;
import messaging.Messenger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import testing.Answers;

@RunWith(RobolectricTestRunner.class)
public class CallbackAdapterTest {
    /**
     * Collects the key results and the caption output in order, so each assert checks order as
     * well as values.
     */
    private final List<Object> seen = new ArrayList<>();

    @Test
    public void samplingPeriodMethodsStoreThePeriodAndReRegisterAListeningSensor() {
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(manager).addSensor(accelerometer);
        SensorsPlugin plugin = new SensorsPlugin(manager);
        SensorEventListener listener = new SensorEventListener() {
            public void onSensorChanged(SensorEvent event) { }
            public void onAccuracyChanged(Sensor sensor, int accuracy) { }
        };
        // Giving the accelerometer handler a registered listener makes it count as listening, so a
        // new period must re-register it; the magnetometer has no listener, so its period is only
        // stored.
        plugin.accelerometerStreamHandler.listener = listener;
        manager.registerListener(listener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        Answers reply = new Answers();
        CallbackAdapter handler = new CallbackAdapter(0, plugin);
        handler.onMethodCall(new MethodInvocation("setAccelerationSamplingPeriod", 20000), reply);
        handler.onMethodCall(new MethodInvocation("setMagnetometerSamplingPeriod", 60000), reply);
        handler.onMethodCall(new MethodInvocation("setBarometerSamplingPeriod", 1000), reply);
        // The two known setters succeed with null; the barometer setter is not handled, which
        // Answers records as "none".
        assertEquals(Arrays.asList(null, null, "none"), reply);
        assertEquals(20000, plugin.accelerometerStreamHandler.samplingPeriod);
        assertEquals(60000, plugin.magnetometerStreamHandler.samplingPeriod);
        // After re-registration the manager holds exactly one listener, the same one, still on the
        // accelerometer, so it was replaced rather than added twice.
        assertEquals(Collections.singletonList(listener), shadowOf(manager).getListeners());
        assertTrue(shadowOf(manager).hasListener(listener, accelerometer));
    }

    @Test
    public void keyEventReplyTellsHandledOnlyForABooleanTrue() {
        Messenger messenger = new Messenger();
        MessageChannel keys = new MessageChannel(messenger, "flutter/keyevent", JsonMessageFormat.INSTANCE, null, 0);
        // Holds what the Dart-side handler replies with; each round of the loop sets it before
        // sending.
        Object[] answer = new Object[1];
        keys.setMessageHandler((message, reply) -> reply.success(answer[0]));
        // The callback adds the handled flag it gets for each key event to seen.
        PendingKeyEvent event = new PendingKeyEvent((KeyEventCallback) seen::add);
        // A Boolean true, the string "maybe" and a map without "handled" give true, false and
        // false.
        for (Object dartReply : new Object[] {Collections.singletonMap("handled", true),
                Collections.singletonMap("handled", "maybe"), Collections.emptyMap()}) {
            answer[0] = dartReply;
            keys.send(Collections.singletonMap("type", "keydown"), new CallbackAdapter(0, event));
        }
        // With no handler on the channel the reply carries nothing, and the event still completes,
        // reported as not handled.
        keys.setMessageHandler(null);
        keys.send(Collections.singletonMap("type", "keyup"), new CallbackAdapter(0, event));
        assertEquals(Arrays.asList(true, false, false, false), seen);
    }

    @Test
    public void forwardKind23ReadsSeiMessagesAndOtherKindsTheCaptionData() {
        // The output records the bytes of each sample as a string, then the sample time, so seen
        // alternates between the two.
        CaptionReader reader = new CaptionReader(Collections.singletonList(new CaptionReader.CaptionOutput() {
            public void sampleData(byte[] data, int offset, int length) {
                seen.add(Arrays.toString(Arrays.copyOfRange(data, offset, offset + length)));
            }

            public void sampleMetadata(long timeUs, int size) {
                seen.add(timeUs);
            }
        }));
        byte[] ccData = {0x41, (byte) 0xFF, (byte) 0xFC, (byte) 0x94, 0x2C};
        byte[] sei = {4, 13, (byte) 0xB5, 0x00, 0x31, 'G', 'A', '9', '4', 3, 0x41, (byte) 0xFF, (byte) 0xFC, (byte) 0x94, 0x2C};
        // One reader is reset with a length and an array for each input in turn.
        ByteReader buffer = new ByteReader(0);
        buffer.reset(sei.length, sei);
        new CallbackAdapter(23, reader).forward(1000L, buffer);
        buffer.reset(ccData.length, ccData);
        new CallbackAdapter(0, reader).forward(2000L, buffer);
        // Both forwards put out the same three bytes, each followed by its time, so the SEI path
        // of kind 23 and the direct path of kind 0 reach the same data.
        assertEquals(Arrays.asList("[-4, -108, 44]", 1000L, "[-4, -108, 44]", 2000L), seen);
    }
}
