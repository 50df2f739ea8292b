/*
 * Specializes fi3 for HciOptionHandler of Boolean and adds only an empty constructor.
 */
package talnolor;

import de.talnolor.hci.handler.options.HciOptionHandler;

class BooleanOptionHandlerBase extends fi3<HciOptionHandler<Boolean>> {
    public BooleanOptionHandlerBase() {}
}
