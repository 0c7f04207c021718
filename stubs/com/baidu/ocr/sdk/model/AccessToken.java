/*
 * Stand-in for Baidu OCR's com.baidu.ocr.sdk.model.AccessToken (not served by any registry):
 * the token a successful OCR.initAccessToken hands over. The stand-in never gets one.
 */
package com.baidu.ocr.sdk.model;

public class AccessToken {
}
