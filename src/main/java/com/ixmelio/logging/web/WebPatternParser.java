package com.ixmelio.logging.web;

import com.ixmelio.logging.ErrorLogPatternParser;
import com.ixmelio.logging.web.converter.ClientAddressPatternConverter;
import com.ixmelio.logging.web.converter.HttpRequestPatternConverter;
import com.ixmelio.logging.web.converter.UserAgentPatternConverter;

/**
 * Extension to ErrorLogPatternParser that adds final step in parsing
 * web request related patterns
 */
public class WebPatternParser extends ErrorLogPatternParser {
	public WebPatternParser(String pattern) {
		super(pattern);
	}
	
	/**
	 * Parses custom patterns and finalizes converter
	 * @param c pattern character
	 */
	public void finalizeConverter(char c) {
        // U, R and h are checked before delegating, so these letters take precedence over any
        // handling the superclass has for them.
        if (c == 'U') {
            addConverter(new UserAgentPatternConverter(formattingInfo));
            // Resets the pending literal buffer once the converter has been added.
            currentLiteral.setLength(0);
        }
        else if (c == 'R') { 
            addConverter(new ClientAddressPatternConverter(formattingInfo));
            currentLiteral.setLength(0);
        }
        else if (c == 'h') { 
            addConverter(new HttpRequestPatternConverter(formattingInfo));
            currentLiteral.setLength(0);
        }
        else { 
            super.finalizeConverter(c);
        }		
	}
}
