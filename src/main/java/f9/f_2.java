package f9;

import d1.u0;

import i9.a0_2;
import i9.e0_2;
import i9.j_2;
import i9.m_2;
import i9.z_2;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import m8.i_2;

import z8.h;

public final class f_2 implements e0_2 {

    public static final f_2 a = new f_2();
    public static final a0_2 b =
            new a0_2(j_2.class, z8.b_2.class,
                    new u0(24));

    @Override
    public final Class a() {
        return z8.b_2.class;
    }

    /**
     * Builds the set primitive from entries whose status equals z8.c_2.c, grouped by output prefix
     * in keyset order. The primary entry is wrapped separately.
     */
    @Override
    public final Object b(h keyset, a0.j_2 registry)
            throws GeneralSecurityException {
        HashMap map = new HashMap();
        for (int i = 0; i < keyset.c.size(); i++) {
            z8.g_2 entry = keyset.e(i);
            if (entry.c.equals(z8.c_2.c)) {
                z8.b_2 primitive = (z8.b_2) registry.d(entry);
                i_2 key = entry.a();
                p9.a_2 prefix;
                // The prefix is read according to the key's class. Keys of any other class cannot
                // be placed and fail the call.
                if (key instanceof a_2) {
                    prefix = ((a_2) key).c;
                } else if (key instanceof j_2) {
                    prefix = ((j_2) key).c();
                } else {
                    throw new GeneralSecurityException("Cannot get output prefix for key of class " + key.getClass().getName() + " with parameters " + key.b());
                }
                g9.d_2 entryPrimitive = new g9.d_2(primitive, entry.d);
                byte[] prefixBytes = prefix.a;
                // Prefixes must be empty or 5 bytes long. Any other length fails the whole keyset.
                if (prefixBytes.length != 0 && prefixBytes.length != 5) {
                    throw new GeneralSecurityException("PrefixMap only supports 0 and 5 byte prefixes");
                }
                List list;
                if (map.containsKey(prefix)) {
                    list = (List) map.get(prefix);
                } else {
                    list = new ArrayList<>();
                    map.put(prefix, list);
                }
                list.add(entryPrimitive);
            }
        }
        if (keyset.b.get(m_2.class) != null) {
            throw new ClassCastException();
        }
        g9.d_2 primaryPrimitive = new g9.d_2((z8.b_2) registry.d(keyset.g()), keyset.g().d);
        return new g9.e_2(primaryPrimitive, new z_2(map));
    }

    @Override
    public final Class c() {
        return z8.b_2.class;
    }
}
