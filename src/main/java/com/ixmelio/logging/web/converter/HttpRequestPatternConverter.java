package com.ixmelio.logging.web.converter;

import com.ixmelio.logging.web.WebContext;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.helpers.FormattingInfo;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Implementation of PatternConverter that extracts the method and URL
 * from a HttpRequest
 */
public class HttpRequestPatternConverter 
extends AbstractWebContextPatternConverter {
	public HttpRequestPatternConverter(FormattingInfo formattingInfo) {
		super(formattingInfo);
	}
	
	/**
	 * Returns the method and full URL, with its query string, of the current request
	 * @param event LoggingEvent instance to convert
	 * @param webContext the web context holding the request
	 */
	protected String doWebConvert(LoggingEvent event, WebContext webContext) {
		// The context hands back the request as set; casting to HttpServletRequest assumes it came
		// from an HTTP servlet.
		HttpServletRequest request = (HttpServletRequest)webContext.getRequest();
		// getRequestURL leaves out the query and getQueryString gives null without one, so "?" is
		// only appended when a query exists.
		String query = request.getQueryString();
		return request.getMethod() + " " + request.getRequestURL()
				+ (query == null ? "" : "?" + query);
	}
}
