/*
 * Runs each error through mapper before handing it to the inherited onError, so the base class
 * handles the mapped throwable and its result is returned unchanged.
 */
package talnolor;

import kotlin.jvm.functions.Function1;

public final class MappedExceptionHandler extends ErrorHandlerFactory {
    public final Function1<Throwable, Throwable> mapper;

    public MappedExceptionHandler(Function1 function1, boolean z) {
        super(z);
        mapper = function1;
    }

    @Override
    public final boolean onError(Throwable th) {
        return super.onError(mapper.invoke(th));
    }
}
