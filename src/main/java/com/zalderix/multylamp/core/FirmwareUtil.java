package com.zalderix.multylamp.core;

public class FirmwareUtil{
	

	// Compares the given version with the known firmware version for the device;
	// returns 0 for devices that have no known firmware.
	public static int compareFirmwareVersion(int softBand, int productType, String latestVersion) {

		

		if ((softBand == 1 && productType == 148) || softBand == 3 && productType == 148) {
			return latestVersion.compareTo("V1.0.7.0");
		} else if (softBand == 65535) {

			return latestVersion.compareTo("V1.0.0.9");

		} else {
			return 0;
		}

	}



	

	/**
	 * A boot value of 1 picks the user2 image and any other value picks user1. Device combinations
	 * that match no branch return the initial value of result.
	 */
	public static String getFirmwareFileName(int boot, int softBand, int productType){
		String result = "aaaaa";

		if (softBand == 1 && productType == 148) {
			
			result = boot == 1 ? "D02_RGBWW_user2.bin" : "D02_RGBWW_user1.bin";
			
		} else if (softBand == 65535) {
			result = boot == 1 ? "JellyfishM_user2.bin" : "JellyfishM_user1.bin";
		} else if (softBand == 3 && productType == 148) {
			result = boot == 1 ? "D02_RGBWW_LOW_user2.bin" : "D02_RGBWW_LOW_user1.bin";
		}

		return result;
		
	}


}
