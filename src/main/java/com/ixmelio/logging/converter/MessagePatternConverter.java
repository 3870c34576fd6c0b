/*
 * Outputs the rendered message with single quotes doubled; the parser maps m to this converter.
 */
package com.ixmelio.logging.converter;

import org.apache.log4j.helpers.FormattingInfo;
import org.apache.log4j.spi.LoggingEvent;

public class MessagePatternConverter extends DatabaseSafePatternConverter {

    public MessagePatternConverter(final FormattingInfo formattingInfo) {
        super(formattingInfo);
    }

    protected String doConvert(LoggingEvent loggingEvent) {
        return loggingEvent.getRenderedMessage();
    }

}
