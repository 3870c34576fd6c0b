/*
 * Maps the log4j level to a severity number.
 */
package com.ixmelio.logging.converter;

import org.apache.log4j.helpers.FormattingInfo;
import org.apache.log4j.spi.LoggingEvent;

public class SeverityPatternConverter extends DatabaseSafePatternConverter {

    public SeverityPatternConverter(final FormattingInfo formattingInfo) {
        super(formattingInfo);
    }

    protected String doConvert(LoggingEvent loggingEvent) {
        // Integer division of the level value: FATAL 50000 gives 1, ERROR 2, WARN 3, INFO 4; DEBUG
        // would give 5 and is capped at 4.
        return Integer.toString(Math.min(4, 6 - (loggingEvent.getLevel().toInt()/10000)));
    }

}
