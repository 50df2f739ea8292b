/*
 * Function object that creates a new BaseMapView around the held map on each call.
 */
package talnolor

class ViewModelFactory3(
    private val map: BaseMap<Any, Any>
) : Function0<BaseMapView> {
    override operator fun invoke(): BaseMapView {
        return BaseMapView(map)
    }
}
