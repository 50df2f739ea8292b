package talnolor;

/**
 * A feature of a screen that is built from what its activity shares with it.
 */
public interface FeatureProvider {

    /**
     * What an activity hands to the features of its screens (see {@link ActivityDependencies}).
     */
    interface Dependencies {
    }
}
