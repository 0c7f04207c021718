package com.garlatia.hbhforworkers.basemodule.utils.encoder;

import java.io.IOException;

/**
 * Exception when the decoding stream is exhausted
 */
public class CEStreamExhausted extends IOException {

  /**
   * Constructor
   */
  public CEStreamExhausted() {
    // No message is given, because the exception type alone signals that the input ran out.
    super();
  }
}
