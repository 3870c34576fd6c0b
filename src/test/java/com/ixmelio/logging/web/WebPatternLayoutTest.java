/*
 * Formats the pattern %U|%R|%h with WebPatternLayout inside a Jetty servlet that first binds its
 * request through WebContext.set, and again on the test thread where no request is bound. The
 * expected output shows %U as the User-Agent header, %R as the remote address and %h as the method
 * and full URL with its query string.
 */
package com.ixmelio.logging.web;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.Test;

/**
 * WebPatternLayout reading the request that a servlet binds with WebContext.
 */
public class WebPatternLayoutTest {

	private static String format() {
		LoggingEvent event = new LoggingEvent(Logger.class.getName(), Logger.getLogger("web"), Level.ERROR, "message", null);
		return new WebPatternLayout("%U|%R|%h").format(event);
	}

	@Test
	public void formatsTheBoundRequest() throws Exception {
		// Port 0 lets the server choose a free port, which is read back from the connector after
		// start.
		Server server = new Server(0);
		ServletContextHandler context = new ServletContextHandler();
		context.addServlet(new ServletHolder(new HttpServlet() {
			protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
				WebContext.set(request);
				// Formatting runs in the servlet's doGet, right after the request is bound.
				response.getWriter().print(format());
			}
		}), "/*");
		server.setHandler(context);
		server.start();
		try {
			int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
			HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + port + "/orders?id=abc").openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			connection.setRequestProperty("User-Agent", "order-client/1.0");
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
				// The servlet prints no line ending; readLine still returns the text once the
				// response ends.
				assertEquals("order-client/1.0|127.0.0.1|GET http://localhost:" + port + "/orders?id=abc", reader.readLine());
			}
		} finally {
			// Stopping in finally frees the port and threads even when the request or assertion
			// fails.
			server.stop();
		}
	}

	@Test
	public void givesNotApplicableOutsideARequest() {
		// This thread never binds a request, and each of the three conversions then gives N/A.
		assertEquals("N/A|N/A|N/A", format());
	}
}
