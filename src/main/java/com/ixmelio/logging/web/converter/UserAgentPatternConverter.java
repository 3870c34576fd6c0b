package com.ixmelio.logging.web.converter;

import com.ixmelio.logging.web.WebContext;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.helpers.FormattingInfo;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Implementation of PatternConverter that extracts the user agent
 * from a HttpRequest
 */
public class UserAgentPatternConverter 
extends AbstractWebContextPatternConverter {
	public UserAgentPatternConverter(FormattingInfo formattingInfo) {
		super(formattingInfo);
	}
	
	/**
	 * Returns the User-Agent header of the current request
	 * @param event LoggingEvent instance to convert
	 * @param webContext the web context holding the request
	 */
	protected String doWebConvert(LoggingEvent event, WebContext webContext) {
		// The cast fails for a non-HTTP ServletRequest; the base class turns that exception into
		// the UNABLE_TO_PARSE message.
		HttpServletRequest request = (HttpServletRequest)webContext.getRequest();
		// Null when the request carries no User-Agent header.
		return request.getHeader("User-Agent");
	}
}
