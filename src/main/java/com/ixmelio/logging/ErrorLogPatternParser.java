/*
 * Parser that adds custom conversion letters to log4j patterns: S severity, H host name, A host
 * address, m quote-escaped message, T stack trace and g generalized message.
 */
package com.ixmelio.logging;

import com.ixmelio.logging.converter.MessageGeneralizingPatternConverter;
import com.ixmelio.logging.converter.MessagePatternConverter;
import com.ixmelio.logging.converter.ServerHostAddressPatternConverter;
import com.ixmelio.logging.converter.ServerHostNamePatternConverter;
import com.ixmelio.logging.converter.SeverityPatternConverter;
import com.ixmelio.logging.converter.StackTracePatternConverter;

import org.apache.log4j.helpers.PatternParser;

public class ErrorLogPatternParser extends PatternParser {

    public ErrorLogPatternParser(final String pattern) {
        super(pattern);
    }

    /**
     * PatternParser calls this when it reaches a conversion letter. Each branch adds a converter
     * built from formattingInfo, so the width and alignment parsed before the letter apply (e.g.
     * %-20H pads the host name to 20 characters). It also clears the literal buffer. The m branch
     * replaces log4j's own message converter.
     */
    @Override
    public void finalizeConverter(final char c) {

        if (c == 'S') { // Severity

            addConverter(new SeverityPatternConverter(formattingInfo));
            currentLiteral.setLength(0);

        } else if (c == 'H') { // Host Name

            addConverter(new ServerHostNamePatternConverter(formattingInfo));
            currentLiteral.setLength(0);

        } else if (c == 'A') { // Host Address

            addConverter(new ServerHostAddressPatternConverter(formattingInfo));
            currentLiteral.setLength(0);

        } else if (c == 'm') { // Message

            addConverter(new MessagePatternConverter(formattingInfo));
            currentLiteral.setLength(0);

        } else if (c == 'T') { // Stack trace

            addConverter(new StackTracePatternConverter(formattingInfo));
            currentLiteral.setLength(0);

        } else if (c == 'g') { // generic message

            addConverter(new MessageGeneralizingPatternConverter(formattingInfo));
            currentLiteral.setLength(0);

        } else {
            // Other letters, such as d or p, keep log4j's standard meaning.
            super.finalizeConverter(c);
        }

    }

}
