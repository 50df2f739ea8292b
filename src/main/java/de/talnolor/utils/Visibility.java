/*
 * Annotation with no members, kept in source only and absent at runtime.
 */
package de.talnolor.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Visibility {

}
