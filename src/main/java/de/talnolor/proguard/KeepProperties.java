package de.talnolor.proguard;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/** Marker for a class whose properties should be kept unchanged by ProGuard. */
@Target(ElementType.TYPE)
public @interface KeepProperties {}
