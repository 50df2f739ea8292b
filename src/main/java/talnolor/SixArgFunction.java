/*
 * Function type taking six parameters P1 to P6 and returning R.
 */
package talnolor;

public interface SixArgFunction<P1, P2, P3, P4, P5, P6, R> extends BaseFunction<R> {}
