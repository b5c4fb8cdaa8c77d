package tc;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import app.network.MultiHolder;
import webview.InstanceManager;

/**
 * Stand-in for the webview plug-in's message codec, bound to its registrar: a native instance is
 * written as type 128 and its id in the registrar's instance manager, an unknown one being added
 * there first as a host-created instance (ids from 65536); type 128 reads back as the instance.
 */
public final class PigeonProxyApiBaseCodec extends messaging.StandardMessageCodec {
    public final Object registrar;

    public PigeonProxyApiBaseCodec(Object registrar) {
        this.registrar = registrar;
    }

    @Override
    protected void writeValue(ByteArrayOutputStream stream, Object value) {
        if (value == null || value instanceof Boolean || value instanceof Number || value instanceof CharSequence
                || value instanceof byte[] || value instanceof List || value instanceof Map) {
            super.writeValue(stream, value);
            return;
        }
        IdentityHashMap<Object, Long> ids = identifiers();
        Long id = ids.get(value);
        if (id == null) {
            long next = 65536L;
            for (Long used : ids.values()) {
                next = Math.max(next, used + 1);
            }
            id = next;
            ids.put(value, id);
        }
        stream.write(128);
        super.writeValue(stream, id);
    }

    @Override
    protected Object readValueOfType(byte type, ByteBuffer buffer) {
        if ((type & 0xff) != 128) {
            return super.readValueOfType(type, buffer);
        }
        Object id = readValue(buffer);
        for (Map.Entry<Object, Long> entry : identifiers().entrySet()) {
            if (entry.getValue().equals(id)) {
                return entry.getKey();
            }
        }
        return null;
    }

    private IdentityHashMap<Object, Long> identifiers() {
        return ((InstanceManager) ((MultiHolder) registrar).second).identifiers;
    }
}
