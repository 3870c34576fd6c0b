/*
 * Outputs the local host's name.
 */
package com.ixmelio.logging.converter;

import java.net.InetAddress;

import org.apache.log4j.helpers.FormattingInfo;
import org.apache.log4j.spi.LoggingEvent;

public class ServerHostNamePatternConverter extends DatabaseSafePatternConverter {

    public ServerHostNamePatternConverter(final FormattingInfo formattingInfo) {
        super(formattingInfo);
    }

    protected String doConvert(LoggingEvent loggingEvent) {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch(Exception e) {
            return ConverterMessages.UNABLE_TO_PARSE;
        }
    }

}
