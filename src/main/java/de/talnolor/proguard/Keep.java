package de.talnolor.proguard;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/** Marker for a class or member that ProGuard must keep unchanged. */
@Target({ElementType.TYPE, ElementType.FIELD, ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface Keep {}
