/*
 * A plain data holder with a getter and a setter per column, and no checks, conversions or
 * defaults. Each field stays 0 or null until its setter runs, and setters accept null and empty
 * strings alike.
 */
package com.nd.old.mms.model;

/**
 * A background image (local or from the net) for conversations: a row of BackgroundImageDb's
 * table. An empty local number means the image applies to every number.
 */
public class BackImage {
	/**
	 * The row id, which reads 0 when it was never set.
	 */
	private int id;
	private String netBgId;
	private String name;
	private String iconSmallUrl;
	private String iconUrl;
	private String thumbnail;
	/**
	 * A path kept as text, and nothing here checks that the file exists.
	 */
	private String backgroundPath;
	private String localNumber;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNetBgId() {
		return netBgId;
	}

	public void setNetBgId(String netBgId) {
		this.netBgId = netBgId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIconSmallUrl() {
		return iconSmallUrl;
	}

	public void setIconSmallUrl(String iconSmallUrl) {
		this.iconSmallUrl = iconSmallUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getBackgroundPath() {
		return backgroundPath;
	}

	public void setBackgroundPath(String backgroundPath) {
		this.backgroundPath = backgroundPath;
	}

	public String getLocalNumber() {
		return localNumber;
	}

	public void setLocalNumber(String localNumber) {
		this.localNumber = localNumber;
	}
}
