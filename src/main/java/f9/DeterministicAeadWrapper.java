/*
 * Turns a keyset into one deterministic-AEAD primitive. wrap asks the registry for a primitive for
 * each enabled entry, tags it with the entry's id and files it under its key's output prefix. It
 * then hands that prefix map, together with the primary entry's primitive, to
 * g9.WrappedDeterministicAead. WRAPPER is the shared instance, and both the input and output
 * primitive classes are DeterministicAead.
 */
package f9;

import com.google.crypto.tink.DeterministicAead;
import d1.AesSivPrimitiveFunction;

import i9.PrimitiveConstructor;
import i9.PrimitiveWrapper;
import i9.LegacyProtoKey;
import i9.MonitoringAnnotations;
import i9.PrefixMap;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import m8.Key;

import z8.KeysetHandle;

public final class DeterministicAeadWrapper implements PrimitiveWrapper {

    public static final DeterministicAeadWrapper WRAPPER = new DeterministicAeadWrapper();
    /**
     * Builds DeterministicAead primitives for LegacyProtoKey keys, the second key class that wrap
     * accepts, through AesSivPrimitiveFunction.
     */
    public static final PrimitiveConstructor LEGACY_FULL_DAEAD_PRIMITIVE_CONSTRUCTOR =
            new PrimitiveConstructor(LegacyProtoKey.class, DeterministicAead.class,
                    new AesSivPrimitiveFunction(24));

    @Override
    public final Class getInputPrimitiveClass() {
        return DeterministicAead.class;
    }

    /**
     * Builds the set primitive from entries whose status equals z8.KeyStatus.ENABLED, grouped by
     * output prefix in keyset order. The primary entry is wrapped separately.
     */
    @Override
    public final Object wrap(KeysetHandle keyset, a0.PrimitiveFactory registry)
            throws GeneralSecurityException {
        // Maps each output prefix to the list of primitives that share it; the raw types mean
        // values are cast back to List on read.
        HashMap map = new HashMap();
        for (int i = 0; i < keyset.entries.size(); i++) {
            z8.KeysetEntry entry = keyset.getAt(i);
            // Entries with any other status are skipped, and no primitive is created for them.
            if (entry.status.equals(z8.KeyStatus.ENABLED)) {
                DeterministicAead primitive = (DeterministicAead) registry.create(entry);
                Key key = entry.getKey();
                p9.OutputPrefix prefix;
                // The prefix is read according to the key's class. Keys of any other class cannot
                // be placed and fail the call.
                if (key instanceof AesSivKey) {
                    prefix = ((AesSivKey) key).outputPrefix;
                } else if (key instanceof LegacyProtoKey) {
                    prefix = ((LegacyProtoKey) key).getOutputPrefix();
                } else {
                    throw new GeneralSecurityException("Cannot get output prefix for key of class " + key.getClass().getName() + " with parameters " + key.getParameters());
                }
                // Pairs the primitive with the entry's id, so the id stays attached to it inside
                // the prefix map.
                g9.DeterministicAeadWithId entryPrimitive = new g9.DeterministicAeadWithId(primitive, entry.id);
                byte[] prefixBytes = prefix.bytes;
                // Prefixes must be empty or 5 bytes long. Any other length fails the whole keyset.
                if (prefixBytes.length != 0 && prefixBytes.length != 5) {
                    throw new GeneralSecurityException("PrefixMap only supports 0 and 5 byte prefixes");
                }
                List list;
                // Prefixes that are equal as map keys share one list, filled in keyset order.
                if (map.containsKey(prefix)) {
                    list = (List) map.get(prefix);
                } else {
                    list = new ArrayList<>();
                    map.put(prefix, list);
                }
                list.add(entryPrimitive);
            }
        }
        // A keyset that carries MonitoringAnnotations fails here with ClassCastException, before
        // the primary is created.
        if (keyset.annotations.get(MonitoringAnnotations.class) != null) {
            throw new ClassCastException();
        }
        // The primary is created on its own, outside the loop, so when it is enabled
        // registry.create runs for it twice.
        g9.DeterministicAeadWithId primaryPrimitive = new g9.DeterministicAeadWithId((DeterministicAead) registry.create(keyset.getPrimary()), keyset.getPrimary().id);
        return new g9.WrappedDeterministicAead(primaryPrimitive, new PrefixMap(map));
    }

    @Override
    public final Class getPrimitiveClass() {
        return DeterministicAead.class;
    }
}
