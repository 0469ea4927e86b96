package com.nd.old.mms.model;

/**
 * The screen region a medium lays in.
 */
public class RegionModel {
}
