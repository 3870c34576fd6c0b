/*
 * Outputs the local host's IP address.
 */
package com.ixmelio.logging.converter;

import java.net.InetAddress;

import org.apache.log4j.helpers.FormattingInfo;
import org.apache.log4j.spi.LoggingEvent;

public class ServerHostAddressPatternConverter extends DatabaseSafePatternConverter {

    public ServerHostAddressPatternConverter(final FormattingInfo formattingInfo) {
        super(formattingInfo);
    }

    protected String doConvert(LoggingEvent loggingEvent) {
        try {
            return InetAddress.getLocalHost().getHostAddress();
        } catch(Exception uhe) {
            return ConverterMessages.UNABLE_TO_PARSE;
        }
    }

}
