package app.parse;

/**
 * 解析异常
 */
public final class ParseException extends Exception {
    /**
     * Constructs an exception with the specified detail message.
     *
     * @param detailMessage the detail message.
     */
    public ParseException(String detailMessage) {
        // Checked exception, so callers must catch or declare it.
        super(detailMessage);
    }
}
