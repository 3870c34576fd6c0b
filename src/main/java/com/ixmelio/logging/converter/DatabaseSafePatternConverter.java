/*
 * Base for the custom converters: subclasses produce raw text in doConvert, and convert doubles
 * every single quote so the text can sit inside a single-quoted SQL literal.
 */
package com.ixmelio.logging.converter;

import org.apache.log4j.helpers.FormattingInfo;
import org.apache.log4j.helpers.PatternConverter;
import org.apache.log4j.spi.LoggingEvent;

public abstract class DatabaseSafePatternConverter extends PatternConverter {

    protected DatabaseSafePatternConverter(final FormattingInfo formattingInfo) {
        super(formattingInfo);
    }

    /**
     * Final so no subclass can skip the escaping.
     */
    protected final String convert(LoggingEvent loggingEvent) {
        return makeDatabaseSafe(doConvert(loggingEvent));
    }

    private String makeDatabaseSafe(final String unsafe) {
        // Null passes through; e.g. O'Brien becomes O''Brien.
        return (unsafe == null) ? null : unsafe.replaceAll("'","''");
    }

    protected abstract String doConvert(LoggingEvent loggingEvent);

}
