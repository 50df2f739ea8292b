package talnolor;

/**
 * Base for an action run against an ActionContext; it carries a minimum and a maximum value fixed
 * at construction.
 */
public abstract class RangedAction {
    public final int minValue;
    public final int maxValue;

    public abstract void perform(ActionContext ac);

    public RangedAction(int min, int max) {
        this.minValue = min;
        this.maxValue = max;
    }
}
