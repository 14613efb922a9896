/*
 * Holds paging options and filters for a credentials query: a paging flag, a page number and size,
 * a modified-after date string and a device model name.
 */
package com.lanletro.empire.webservices.models;

public class GetAllCredentialsForDeviceBody {
	/**
	 * These primitives default to false and 0, so an instance whose paging setters are never
	 * called carries UsePaging false, PageNumber 0 and PageSize 0.
	 */
	private boolean UsePaging;
	private String ModifiedAfterDate;
	private int PageNumber;
	private int PageSize;
	private String DeviceModelName;
	
	public String getModifiedAfterDate() {
		return ModifiedAfterDate;
	}

	public void setModifiedAfterDate(String ModifiedAfterDate) {
		this.ModifiedAfterDate = ModifiedAfterDate;
	}

	public boolean isUsePaging() {
		return UsePaging;
	}

	public void setUsePaging(boolean UsePaging) {
		this.UsePaging = UsePaging;
	}

	public int getPageNumber() {
		return PageNumber;
	}

	public void setPageNumber(int PageNumber) {
		this.PageNumber = PageNumber;
	}

	public int getPageSize() {
		return PageSize;
	}

	public void setPageSize(int PageSize) {
		this.PageSize = PageSize;
	}

	public String getDeviceModelName() {
		return DeviceModelName;
	}

	public void setDeviceModelName(String DeviceModelName) {
		this.DeviceModelName = DeviceModelName;
	}

	
}
