/*
 * Turns a failed task's exception into a search's start-failure handling, so handleFailure can
 * serve as a failure listener method reference.
 */
package de.talnolor.platform;

public final class SearchErrorCallback {

    public final FusedGoogleLocationService.FusedGoogleLocationServiceSearch search;

    public SearchErrorCallback(FusedGoogleLocationService.FusedGoogleLocationServiceSearch search) {
        this.search = search;
    }

    public final void handleFailure(Exception e) {
        FusedGoogleLocationService.FusedGoogleLocationServiceSearch.notifyStartFailure(search, e);
    }
}
