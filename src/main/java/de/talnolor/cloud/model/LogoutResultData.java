/*
 * Logout response that adds nothing to StatusHolder.
 */
package de.talnolor.cloud.model;

import talnolor.StatusHolder;

public class LogoutResultData extends StatusHolder {
}
