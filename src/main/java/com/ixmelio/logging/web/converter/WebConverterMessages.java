package com.ixmelio.logging.web.converter;

import com.ixmelio.logging.converter.ConverterMessages;

/**
 * Contains message strings used in the converter implementations
 */
public interface WebConverterMessages extends ConverterMessages {
	/**
	 * Returned by web converters when the thread has no current request.
	 */
	final static String NON_WEB_REQUEST = "N/A";
}
