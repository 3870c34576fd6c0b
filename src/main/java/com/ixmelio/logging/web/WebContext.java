/*
 * Keeps one servlet request per thread in a ThreadLocal; web log converters call get on that
 * thread, which returns null until set runs there.
 */
package com.ixmelio.logging.web;

import javax.servlet.ServletRequest;

public class WebContext {
	private static ThreadLocal<WebContext> context = new ThreadLocal<WebContext>();
	private ServletRequest request = null;
	
	private WebContext(ServletRequest request) { 
		this.request = request;
	}
	
	/**
	 * Replaces any earlier request on this thread; nothing here ever clears it.
	 */
	public static void set(ServletRequest request) { 
		context.set(new WebContext(request));
	}
	
	public static WebContext get() { 
		return context.get();
	}

	public ServletRequest getRequest() {
		return request;
	}
}
