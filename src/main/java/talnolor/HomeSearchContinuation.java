/*
 * Holds the resumable state of a suspended call to HomeSearchController.search: the step label,
 * the last result and the controller being searched. When resumed, it stores the result, sets the
 * sign bit of label and re-enters search with itself as the continuation.
 */
package talnolor;

@gy(
        c = "de.talnolor.home.view.HomeModuleOneFieldSearchController",
        f = "HomeModuleOneFieldSearchController.kt",
        l = 60,
        m = "search"
)
public final class HomeSearchContinuation extends cu {
    public int label;
    public Object result;
    public final HomeSearchController controller;
    public HomeSearchController cachedController;

    public HomeSearchContinuation(HomeSearchController controller, au<? super HomeSearchContinuation> completion) {
        super((au) completion);
        this.controller = controller;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return HomeSearchController.search(controller, null, this);
    }
}
