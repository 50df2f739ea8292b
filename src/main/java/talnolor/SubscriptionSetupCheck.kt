/*
 * Reports whether any subscription is set up.
 */
package talnolor

import de.talnolor.app.MainConfig

object SubscriptionSetupCheck {

    fun isAnySubscriptionSetUp(): Boolean {
        // The checks run in order and stop at the first true: the ENABLE_LINE_PUSH config flag,
        // then whether the push DAO is enabled, then whether the RSS DAO has channels.
        if (MainConfig.instance.getBoolean("ENABLE_LINE_PUSH", false)) {
            return true
        } else {
            val pushRepository = PushRepository.instance
            val hasPushChannel = pushRepository.dao.isEnabled();

            if (!hasPushChannel) {
                val updater = RssDataUpdater.instance
                return updater.rssDao.hasChannels()
            } else {
                return true
            }
        }

    }

}
