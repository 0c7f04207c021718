/*
 * Reports malformed input as an IOException with a detail message.
 */
package com.garlatia.hbhforworkers.encoder;

import java.io.IOException;

public class CEFormatException extends IOException
{
	public CEFormatException(String detailMessage)
	{
		super(detailMessage);
	}

}
