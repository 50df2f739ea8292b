package talnolor

import talnolor.ExternalLink as TariffAction
import de.talnolor.app.MainConfig
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * listMode's default reads MainConfig.instance each time an instance is built without an explicit
 * listMode, so the config must be ready before deserializing.
 */
@Serializable
@SerialName("de.talnolor.tariff.TariffList")
data class TariffList(
        val tariffGroups: List<TariffGroup> = ArrayList(),
        val hasOverviewTariff: Boolean = false,
        val showTariffListButton: Boolean = false,
        val externalLink: TariffAction? = null,
        val quickActionExternalLink: TariffAction? = null,
        val overviewActionExternalLink: TariffAction? = null,
        val stickyActionExternalLink: TariffAction? = null,
        val messages: List<Message?> = ArrayList(),
        val listMode: MainConfig.TariffListMode = MainConfig.instance.getTariffListMode("DETAILS_TARIFF_LIST_MODE",
            MainConfig.TariffListMode.UNGROUPED),
        val showTariffInfoBoxesInDetails: Boolean = true
) : MessageHolder {

    override fun getChildren(): List<TariffGroup> = tariffGroups

    /**
     * An out-of-range index yields null instead of throwing, matching the nullable entries
     * messages may already hold.
     */
    override fun getMessage(index: Int): Message? = messages.getOrNull(index)

    override fun getMessageCount(): Int = messages.size

    /** The action of the tariff as HCI 1.5 and later send it (the overview action). */
    val currentAction: TariffAction?
        get() = overviewActionExternalLink

    /** The action of the tariff in the form of servers before HCI 1.5 (the plain external link). */
    val legacyAction: TariffAction?
        get() = externalLink

}
