/*
 * Abstract binder stub that gives BinderStub a null descriptor and code 0, and defines a zero
 * flags constant.
 */
package talnolor;

public abstract class AbstractParcelableStub extends BinderStub implements RemoteCallbacks {

    protected AbstractParcelableStub() {
        super(null, 0);
    }

    public static final int NO_FLAGS;

    static {
        NO_FLAGS = 0;
    }

}
