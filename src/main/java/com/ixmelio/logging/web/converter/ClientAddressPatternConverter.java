package com.ixmelio.logging.web.converter;

import com.ixmelio.logging.web.WebContext;

import org.apache.log4j.helpers.FormattingInfo;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Implementation of PatternConverter that extracts the client's address
 * from a HttpRequest
 */
public class ClientAddressPatternConverter 
extends AbstractWebContextPatternConverter {
	public ClientAddressPatternConverter(FormattingInfo formattingInfo) {
		super(formattingInfo);
	}
	
	/**
	 * Returns the client's remote address
	 * @param event LoggingEvent instance to convert
	 * @param webContext the web context holding the request
	 */
	protected String doWebConvert(LoggingEvent event, WebContext webContext) {
		// The base class has already checked that the request is non-null; the container may
		// report a proxy's address here.
		return webContext.getRequest().getRemoteAddr();
	}
}
