package talnolor;

import com.google.gson.reflect.TypeToken;

import de.talnolor.hci.handler.options.HciOptionHandler;

/**
 * The type of an option handler for Integer values, for gson.
 */
class IntOptionHandlerTypeToken extends TypeToken<HciOptionHandler<Integer>> {

	public IntOptionHandlerTypeToken() {
		super();
	}
}
