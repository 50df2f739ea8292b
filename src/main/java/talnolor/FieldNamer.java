/*
 * Turns a reflected Field into a String name chosen by each implementation.
 */
package talnolor;

import java.lang.reflect.Field;

public interface FieldNamer {
    String getFieldName(Field f);
}
