package de.talnolor.platform;

/**
 * Defines the availability of the mobile services by google and huawei.
 */
public enum Platform {
    /**
     * Google mobile services are available.
     */
    GOOGLE,
    /**
     * Huawei mobile services are available.
     */
    HUAWEI
}
