package talnolor;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import de.talnolor.data.request.options.model.RequestOptionMap;

import java.io.Reader;

/**
 * Reads option UI definitions from JSON; entries for options missing from the given option map are dropped.
 */
public final class UiDefinitionParser {

    public final Mapper mapper;

    /** The Gson the option definitions are read with; also writes them into parcels. */
    public final Gson gson;

    public UiDefinitionParser(RequestOptionMap optionMap) {
        gson = new RequestOptionUiParser(optionMap).gson;
        mapper = new Mapper(gson);
    }

    public static final class Mapper {
        private final Gson gson;

        Mapper(Gson gson) {
            this.gson = gson;
        }

        public <T> T read(Reader reader, Class<T> type) throws OptionParseException {
            try {
                return gson.fromJson(reader, type);
            } catch (JsonParseException e) {
                throw new OptionParseException("Could not read " + type.getSimpleName(), e);
            }
        }
    }
}
