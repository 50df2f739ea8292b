/*
 * Casts each accepted value to a search result and posts it to the handler given at construction.
 */
package talnolor;

public final class ResultCallback4 implements ResultConsumer {
    public final TypefaceResultHandler handler;

    public ResultCallback4(TypefaceResultHandler result) {
        this.handler = result;
    }

    @Override
    public final void accept(Object value) {
        SearchResults.SearchResult result = (SearchResults.SearchResult) value;
        if (result != null) {
            handler.postResult(result);
        } else {
            // Null input still posts a result, one built with -3.
            handler.postResult(new SearchResults.SearchResult(-3));
        }

    }
}
