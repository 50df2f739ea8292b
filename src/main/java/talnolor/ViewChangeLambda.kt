package talnolor

class ViewChangeLambda(private val owner: NetworkMapFragment) : Function1<MainContainerActions, Unit> {
    override fun invoke(mainContainerActions: MainContainerActions) {
        // Each view change records, for the main container, the transition that shows the owning fragment.
        mainContainerActions.recordMainAction(ShowViewTransitionProvider(owner))
    }
}
