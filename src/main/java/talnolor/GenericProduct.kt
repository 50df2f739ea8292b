/*
 * Holds a plain product record that implements Product by returning its own fields, and it can be
 * serialized with both kotlinx.serialization and Java serialization. The copy constructor turns
 * any Product into this form. Equality and hashing depend only on product class and name.
 */
package talnolor

import de.talnolor.data.Product
import de.talnolor.data.StyledProductIcon
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.data.generic.GenericProduct")
class GenericProduct private constructor(
    @JvmField var name: String? = null,
    @JvmField var id: String? = null,
    @JvmField val shortName: String? = null,
    @JvmField val icon: StyledProductIcon,
    @JvmField val lineId: String? = null,
    @JvmField var lineNumber: String? = null,
    @JvmField val journeyNumber: String? = null,
    @JvmField var category: String? = null,
    @JvmField var productClass: Int = 0,
    @JvmField val adminCode: String? = null,
    @JvmField var operator: Operator? = null,
    @JvmField var statistics: ProductStatistics? = null,

    var himMessageIds: List<String> = emptyList()
) : Product, java.io.Serializable {

    /**
     * Copies each Product getter into the fields. Only GenericProduct has himMessageIds, so any
     * other implementation gets an empty list.
     */
    constructor(other: Product) : this(
        other.name,
        other.id,
        other.shortName,
        other.icon,
        other.lineId,
        other.lineNumber,
        other.journeyNumber,
        other.category,
        other.productClass,
        other.adminCode,
        other.operator,
        other.statistics,
        (other as? GenericProduct)?.himMessageIds ?: emptyList()
    )

    /**
     * No messages are stored here, so the count is always 0, and getMessage returns null for any
     * index.
     */
    override fun getMessageCount(): Int {
        return 0
    }

    override fun getMessage(i: Int): Message? {
        return null
    }

    override fun getProductClass(): Int {
        return productClass
    }

    override fun getLineNumber(): String? {
        return lineNumber
    }

    override fun getJourneyNumber(): String? {
        return journeyNumber
    }

    override fun getCategory(): String? {
        return category
    }

    override fun getOperator(): Operator? {
        return operator
    }

    override fun getAdminCode(): String? {
        return adminCode
    }

    override fun getShortName(): String? {
        return shortName
    }

    override fun getIcon(): StyledProductIcon {
        return icon
    }

    override fun getName(): String? {
        return name
    }

    override fun getId(): String? {
        return id
    }

    override fun getStatistics(): ProductStatistics? {
        return statistics
    }

    /**
     * Compares against any Product, not only GenericProduct. Two products match when productClass
     * is equal and names are equal, and two null names count as equal. Id, icon and all other
     * fields are ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is Product) {
            return false
        }
        if (productClass != other.productClass) {
            return false
        }
        return if (name == null) other.name == null else name == other.name
    }

    /**
     * Uses the same two fields as equals, so equal objects hash alike. For example, productClass 4
     * with a null name gives 68, and a name adds 1109 times its hash code.
     */
    override fun hashCode(): Int {
        var hash = 17 * productClass + 0
        return if (name != null) {
            hash + name.hashCode() * 1109
        } else hash
    }

    override fun getLineId(): String? {
        return lineId
    }

    /**
     * Falls back to the default Object text when name is null.
     */
    override fun toString(): String {
        return if (name != null) {
            name!!
        } else super.toString()
    }

    companion object {
        private const val serialVersionUID = 3457732098314354725L
    }
}
