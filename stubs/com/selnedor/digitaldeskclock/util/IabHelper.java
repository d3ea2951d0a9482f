package com.selnedor.digitaldeskclock.util;

/**
 * Stand-in for the in-app billing helper. The billing service is not rebuilt here: this plain
 * stand-in holds only the member that ClockActivity calls, and holds no connection to release.
 */
public class IabHelper {

	public void dispose() {
	}
}
