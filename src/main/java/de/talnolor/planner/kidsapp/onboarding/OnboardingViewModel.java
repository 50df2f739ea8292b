/*
 * Steps through a list of onboarding pages and derives navigation state from the current page
 * index. goToPage is the only place the index changes; it ignores out-of-range numbers and the
 * page already shown. onPageChanged then rewires finished, so that it is false before the last
 * page and, on the last page, mirrors that page's input completion.
 */
package de.talnolor.planner.kidsapp.onboarding;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Transformations;
import android.arch.lifecycle.ViewModel;
import android.support.annotation.NonNull;

import java.util.List;

class OnboardingViewModel extends ViewModel {
    @NonNull
    final List<OnboardingStep> pages;

    @NonNull
    private final LiveData<Boolean> hasPrevious;

    @NonNull
    private final LiveData<Boolean> hasNext;

    @NonNull
    private final MutableLiveData<Integer> currentPage = new MutableLiveData<>();

    @NonNull
    final MediatorLiveData<Boolean> finished = new MediatorLiveData<>();

    @NonNull
    private final LiveData<Boolean> isLastPage;

    OnboardingViewModel(@NonNull List<OnboardingStep> pages) {
        this.pages = pages;
        // These flags follow currentPage; with 3 pages, index 0 gives no previous page, and index
        // 2 gives no next page and the last page.
        this.hasPrevious = Transformations.a(currentPage, c -> c > 0);
        // A null index counts as having a next page.
        this.hasNext = Transformations.a(currentPage, c -> c == null || c < pages.size() - 1);
        this.isLastPage = Transformations.a(currentPage, c -> c == pages.size() - 1);
        // Starts on page 0; an empty list leaves currentPage unset because 0 fails the range
        // check.
        goToPage(0);
    }

    @NonNull
    LiveData<Boolean> getHasPrevious() {
        return hasPrevious;
    }

    @NonNull
    LiveData<Boolean> getHasNext() {
        return hasNext;
    }

    @NonNull
    LiveData<Boolean> getFinished() {
        return finished;
    }

    @NonNull
    LiveData<Boolean> getIsLastPage() {
        return isLastPage;
    }

    void goToPage(int pageNumber) {
        // -1 stands for no page yet, so the first call for page 0 passes.
        if (pageNumber >= 0 && pageNumber < pages.size() && (currentPage.getValue() != null ? currentPage.getValue() : -1) != pageNumber) {
            int prevPageNumber = currentPage.getValue() != null ? currentPage.getValue() : -1;
            // postValue hands the value to the main thread later while onPageChanged runs at once,
            // so finished can change before currentPage does.
            currentPage.postValue(pageNumber);
            onPageChanged(prevPageNumber, pageNumber);
        }
    }

    private void onPageChanged(int prevPageNr, int pageNr) {
        if (prevPageNr >= 0) {
            // Detaches the page just left, so a last page's completion stops driving finished
            // after navigating back from it.
            finished.removeSource(getPage(prevPageNr).getPageInputComplete());
        }
        if (pageNr != pages.size() - 1) {
            // Pages before the last set finished to false and observe no page input.
            finished.setValue(false);
        } else {
            // On the last page finished follows the page's own completion state.
            finished.addSource(getPage(pageNr).getPageInputComplete(), inputComplete -> finished.setValue(inputComplete));
        }
    }

    LiveData<Integer> getCurrentPage() {
        return currentPage;
    }

    private OnboardingPage getPage(int pageNr) {
        return pages.get(pageNr).getPage();
    }

}
