package talnolor;

import de.talnolor.hci.handler.options.HciOptionHandler;

/**
 * Adds no behaviour beyond the base class.
 */
class HciOptionHandlerFactory extends OptionHandlerBase<HciOptionHandler<String>> {

	public HciOptionHandlerFactory() {
		super();
	}
}
