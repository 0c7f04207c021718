/*
 * Handler that takes a string payload plus a CallBackFunction for sending back a string reply.
 */
package com.garlatia.hbhforworkers.widget.jsbridge;

public interface BridgeHandler {

	void handler(String data, CallBackFunction function);

}
