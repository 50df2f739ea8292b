/*
 * Reads and writes values declared as plain Object. Reading recurses into nested lists and maps.
 * Writing hands each non-null value to the adapter that the gson field finds for its runtime
 * class.
 */
package talnolor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ObjectTypeAdapter extends uh3<Object> {

    /**
     * Maps token ordinals to the cases of the switch in {@link #a(e91)}; filled on first use.
     */
    public static int[] tokenCases;
    
    public static final vh3 FACTORY = new vh3() {
        @Override
        @SuppressWarnings("unchecked")
        public <T> uh3<T> a(final oq0 gson, final fi3<T> type) {
            // Only the exact Object type is handled. For any other type this returns null, so the
            // lookup continues elsewhere.
            if (type.a_4 == Object.class) {
                return (uh3<T>) new ObjectTypeAdapter(gson);
            }
            return null;
        }
    };
    
    public final oq0 gson;
    
    public ObjectTypeAdapter(final oq0 gsonIn) {
        gson = gsonIn;
    }
    
    @Override
    public Object a(final e91 in) throws fo1 {
        final int token = in.K();
        // The case table is built lazily on first read and then kept in the static field for every
        // later call.
        int[] cases = tokenCases;
        if (cases == null) {
            ms._values();
            cases = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
            tokenCases = cases;
        }
        switch (cases[my2.e(token)]) {
            case 6:
                return in.I();
            case 7:
                return in.t();
            case 8:
                return in.q();
            case 9:
                in.F();
                return null;
            case 1: {
                final List<Object> list = new ArrayList<>();
                in.a();
                while (in.m()) {
                    // Each list element is read by a recursive call, so lists and maps nested to
                    // any depth are built the same way.
                    list.add(a(in));
                }
                in.f();
                return list;
            }
            case 3: {
                final Map<String, Object> map = new wf1<>();
                in.b();
                while (in.m()) {
                    // Map entries keep their read order, and each value is read recursively.
                    map.put(in.C(), a(in));
                }
                in.h();
                return map;
            }
            // Any case other than those listed ends the read with an IllegalStateException.
            default:
                // any other token is unexpected here
                throw new IllegalStateException();
        }
    }
    
    @Override
    public void b(final y91 out, final Object value) throws IOException {
        if (value == null) {
            out.m();
            return;
        }
    
        @SuppressWarnings("unchecked")
        final uh3<Object> typeAdapter = (uh3<Object>) gson.h(new fi3<>(value.getClass()));
        // When the runtime class maps back to this adapter, delegating would call this same method
        // again for the same value. It writes out.c() and out.h() instead of recursing.
        if (typeAdapter instanceof ObjectTypeAdapter) {
            out.c();
            out.h();
        } else {
            typeAdapter.b(out, value);
        }
    }
}
