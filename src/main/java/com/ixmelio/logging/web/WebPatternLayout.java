package com.ixmelio.logging.web;

import com.ixmelio.logging.ErrorLogLayout;

import org.apache.log4j.helpers.PatternParser;

/**
 * Extension of ErrorLogLayout that parses web request related patterns
 */
public class WebPatternLayout extends ErrorLogLayout {
	public WebPatternLayout() {
		this("%m%n");
	}
	
	public WebPatternLayout(String pattern) {
		super(pattern);
	}
	
	/**
	 * Creates an instance of PatternParser
	 * @param pattern pattern to parse
	 * @return instance of PatternParser
	 */
	public PatternParser createPatternParser(String pattern) {
		// A null pattern falls back to the same message-plus-newline pattern the no-argument
		// constructor uses.
		if (pattern == null) {
			pattern = "%m%n";
		}
		return new WebPatternParser(pattern);
	}
}
