/*
 * Text written by the host converters when the local host lookup fails.
 */
package com.ixmelio.logging.converter;

public interface ConverterMessages {

    public static final String UNABLE_TO_PARSE = "Unable to parse";

}
