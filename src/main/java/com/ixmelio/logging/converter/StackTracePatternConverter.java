/*
 * Outputs the stack trace of the throwable attached to an event, with quotes doubled.
 */
package com.ixmelio.logging.converter;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.log4j.helpers.FormattingInfo;
import org.apache.log4j.spi.LoggingEvent;

public class StackTracePatternConverter extends DatabaseSafePatternConverter {

    public StackTracePatternConverter(FormattingInfo formattingInfo) {
        super(formattingInfo);
    }

    protected String doConvert(LoggingEvent loggingEvent) {

        // Events without a throwable yield null rather than text.
        if(loggingEvent.getThrowableInformation() != null &&
                loggingEvent.getThrowableInformation().getThrowable() != null) {
            StringWriter buffer = new StringWriter();
            PrintWriter writer = new PrintWriter(buffer);

            loggingEvent.getThrowableInformation().getThrowable().printStackTrace(writer);

            // The full printed trace, including any causes, keeps its line breaks.
            return buffer.getBuffer().toString();
        } else {
            return null;
        }

    }

}
