/*
 * Declares an empty abstract base that every payload stored in HCIServiceResultFrame.res must
 * extend.
 */
package de.talnolor.hci.model;

public abstract class HCIServiceResult
{

}
