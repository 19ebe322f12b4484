package com.NXBAdvertise;

/**
 * Stand-in for the ad SDK's payment report (see AdvertiseManager).
 */
public class AdvertisePaymentInfo {

	public int amount;
	public String contentId;
	public boolean success;
}
