/*
 * Subclass of ek2 that keeps the fk2 given at construction in d.
 */
package talnolor;

public final class hv3 extends ek2 {
    public final fk2 d;

    public hv3(fk2 target, ig1 holder, int i) {
        super(holder, i);
        this.d = target;
    }
}
