package talnolor

class ViewChangeLambda(private val owner: NetworkMapFragment) : Function1<MainContainerActions, Unit> {
    override fun invoke(mainContainerActions: MainContainerActions) {
        // Each view change records a zoom update action for the owning fragment.
        mainContainerActions.recordMainAction(ZoomUpdateAction(owner))
    }
}
