package talnolor

/**
 * Gives the store that keeps the sales platform's device id ("spfDeviceId").
 */
class StorageProvider {
    val store: ValueStore by lazy { LocationConverter.openEncryptedStorage("spf") }
}
