package talnolor

/**
 * A picked request time and whether it is a departure (false: an arrival).
 */
data class RequestTime(val time: TalnolorDateTime, val departure: Boolean)
