/*
 * Empty marker interface that declares no methods to implement.
 */
package de.talnolor.cloud.model;

public interface Cloudable {
}
