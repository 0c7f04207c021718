/*
 * Signals malformed input found while decoding, as an IOException that carries only a message.
 */
package com.garlatia.hbhforworkers.basemodule.utils.encoder;

import java.io.IOException;

/**
 * Exception when decoding
 */
public class CEFormatException extends IOException {

	public CEFormatException(String msg) {
		super(msg);
	}
}
