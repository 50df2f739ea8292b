/*
 * Holds settings for an HTTP interface: a URL extension string and three flags for whether eco,
 * tariff and passlist requests are available. Each value has a plain getter and setter, and the
 * fields are also public. Until they are set, the extension is null and every flag is false, so
 * each request type reads as unavailable by default.
 */
package de.talnolor.utils;

/**
 * Data model for configure the HTTP interface url extension
 */
public class HciInterfaceConfiguration {

    public String extension;
    public boolean ecoRequestAvailable;
    public boolean tariffRequestAvailable;
    public boolean passlistRequestAvailable;

    public String getExtension() {
        return this.extension;
    }

    public boolean isEcoRequestAvailable() {
        return this.ecoRequestAvailable;
    }

    public boolean isPasslistRequestAvailable() {
        return this.passlistRequestAvailable;
    }

    public boolean isTariffRequestAvailable() {
        return this.tariffRequestAvailable;
    }

    public void setEcoRequestAvailable(boolean ecoRequestAvailable) {
        this.ecoRequestAvailable = ecoRequestAvailable;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setPasslistRequestAvailable(boolean passlistRequestAvailable) {
        this.passlistRequestAvailable = passlistRequestAvailable;
    }

    public void setTariffRequestAvailable(boolean tariffRequestAvailable) {
        this.tariffRequestAvailable = tariffRequestAvailable;
    }
}
