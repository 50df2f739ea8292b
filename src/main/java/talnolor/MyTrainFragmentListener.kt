package talnolor

/**
 * A screen of the "my train" feature (the train taken as one's own and the search for it).
 */
interface MyTrainFragmentListener
