package com.facebook.android;

/** Stand-in for the Facebook client's sign-in dialog error; the stand-in's sign-in never fails. */
public class DialogError extends Throwable {
}
