package com.solvivik.sdk.openkeyboard.models.responses;

/**
 * The "error" object of a failed answer, read as BaseResponse&lt;ErrorRS&gt;; no caller reads its
 * fields.
 */
public class ErrorRS {
}
