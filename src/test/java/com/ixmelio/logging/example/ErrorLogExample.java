package com.ixmelio.logging.example;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.ixmelio.logging.web.WebContext;

import org.apache.log4j.Logger;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * A small web app logging its errors into H2 as log4j.properties sets it up.
 * Jetty and H2 stand in for the user's own servlet container and database.
 */
public class ErrorLogExample {

    private static final Logger LOGGER = Logger.getLogger(ErrorLogExample.class);

    public static void main(String[] args) throws Exception {
        // Fixed port, so the example fails to start if 8080 is taken.
        Server server = new Server(8080);
        ServletContextHandler context = new ServletContextHandler();
        context.addServlet(new ServletHolder(new OrderServlet()), "/*");
        server.setHandler(context);
        server.start();
        LOGGER.info("Order service started on port 8080");
        server.join();
    }

    /**
     * Answers with the order of a numeric id, and logs an error for any other id.
     */
    public static class OrderServlet extends HttpServlet {

        protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
            // Must run before LOGGER.error so the web converters find this request.
            WebContext.set(request);
            String id = request.getParameter("id");
            try {
                // A missing id gives null, and Long.parseLong(null) also throws
                // NumberFormatException, so it is logged as well.
                response.getWriter().println("Order " + Long.parseLong(id));
            } catch (NumberFormatException e) {
                LOGGER.error("Order id '" + id + "' is not a number", e);
                response.sendError(HttpServletResponse.SC_BAD_REQUEST, "Bad order id");
            }
        }
    }
}
