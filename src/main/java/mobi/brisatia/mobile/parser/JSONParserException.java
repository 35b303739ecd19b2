package mobi.brisatia.mobile.parser;

/**
 * Thrown by {@link JsonUtils} when JSON cannot be mapped onto the requested class.
 */
public class JSONParserException extends Exception {
    public JSONParserException(String message) {
        super(message);
    }

    public JSONParserException(String message, Throwable cause) {
        super(message, cause);
    }
}
