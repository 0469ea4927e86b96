package com.nd.old.mms.model;

/**
 * The screen region a medium lays in: "Image" for pictures, "Text" for texts.
 */
public class RegionModel {
	private final String mRegionId;

	public RegionModel(String regionId) {
		mRegionId = regionId;
	}

	public String getRegionId() {
		return mRegionId;
	}
}
