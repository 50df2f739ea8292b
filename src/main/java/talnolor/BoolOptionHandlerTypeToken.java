package talnolor;

import com.google.gson.reflect.TypeToken;

import de.talnolor.hci.handler.options.HciOptionHandler;

/**
 * The type of an option handler for Boolean values, for gson.
 */
class BoolOptionHandlerTypeToken extends TypeToken<HciOptionHandler<Boolean>> {

	public BoolOptionHandlerTypeToken() {
		super();
	}
}
