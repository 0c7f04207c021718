/*
 * Sends a string payload, optionally with a CallBackFunction to receive a string reply.
 */
package com.garlatia.hbhforworkers.widget.jsbridge;

public interface WebViewJavascriptBridge {

	public void send(String data);

	public void send(String data, CallBackFunction responseCallback);

}
