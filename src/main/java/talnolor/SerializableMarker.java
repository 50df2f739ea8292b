/*
 * Runtime annotation for types and type uses. with() names a KSerializer class and is
 * KSerializer.class itself when omitted.
 */
package talnolor;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import kotlinx.serialization.KSerializer;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.TYPE_USE})
public @interface SerializableMarker {

    Class<? extends KSerializer> with() default KSerializer.class;
}
