package talnolor

import de.talnolor.data.TalnolorDataTypes
import java.util.ArrayList
import java.util.HashSet
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Enthält alle Daten einer Nachricht
 */
@Serializable
@SerialName("de.talnolor.data.Message")
open class Message {

    /**
     * Der Schlüssel, mit dem dieses Objekt gespeichert ist
     */
    open var referenceName: String? = null

    /**
     * Der Titel
     */
    open var head: String? = null

    /**
     * Ein eventueller Untertitel
     */
    open var lead: String? = null

    /**
     * Der Text
     */
    open var text: String? = null

    /**
     * Der Name des zu verwendenden Icons
     */
    open var iconName: String? = null

    /**
     * The external id of the message.
     */
    @SerialName("id")
    open var messageId: String? = null

    /**
     * Priorität der Nachricht
     */
    open var priority: Int = -1

    /**
     * Farbe der Nachricht
     */
    open var color: Int = 0

    /**
     * URL-Liste
     */
    var urls: List<String>? = null

    /**
     * Liste der URL-Texte
     */
    var urlTexts: List<String>? = null

    /**
     * Gibt an, ob die Nachricht nicht einer Haltestelle sondern dem Client zugeordnet ist
     */
    open var isGlobal: Boolean = false

    open var isVolatile: Boolean = false

    /**
     * Stop index this message starts to affect
     */
    open var startStopIndex: Int = -1

    /**
     * Stop index up to this message affects
     */
    open var endStopIndex: Int = -1

    /**
     * Filter tags
     */
    open val tags: MutableSet<String> = HashSet<String>()

    /**
     * Sorting info
     */
    open var sort: Int = 0

    /**
     * Defines special message style type
     */
    open var messageStyleType: TalnolorDataTypes.MessageStyleType? = null

    /**
     * Additional content for this message
     */
    open var externalContent: ExternalContentObject? = null

    var isExternalContentOnly: Boolean = false

    /**
     * Liefert die N-te URL, oder null, falls sie nicht existiert
     */
    open fun getUrl(index: Int): String? {
        // Out-of-range or negative indexes and a null list all yield null instead of throwing.
        urls?.let {
            if (index >= 0 && index < it.size) {
                return it[index]
            }
        }
        return null
    }

    /**
     * Liefert die Anzahl der URLs
     */
    open fun getUrlCount(): Int {
        // A null list counts as zero URLs.
        return urls?.size ?: 0
    }

    /**
     * Liefert die N-te URL-Beschreibung, oder null, falls sie nicht existiert
     */
    open fun getUrlText(index: Int): String? {
        // Same bounds rule as getUrl; the texts list may be shorter if set directly instead of
        // through the builder.
        urlTexts?.let {
            if (index >= 0 && index < it.size) {
                return it[index]
            }
        }
        return null
    }

    /**
     * Equality ignores priority, color, URLs, tags, stop indexes and the other flags, so two
     * messages differing only there are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is Message) {
            return false
        }
        val other2 = other
        // first compare on IDs
        if (messageId != other2.messageId) {
            return false
        }
        // then check all relevant fields
        return iconName == other2.iconName &&
                head == other2.head &&
                lead == other2.lead &&
                text == other2.text
    }

    /**
     * Hashes only messageId, head, lead, text or iconName, each of which equals() compares, so
     * equal messages get equal hashes; it falls back to head, then lead, then text, then iconName.
     */
    final override fun hashCode(): Int {
        return messageId?.hashCode()
                ?: head?.hashCode() ?: lead?.hashCode() ?: text?.hashCode()
                ?: iconName?.hashCode() ?: 0
    }

    /**
     * Class to build Message instances. Contains all the setters and call-checks
     * to ensure integrity.
     */
    class MessageBuilder {
        /**
         * Retrieves the created Message instance
         * @return The built Message
         */
        val message: Message = Message()

        /**
         * Once true, every setter throws IllegalStateException, so a built message is no longer
         * changed through this builder.
         */
        var setBuilt = false

        fun setReferenceName(referenceName: String?) {
            assertNotBuilt()
            message.referenceName = referenceName
        }

        fun setHead(head: String?) {
            assertNotBuilt()
            message.head = head
        }

        fun setLead(lead: String?) {
            assertNotBuilt()
            message.lead = lead
        }

        fun setText(text: String?) {
            assertNotBuilt()
            message.text = text
        }

        fun setIconName(iconName: String?) {
            assertNotBuilt()
            message.iconName = iconName
        }

        fun setMessageId(messageId: String?) {
            assertNotBuilt()
            message.messageId = messageId
        }

        fun setPriority(priority: Int) {
            assertNotBuilt()
            message.priority = priority
        }

        fun setColor(color: Int) {
            assertNotBuilt()
            // add a full alpha byte if the color has none
            val finalColor = if ((color and -0x1000000) == 0 && color != 0) {
                color or -0x1000000
            } else {
                color
            }
            message.color = finalColor
        }

        fun setGlobal(isGlobal: Boolean) {
            assertNotBuilt()
            message.isGlobal = isGlobal
        }

        fun setUrls(urls: List<String>?, texts: List<String>?) {
            assertNotBuilt()

            // check urls and texts count
            val isInvalidUrl = urls != null && texts == null
            val isInvalidText = urls == null && texts != null
            val isInvalidCount =
                urls != null && texts != null && urls.size != texts.size
            if (isInvalidUrl || isInvalidText || isInvalidCount) {
                throw IllegalArgumentException("url arrays do not fit in size")
            }

            // copy valid urls
            message.urls = if (urls != null) ArrayList<String>(urls) else ArrayList<String>()
            message.urlTexts = if (texts != null) ArrayList<String>(texts) else ArrayList<String>()
        }

        fun setStartStopIndex(startStopIndex: Int) {
            assertNotBuilt()
            message.startStopIndex = startStopIndex
        }

        fun setEndStopIndex(endStopIndex: Int) {
            assertNotBuilt()
            message.endStopIndex = endStopIndex
        }

        fun setSort(sort: Int) {
            assertNotBuilt()
            message.sort = sort
        }

        fun addTag(tag: String) {
            assertNotBuilt()
            message.tags.add(tag)
        }

        fun setMessageStyleType(messageStyleType: TalnolorDataTypes.MessageStyleType?) {
            assertNotBuilt()
            message.messageStyleType = messageStyleType
        }

        fun setVolatile(isVolatile: Boolean) {
            assertNotBuilt()
            message.isVolatile = isVolatile
        }

        fun setExternalContent(externalContent: ExternalContentObject?) {
            assertNotBuilt()
            message.externalContent = externalContent
        }

        fun setExternalContentOnly(externalContentOnly: Boolean) {
            assertNotBuilt()
            message.isExternalContentOnly = externalContentOnly
        }

        /**
         * Guards every setter against changes after setBuilt is true.
         */
        private fun assertNotBuilt() {
            if (setBuilt) {
                throw IllegalStateException("instance already built")
            }
        }
    }

    companion object {
        /**
         * Creates a copy of [other].
         *
         * @param other existing instance
         * @return newly created instance
         */
        fun copy(other: Message): Message {
            // The copy goes through the builder so its checks apply, including the alpha rule on
            // color and the size check on the URL lists.
            val builder = MessageBuilder()
            builder.setMessageId(other.messageId)
            builder.setHead(other.head)
            builder.setLead(other.lead)
            builder.setText(other.text)
            builder.setIconName(other.iconName)
            builder.setReferenceName(other.referenceName)
            builder.setPriority(other.priority)
            builder.setColor(other.color)
            builder.setGlobal(other.isGlobal)
            builder.setStartStopIndex(other.startStopIndex)
            builder.setEndStopIndex(other.endStopIndex)
            // Throws if the source's URL and text lists differ in presence or size.
            builder.setUrls(other.urls, other.urlTexts)
            builder.setSort(other.sort)
            builder.setMessageStyleType(other.messageStyleType)
            builder.setVolatile(other.isVolatile)
            // The ExternalContentObject reference is shared with the source, not copied.
            builder.setExternalContent(other.externalContent)
            // The builder starts at false, so only a true value needs setting.
            if (other.isExternalContentOnly) {
                builder.setExternalContentOnly(true)
            }
            for (tag in other.tags) {
                builder.addTag(tag)
            }
            // Set last, after all setters, since each setter throws once it is true.
            builder.setBuilt = true
            return builder.message
        }
    }
}
