/*
 * Function type taking four arguments and returning R, built on BaseFunction.
 */
package talnolor;

public interface QuadFunction<P1, P2, P3, P4, R> extends BaseFunction<R> {
    R invoke(P1 p1, P2 p2, P3 p3, P4 p4);
}
