package talnolor

import de.talnolor.data.IntervalPushAbo

class IntervalAboInsertAdapter(__db: en2) : a90(__db) {
    override fun b(): String {
        // Writes an IntervalPushAbo. An existing row with a conflicting key is replaced. The 13
        // placeholders are bound by 1-based index in column order.
        return "INSERT OR REPLACE INTO `interval_abo` (`reqParams`,`id`,`status`,`selectedWeekdays`,`partDescription`,`monitorFlags`,`endDate`,`subscribedChannelIds`,`noSound`,`pauseLimit`,`notifyDepartureWithoutRTMin`,`notifyLeadTime`,`notifyInitialDelay`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"
    }

    /**
     * Indices must follow the column list above. A null value or null converter result takes the
     * first branch instead of being bound.
     */
    override fun d(statement: o53, item: Any?) {
        val entity = item as IntervalPushAbo
        val _tmp: String? = PushConverters.connectionRequestParamsToString(entity.reqParams)
        if (_tmp == null) {
            statement.Q(1)
        } else {
            statement.j(1, _tmp)
        }
        if (entity.id == null) {
            statement.Q(2)
        } else {
            statement.j(2, entity.id)
        }
        val _tmp_1: String? = EnumListConverters.statusToString(entity.status)
        if (_tmp_1 == null) {
            statement.Q(3)
        } else {
            statement.j(3, _tmp_1)
        }
        val _tmp_2: String? = EnumListConverters.weekdaysToString(entity.selectedWeekdays)
        if (_tmp_2 == null) {
            statement.Q(4)
        } else {
            statement.j(4, _tmp_2)
        }
        if (entity.partDescription == null) {
            statement.Q(5)
        } else {
            statement.j(5, entity.partDescription)
        }
        val _tmp_3: String? = EnumListConverters.stringListToString(entity.monitorFlags)
        if (_tmp_3 == null) {
            statement.Q(6)
        } else {
            statement.j(6, _tmp_3)
        }
        val _tmp_4: Long? = PushConverters.myCalendarToTimestamp(entity.endDate)
        if (_tmp_4 == null) {
            statement.Q(7)
        } else {
            statement.u(7, _tmp_4)
        }
        val _tmp_5: String? = EnumListConverters.stringListToString(entity.subscribedChannelIds)
        if (_tmp_5 == null) {
            statement.Q(8)
        } else {
            statement.j(8, _tmp_5)
        }
        // noSound is stored as 1 for true and 0 for false.
        val _tmp_6: kotlin.Int = if (entity.noSound) 1 else 0
        statement.u(9, _tmp_6.toLong())
        val _tmp_7: Long? = PushConverters.myCalendarToTimestamp(entity.pauseLimit)
        if (_tmp_7 == null) {
            statement.Q(10)
        } else {
            statement.u(10, _tmp_7)
        }
        // The last three numeric fields are bound directly, with no null branch.
        statement.u(11, entity.notifyDepartureWithoutRTMin.toLong())
        statement.u(12, entity.notifyLeadTime.toLong())
        statement.u(13, entity.notifyInitialDelay.toLong())
    }
}
