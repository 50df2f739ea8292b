package talnolor

/**
 * An onboarding page that must store its input before the screen goes on.
 */
interface OnboardingPageView {
    /** Stores the page's input; [onSuccess] runs once it is stored (not at all when it can't be). */
    fun onSuccess(onSuccess: Runnable)
}
