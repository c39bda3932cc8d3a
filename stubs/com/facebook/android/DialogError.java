// Stand-in for the Facebook client's sign-in dialog error; the stand-in's sign-in never fails.
package com.facebook.android;

public class DialogError extends Throwable {
}
