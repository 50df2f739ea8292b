package de.talnolor.proguard;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marker for a class that should always have its {@code @JvmOverloads} methods kept by ProGuard.
 */
@Target(ElementType.TYPE)
public @interface KeepJvmOverloads {}
