package talnolor

/**
 * Holds observers tied to screens and forgets those whose screen is gone.
 */
interface LivingObserverCleaner {
    /**
     * @param livingObservers the screens that still exist; observers of any other screen are removed
     */
    fun removeDeadOwners(livingObservers: ArrayList<BaseFragment>)
}
