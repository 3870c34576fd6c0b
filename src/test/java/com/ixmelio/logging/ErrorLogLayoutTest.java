/*
 * Formats single LoggingEvents on the orders logger with ErrorLogLayout and checks what each
 * conversion writes: severity numbers, doubled quotes in message and stack trace, host name and
 * address, and a generic message that keeps the text before a delimiter and masks its varying
 * parts.
 */
package com.ixmelio.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;

/**
 * The conversions of ErrorLogLayout, formatting real logging events.
 */
public class ErrorLogLayoutTest {

    private static String format(String pattern, Level level, String message, Throwable throwable) {
        Logger logger = Logger.getLogger("orders");
        // The event's fully qualified class name is Logger's, as for an event raised through a
        // Logger method.
        return new ErrorLogLayout(pattern).format(new LoggingEvent(Logger.class.getName(), logger, level, message, throwable));
    }

    @Test
    public void severityRunsFromOneForFatalToFourForInfoAndBelow() {
        Level[] levels = {Level.FATAL, Level.ERROR, Level.WARN, Level.INFO, Level.DEBUG};
        StringBuilder severities = new StringBuilder();
        for (Level level : levels) {
            severities.append(format("%S", level, "message", null));
        }
        // FATAL gives 1, ERROR 2, WARN 3, INFO 4 and DEBUG also 4, so the five conversions join to
        // 12344.
        assertEquals("12344", severities.toString());
    }

    @Test
    public void messageAndStackTraceHaveTheirQuotesDoubled() {
        assertEquals("ERROR orders: Order ''abc'' not found", format("%p %c: %m", Level.ERROR, "Order 'abc' not found", null));

        String trace = format("%T", Level.ERROR, "message", new IllegalStateException("can't pay"));
        assertTrue(trace.startsWith("java.lang.IllegalStateException: can''t pay"));
        assertTrue(trace.contains("at com.ixmelio.logging.ErrorLogLayoutTest"));
        // With no throwable, the %T conversion writes nothing and only the brackets remain.
        assertEquals("[]", format("[%T]", Level.ERROR, "message", null));
    }

    @Test
    public void hostNameAndAddressAreThisServers() throws Exception {
        InetAddress localHost = InetAddress.getLocalHost();
        assertEquals(localHost.getHostName() + " " + localHost.getHostAddress(), format("%H %A", Level.ERROR, "message", null));
    }

    @Test
    public void genericMessageIsTheTextBeforeTheDelimiter() {
        // The text from the pipe onward, with its id and quoted value, is dropped.
        assertEquals("Order not found", format("%g", Level.ERROR, "Order not found|id=1234 'abc'", null));
    }

    @Test
    public void genericMessageMasksTheVaryingParts() {
        String message = "Failed (code 7) at [x] in {y} for \"bob\" and 'al' from 10.0.0.1 after 1234 ms and 12 tries";
        // Text in parentheses, brackets, braces and quotes becomes ..., as do the address and
        // 1234, while 12 stays; the single quotes around the masked part are doubled as in %m.
        assertEquals("Failed (...) at [...] in {...} for \"...\" and ''...'' from ... after ... ms and 12 tries",
                format("%g", Level.ERROR, message, null));
    }
}
