package talnolor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The HCI extensions (API versions) whose messages carry the field; the parser skips it for any
 * other extension (see JsonParserBuilder).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ApiVersions {
    String[] value();
}
