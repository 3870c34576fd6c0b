/*
 * PatternLayout whose patterns are parsed by ErrorLogPatternParser, defaulting to message plus
 * line separator.
 */
package com.ixmelio.logging;

import org.apache.log4j.PatternLayout;
import org.apache.log4j.helpers.PatternParser;

/**
 * Very standard pattern layout for super custom error loggin.
 */
public class ErrorLogLayout extends PatternLayout {

    public ErrorLogLayout() {
        this("%m%n");
    }

    public ErrorLogLayout(String pattern) {
        super(pattern);
    }

    /**
     * PatternLayout calls this when parsing; a null pattern gets the same default as the
     * no-argument constructor.
     */
    public PatternParser createPatternParser(String pattern) {
        if (pattern == null) {
            pattern = "%m%n";
        }
        return new ErrorLogPatternParser(pattern);
    }


}
