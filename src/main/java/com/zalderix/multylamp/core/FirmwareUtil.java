package com.zalderix.multylamp.core;

public class FirmwareUtil{
	

	// Compares the given version with the known firmware version for the device;
	// returns 0 for devices that have no known firmware.
	public static int compareFirmwareVersion(int softBand, int productType, String latestVersion) {

		

		if ((softBand == 1 && productType == 148) || softBand == 3 && productType == 148) {
			return compareVersions(latestVersion, "V1.0.7.0");
		} else if (softBand == 65535) {

			return compareVersions(latestVersion, "V1.0.0.9");

		} else {
			return 0;
		}

	}

	// Compares "V1.0.10.0"-style versions part by part as numbers, so 10 ranks above 7; a missing
	// part counts as 0.
	private static int compareVersions(String version, String known) {
		String[] parts = version.replaceAll("[^0-9.]", "").split("\\.");
		String[] knownParts = known.replaceAll("[^0-9.]", "").split("\\.");
		for (int i = 0; i < Math.max(parts.length, knownParts.length); i++) {
			int part = i < parts.length && !parts[i].isEmpty() ? Integer.parseInt(parts[i]) : 0;
			int knownPart = i < knownParts.length ? Integer.parseInt(knownParts[i]) : 0;
			if (part != knownPart) {
				return part < knownPart ? -1 : 1;
			}
		}
		return 0;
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
