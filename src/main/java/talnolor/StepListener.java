/*
 * Callbacks for the start, each step and the end of a stepped process.
 */
package talnolor;

public interface StepListener {
    void begin();

    void finish();

    void step();
}
