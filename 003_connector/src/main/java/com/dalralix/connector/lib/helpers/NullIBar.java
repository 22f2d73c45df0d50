package com.dalralix.connector.lib.helpers;

import com.dalralix.api.IBar;

/**
 * The bar served where there is none (no input series, or a shift past its end): prices, volume
 * and time are all 0, as MQL gives 0 for a bar that does not exist.
 */
public class NullIBar implements IBar {

	@Override
	public double getOpen() {
		return 0;
	}

	@Override
	public double getClose() {
		return 0;
	}

	@Override
	public double getLow() {
		return 0;
	}

	@Override
	public double getHigh() {
		return 0;
	}

	@Override
	public double getVolume() {
		return 0;
	}

	@Override
	public long getTime() {
		// Time 0 is returned as well, so a missing bar can be recognised by its time.
		return 0;
	}
}
