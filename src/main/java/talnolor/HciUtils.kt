package talnolor

import de.talnolor.app.MainConfig
import de.talnolor.hci.model.HCIResult

/**
 * Request validation settings for [HciRequestExecutor] and the server data it passes on.
 */
object HciUtils {

    /**
     * The validation mode of the configuration key HCI_VALIDATION_MODE: 2 adds a checksum,
     * 3 adds mic and mac, any other value (the default 0) signs nothing.
     */
    @JvmStatic
    fun getValidationMode(): Int = MainConfig.getInstance().getInt("HCI_VALIDATION_MODE", 0)

    /**
     * The salt of the configuration key HCI_CHECKSUM_SALT as stored (encoded); null when not configured.
     */
    @JvmStatic
    fun getChecksumSalt(): String? = MainConfig.getInstance().getString("HCI_CHECKSUM_SALT", null)

    /**
     * The server's interface version from a result.
     */
    @JvmStatic
    fun toClientInfo(result: HCIResult): String? = result.ver
}
