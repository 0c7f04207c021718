package com.garlatia.hbhforworkers.encoder;

import java.io.IOException;

/**
 * This exception is thrown when one tries to read a value from a stream but
 * couldn't because the stream becomes exhausted.
 * 
 */
public class CEStreamExhausted extends IOException
{

}
