/*
 * Formats a throwable as its class, message and stack frames, optionally capped, and follows cause
 * chains to the deepest throwable.
 */
package com.belritia.exception;

public class ExceptionUtility {

	/**
	 * Displays a string representation of the full stack trace.
	 */
	public static String throwableToVerboseString(Throwable t) {

		String str = "";
		if (t != null) {
			StackTraceElement[] stackTrace = t.getStackTrace();
			// Passing length + 1 makes the loop's maxLines - 1 bound equal the frame count, so all
			// frames print.
			str = ExceptionUtility.stackTraceElementToVerboseString(t, stackTrace.length + 1, stackTrace);
		}
		return str;
	}

	/**
	 * Displays a partial stack trace as a string representation.
	 */
	public static String throwableToVerboseString(Throwable t, int maxLines) {

		String str = "";
		if (t != null) {
			str = ExceptionUtility.stackTraceElementToVerboseString(t, maxLines, t.getStackTrace());
		}
		return str;
	}

	private static String stackTraceElementToVerboseString(Throwable t, int maxLines, StackTraceElement[] ste) {

		StringBuilder strBuffer = new StringBuilder();

		// Print the exception name and description
		strBuffer.append(t.getClass());
		strBuffer.append("\n");
		strBuffer.append(t.getMessage());
		strBuffer.append("\n\n");
		// At most maxLines - 1 frames print; for example, maxLines 5 gives up to 4 frames, and 1
		// or less gives only the header.
		for (int ix = 0; ix < ste.length && ix < maxLines - 1; ix++) {
			strBuffer.append(ste[ix]);
			strBuffer.append("\n");
		}
		return strBuffer.toString();
	}

	public static Throwable getRootCause(Throwable throwableParam) {
		
		Throwable throwable = throwableParam;

		Throwable cause;
		// Follows getCause until it returns null, so a throwable with no cause is returned itself.
		while((cause = throwable.getCause()) != null) {
			throwable = cause;
		}

		return throwable;
	}

}
