package talnolor

/**
 * Marks an object that is told when data it shows has been loaded or changed; the callback methods
 * come with the more specific listener types the object implements as well (see [MultiCallback]).
 */
interface DataObserver
