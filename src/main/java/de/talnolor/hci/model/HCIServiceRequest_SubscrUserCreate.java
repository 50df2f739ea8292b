/*
 * Declares a user-create request with no fields of its own, so it carries only what it inherits
 * from HCIServiceRequest.
 */
package de.talnolor.hci.model;

public class HCIServiceRequest_SubscrUserCreate extends HCIServiceRequest
{

}
