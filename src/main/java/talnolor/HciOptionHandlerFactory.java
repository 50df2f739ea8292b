/*
 * Subclassing Gson's TypeToken keeps the generic type HciOptionHandler<String> available at
 * runtime.
 */
package talnolor;

import com.google.gson.reflect.TypeToken;

import de.talnolor.hci.handler.options.HciOptionHandler;

class HciOptionHandlerFactory extends TypeToken<HciOptionHandler<String>> {

	public HciOptionHandlerFactory() {
		super();
	}
}
