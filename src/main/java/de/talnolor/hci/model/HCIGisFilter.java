/*
 * Declares no fields or methods, so an instance carries no data.
 */
package de.talnolor.hci.model;

public class HCIGisFilter
{

}
