/*
 * Base for named items; builds its Item with a null argument and zero flags.
 */
package talnolor;

public abstract class AbstractBaseItem extends Item implements Named {

    public static final int NO_FLAGS = 0;

    protected AbstractBaseItem() {
        super(null, NO_FLAGS);
    }

}
