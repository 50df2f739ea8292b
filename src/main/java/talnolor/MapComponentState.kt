package talnolor

/**
 * State of a map screen's map component that outlives the component's view.
 */
class MapComponentState
