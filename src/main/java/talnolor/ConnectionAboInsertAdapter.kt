package talnolor

import de.talnolor.data.ConnectionPushAbo

class ConnectionAboInsertAdapter(__db: en2) : a90(__db) {
    override fun b(): String {
        // Writes a ConnectionPushAbo. An existing row with a conflicting key is replaced. The 17
        // placeholders are bound by 1-based index in column order.
        return "INSERT OR REPLACE INTO `connection_abo` (`connection`,`reqParams`,`id`,`checksum`,`checksumAnyDay`,`isNavigationAbo`,`status`,`selectedWeekdays`,`partDescription`,`monitorFlags`,`endDate`,`subscribedChannelIds`,`noSound`,`pauseLimit`,`notifyDepartureWithoutRTMin`,`notifyLeadTime`,`notifyInitialDelay`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
    }

    /**
     * The connection and its request parameters are turned into strings first. A null result takes
     * the first branch instead of binding text, like every other nullable field here.
     */
    override fun d(statement: o53, item: Any?) {
        val entity = item as ConnectionPushAbo
        val _tmp: String? = PushConverters.connectionToString(entity.getConnection())
        if (_tmp == null) {
            statement.Q(1)
        } else {
            statement.j(1, _tmp)
        }
        val _tmp_1: String? = PushConverters.connectionRequestParamsToString(entity.reqParams)
        if (_tmp_1 == null) {
            statement.Q(2)
        } else {
            statement.j(2, _tmp_1)
        }
        if (entity.id == null) {
            statement.Q(3)
        } else {
            statement.j(3, entity.id)
        }
        if (entity.checksum == null) {
            statement.Q(4)
        } else {
            statement.j(4, entity.checksum)
        }
        if (entity.checksumAnyDay == null) {
            statement.Q(5)
        } else {
            statement.j(5, entity.checksumAnyDay)
        }
        // isNavigationAbo and noSound are stored as 1 for true and 0 for false.
        val _tmp_2: kotlin.Int = if (entity.isNavigationAbo) 1 else 0
        statement.u(6, _tmp_2.toLong())
        val _tmp_3: String? = EnumListConverters.statusToString(entity.status)
        if (_tmp_3 == null) {
            statement.Q(7)
        } else {
            statement.j(7, _tmp_3)
        }
        val _tmp_4: String? = EnumListConverters.weekdaysToString(entity.selectedWeekdays)
        if (_tmp_4 == null) {
            statement.Q(8)
        } else {
            statement.j(8, _tmp_4)
        }
        if (entity.partDescription == null) {
            statement.Q(9)
        } else {
            statement.j(9, entity.partDescription)
        }
        val _tmp_5: String? = EnumListConverters.stringListToString(entity.monitorFlags)
        if (_tmp_5 == null) {
            statement.Q(10)
        } else {
            statement.j(10, _tmp_5)
        }
        // Calendar fields are bound as the Long returned by myCalendarToTimestamp. A null result
        // takes the first branch.
        val _tmp_6: Long? = PushConverters.myCalendarToTimestamp(entity.endDate)
        if (_tmp_6 == null) {
            statement.Q(11)
        } else {
            statement.u(11, _tmp_6)
        }
        val _tmp_7: String? = EnumListConverters.stringListToString(entity.subscribedChannelIds)
        if (_tmp_7 == null) {
            statement.Q(12)
        } else {
            statement.j(12, _tmp_7)
        }
        val _tmp_8: kotlin.Int = if (entity.noSound) 1 else 0
        statement.u(13, _tmp_8.toLong())
        val _tmp_9: Long? = PushConverters.myCalendarToTimestamp(entity.pauseLimit)
        if (_tmp_9 == null) {
            statement.Q(14)
        } else {
            statement.u(14, _tmp_9)
        }
        // The last three numeric fields are bound directly, with no null branch.
        statement.u(15, entity.notifyDepartureWithoutRTMin.toLong())
        statement.u(16, entity.notifyLeadTime.toLong())
        statement.u(17, entity.notifyInitialDelay.toLong())
    }
}
