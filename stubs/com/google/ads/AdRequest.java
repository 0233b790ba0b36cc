// Stand-in for the Google AdMob SDK's AdRequest: a request for one ad, with no targeting.
package com.google.ads;

public class AdRequest {

	/** Why an ad was not received; this stand-in never fails, so none is named. */
	public enum ErrorCode {
	}
}
