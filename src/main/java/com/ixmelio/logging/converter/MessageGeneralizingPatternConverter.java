/*
 * Reduces a message to a generic form so that messages differing only in details look alike.
 */
package com.ixmelio.logging.converter;

import org.apache.log4j.helpers.FormattingInfo;
import org.apache.log4j.spi.LoggingEvent;

public class MessageGeneralizingPatternConverter extends DatabaseSafePatternConverter {

    private static final String DELIMITER = "|";

    public MessageGeneralizingPatternConverter(final FormattingInfo formattingInfo) {
        super(formattingInfo);
    }

    protected String doConvert(LoggingEvent loggingEvent) {

        String message = loggingEvent.getRenderedMessage();

        if(message != null) {

            // Keeps the text before the first bar, e.g. "Timeout|host=a" becomes "Timeout".
            if(message.contains(DELIMITER)) {

                // good if they have this, bad if they're lazy with it
                message = message.substring(0, message.indexOf(DELIMITER));

            } else {

                // failed
                // at least get rid of parts in parens
                message = message.replaceAll("\\(.*\\)", "(...)");
                // Each pattern is greedy, so it spans from the first opening bracket to the last
                // closing one: "a (b) c (d)" becomes "a (...)".
                message = message.replaceAll("\\[.*\\]", "[...]");
                message = message.replaceAll("\\{.*\\}", "{...}");

                message = message.replaceAll("\".*\"", "\"...\"");
                message = message.replaceAll("'.*'", "'...'");

                message = message.replaceAll("[0-9]+\\.[0-9]+\\.[0-9]+\\.[0-9]+", "...");
                // Only runs of three or more digits are replaced, so "code 42" is kept.
                message = message.replaceAll("[0-9][0-9][0-9][0-9]*", "...");

            }

        }

        return message;
    }

}
