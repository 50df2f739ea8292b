/*
 * Tink key manager for the XChaCha20Poly1305 key type. It parses serialized ft3 keys through e,
 * and f rejects any key whose byte string is not exactly 32 bytes. The primitive factory builds an
 * et3 from a key's bytes for the l2 class, and the factory from c creates new ft3 keys holding 32
 * bytes from vi2.a.
 */
package talnolor;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;

public final class ht3 extends hb1 {
    public ht3() {
        super(ft3.class, new hb1.b(l2.class) {
            @Override
            public final Object a(Object obj) throws InvalidKeyException {
                return new et3(((ft3) obj).w().q());
            }
        });
    }

    @Override
    public final String a() {
        return "type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key";
    }

    @Override
    public final za1.b d() {
        return za1.b.SYMMETRIC;
    }

    @Override
    public final lu1 e(me serialized) {
        return ft3.z(serialized, tc0.a());
    }

    @Override
    public final void f(lu1 message) throws GeneralSecurityException {
        ft3 key = (ft3) message;
        pm3.c(key.x());
        // The length check runs after pm3.c, so both must pass for a key to be accepted.
        if (key.w().size() != 32) {
            throw new GeneralSecurityException("invalid XChaCha20Poly1305Key: incorrect key length");
        }
    }

    @Override
    public final hb1.a<gt3, ft3> c() {
        return new hb1.a(gt3.class) {
            @Override
            public final Object a(lu1 format) {
                bm0.a builder = ft3.y();
                ht3.this.getClass();
                builder.k();
                ft3.u((ft3) builder.f_2);
                // The 32-byte length here matches the only length f accepts.
                byte[] keyBytes = vi2.a(32);
                me.f keyValue = me.j(keyBytes, 0, keyBytes.length);
                builder.k();
                ft3.v((ft3) builder.f_2, keyValue);
                return (ft3) builder.i();
            }

            @Override
            public final void c(lu1 format) {
            }

            @Override
            public final lu1 b(me serialized) {
                return gt3.u(serialized, tc0.a());
            }
        };
    }
}
