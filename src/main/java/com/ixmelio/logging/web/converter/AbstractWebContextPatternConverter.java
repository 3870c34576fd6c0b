package com.ixmelio.logging.web.converter;

import com.ixmelio.logging.converter.DatabaseSafePatternConverter;
import com.ixmelio.logging.web.WebContext;

import org.apache.log4j.helpers.FormattingInfo;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Abstract implementation of PatternConverter that uses WebContext
 * to obtain the current thread's request
 */
public abstract class AbstractWebContextPatternConverter 
extends DatabaseSafePatternConverter {
	protected AbstractWebContextPatternConverter(FormattingInfo formattingInfo) {
		super(formattingInfo);
	}
	
	/**
	 * Obtains request context from WebContext instance and calls doWebConvert()
	 * @param event LoggingEvent instance to convert
	 */
	protected final String doConvert(LoggingEvent event) {
		WebContext context = WebContext.get();
		// Events logged on a thread with no context, or with a null request, get the N/A
		// placeholder instead of a value.
		if (context != null && context.getRequest() != null) {
			// Any exception from a subclass, such as a failed cast to HttpServletRequest, becomes
			// the UNABLE_TO_PARSE message rather than escaping into logging.
			try { 
				return doWebConvert(event, context);
			} catch(Exception e)
			{ 
				return WebConverterMessages.UNABLE_TO_PARSE;
			}
		}
		
		return WebConverterMessages.NON_WEB_REQUEST;
	}
	
	/**
	 * Converts the LoggingEvent into a String
	 * @param event LoggingEvent instance to convert
	 * @param context the web context holding the request
	 * @return String representation of the LoggingEvent
	 */
	protected abstract String doWebConvert(LoggingEvent event, WebContext context);	
}
