/*
 * Gathers date and time parts through mutable properties and setWeekday, then build hands all six
 * to createTime.
 */
package talnolor

class DateBuilder(val kind: Int) {
    var year: Int? = null
    var day: Int? = null
    var hour: Int? = null
    var minute: Int? = null
    // Kind 0 tolerates an unset month here; any other kind requires it to be initialized.
    var month: MonthValue? = null
        get() = when (kind) {
            0 -> field
            else -> field ?: throw UninitializedPropertyAccessException("lateinit property month has not been initialized")
        }
    private var weekday: Int? = null
    fun setWeekday(weekday: Int?) {
        this.weekday = weekday
    }
    /**
     * An unset part throws NullPointerException at its `!!`; under a nonzero kind, an unset month
     * throws UninitializedPropertyAccessException from its getter instead.
     */
    fun build(): TimeValue {
        return when (kind){
            0 -> createTime(year!!, day!!, hour!!, minute!!, month!!, weekday!!)
            else -> createTime(year!!, day!!, hour!!, minute!!, month!!, weekday!!)
        }
    }


}
