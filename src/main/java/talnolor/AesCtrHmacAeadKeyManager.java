/*
 * Manages a symmetric key that pairs an AES-CTR key (w2) with an HMAC key (wy0) inside one s2
 * message. The factory handed to the superclass turns an s2 into an n80 primitive. The handler
 * from c() parses and checks t2 formats and builds new s2 keys from them. e() and f() parse and
 * check stored keys. The format check and the key check enforce the same IV size range.
 */
package talnolor;

import java.security.GeneralSecurityException;

public final class AesCtrHmacAeadKeyManager extends hb1 {
    public AesCtrHmacAeadKeyManager() {
        // Builds n80 from the AES-CTR part through y2, the HMAC part through yy0, and a value read
        // from the HMAC key's parameters.
        super(s2.class, new hb1.b(l2.class) {
            @Override
            public final Object a(Object obj) throws GeneralSecurityException {
                s2 key = (s2) obj;
                return new n80(new y2().b(key.x(), g31.class), new yy0().b(key.y(), yn1.class), key.y().z().w());
            }
        });
    }

    @Override
    public final hb1.a<t2, s2> c() {
        return new hb1.a(t2.class) {
            @Override
            public final Object a(lu1 message) {
                t2 format = (t2) message;
                new y2();
                x2 aesCtrFormat = format.u();
                bm0.a aesCtrBuilder = w2.B();
                z2 aesCtrParams = aesCtrFormat.w();
                // k() is called on the builder before every write to f_2 here; keep that order for
                // any new field.
                aesCtrBuilder.k();
                w2.v((w2) aesCtrBuilder.f_2, aesCtrParams);
                // The AES key bytes come from vi2.a, sized by the format's v() value.
                byte[] aesCtrKeyValue = vi2.a(aesCtrFormat.v());
                me.f aesCtrKeyBytes = me.j(aesCtrKeyValue, 0, aesCtrKeyValue.length);
                aesCtrBuilder.k();
                w2.w((w2) aesCtrBuilder.f_2, aesCtrKeyBytes);
                aesCtrBuilder.k();
                w2.u((w2) aesCtrBuilder.f_2);
                w2 aesCtrKey = (w2) aesCtrBuilder.i();
                new yy0();
                xy0 hmacFormat = format.v();
                bm0.a hmacBuilder = wy0.B();
                hmacBuilder.k();
                wy0.u((wy0) hmacBuilder.f_2);
                zy0 hmacParams = hmacFormat.w();
                hmacBuilder.k();
                wy0.v((wy0) hmacBuilder.f_2, hmacParams);
                byte[] hmacKeyValue = vi2.a(hmacFormat.v());
                me.f hmacKeyBytes = me.j(hmacKeyValue, 0, hmacKeyValue.length);
                hmacBuilder.k();
                wy0.w((wy0) hmacBuilder.f_2, hmacKeyBytes);
                wy0 hmacKey = (wy0) hmacBuilder.i();
                // The outer key is assembled only after both inner keys are built, since s2.v and
                // s2.w take the finished messages.
                bm0.a keyBuilder = s2.A();
                keyBuilder.k();
                s2.v((s2) keyBuilder.f_2, aesCtrKey);
                keyBuilder.k();
                s2.w((s2) keyBuilder.f_2, hmacKey);
                AesCtrHmacAeadKeyManager.this.getClass();
                keyBuilder.k();
                s2.u((s2) keyBuilder.f_2);
                return (s2) keyBuilder.i();
            }

            @Override
            public final lu1 b(me bytes) {
                return t2.w(bytes, tc0.a());
            }

            @Override
            public final void c(lu1 message) throws GeneralSecurityException {
                t2 format = (t2) message;
                new y2();
                x2 aesCtrFormat = format.u();
                pm3.a(aesCtrFormat.v());
                z2 aesCtrParams = aesCtrFormat.w();
                // IV sizes 12 through 16 pass; 11 or 17 throws.
                if (aesCtrParams.v() < 12 || aesCtrParams.v() > 16) {
                    throw new GeneralSecurityException("invalid IV size");
                }
                new yy0();
                xy0 hmacFormat = format.v();
                // An HMAC key size of 16 passes, 15 throws.
                if (hmacFormat.v() < 16) {
                    throw new GeneralSecurityException("key too short");
                }
                yy0.h(hmacFormat.w());
                pm3.a(format.u().v());
            }
        };
    }

    @Override
    public final za1.b d() {
        return za1.b.SYMMETRIC;
    }

    @Override
    public final lu1 e(me bytes) {
        return s2.B(bytes, tc0.a());
    }

    @Override
    public final void f(lu1 message) throws GeneralSecurityException {
        s2 key = (s2) message;
        pm3.c(key.z());
        new y2();
        w2 aesCtrKey = key.x();
        pm3.c(aesCtrKey.A());
        pm3.a(aesCtrKey.y().size());
        z2 aesCtrParams = aesCtrKey.z();
        if (aesCtrParams.v() < 12 || aesCtrParams.v() > 16) {
            throw new GeneralSecurityException("invalid IV size");
        }
        new yy0();
        yy0.g(key.y());
    }

    @Override
    public final String a() {
        return "type.googleapis.com/google.crypto.tink.AesCtrHmacAeadKey";
    }
}
