/*
 * Declares no members, so it carries only what HCIServiceResult itself defines.
 */
package de.talnolor.hci.model;

public class HCIServiceResult_ServerInfo extends HCIServiceResult
{

}
