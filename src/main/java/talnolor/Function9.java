/*
 * Kotlin function type taking nine parameters and returning R.
 */
package talnolor;

import kotlin.jvm.internal.FunctionBase;

public interface Function9<P1, P2, P3, P4, P5, P6, P7, P8, P9, R> extends FunctionBase<R> {
}
