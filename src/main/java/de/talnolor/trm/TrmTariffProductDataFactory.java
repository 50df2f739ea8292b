/*
 * Holds a single static instance of an empty nested Companion class.
 */
package de.talnolor.trm;

public final class TrmTariffProductDataFactory {
    public static final Companion Companion = new Companion();

    public static final class Companion {
    }
}
