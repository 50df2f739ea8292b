/*
 * Bundles the activity, the tab pager state, a connection and a connection request into one
 * immutable holder that satisfies FeatureProvider.Dependencies.
 */
package talnolor;

import android.app.Activity;
import androidx.fragment.app.FragmentActivity;

public final class ActivityDependencies implements FeatureProvider.Dependencies {
    /**
     * Typed as plain Activity, though the constructor only accepts a FragmentActivity.
     */
    public final Activity activity;
    public final ConnectionRequest scheduler;
    public final Connection repository;
    public final Navigation store;

    public ActivityDependencies(FragmentActivity talnolorActivity, FragmentPagerState tabPagerState, Connection collectionRepository, ConnectionRequest serviceRequestScheduler) {
        this.activity = talnolorActivity;
        this.store = tabPagerState;
        this.repository = collectionRepository;
        this.scheduler = serviceRequestScheduler;
    }
}
