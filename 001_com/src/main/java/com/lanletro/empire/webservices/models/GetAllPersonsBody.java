/*
 * Holds the options for listing persons: a modified-after date, an active filter kept as a string,
 * and a paging flag, page number and page size.
 */
package com.lanletro.empire.webservices.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetAllPersonsBody {

	private String ModifiedAfterDate;

	private String GetActive;

	private boolean UsePaging;
	private int PageNumber;
	private int PageSize;

	@JsonProperty("UsePaging")
	public boolean isUsePaging() {
		return UsePaging;
	}

	@JsonProperty("UsePaging")
	public void setUsePaging(boolean UsePaging) {
		this.UsePaging = UsePaging;
	}

	@JsonProperty("PageNumber")
	public int getPageNumber() {
		return PageNumber;
	}

	@JsonProperty("PageNumber")
	public void setPageNumber(int PageNumber) {
		this.PageNumber = PageNumber;
	}

	@JsonProperty("ModifiedAfterDate")
	public String getModifiedAfterDate() {
		return ModifiedAfterDate;
	}

	@JsonProperty("ModifiedAfterDate")
	public void setModifiedAfterDate(String ModifiedAfterDate) {
		this.ModifiedAfterDate = ModifiedAfterDate;
	}

	@JsonProperty("GetActive")
	public String getGetActive() {
		return GetActive;
	}

	@JsonProperty("GetActive")
	public void setGetActive(String GetActive) {
		this.GetActive = GetActive;
	}

	public int getPageSize() {
		return PageSize;
	}

	public void setPageSize(int PageSize) {
		this.PageSize = PageSize;
	}

	/**
	 * Only the date and the active filter are printed; the paging values are left out.
	 */
	@Override
	public String toString() {
		return "GetAllPersonsBody [ModifiedAfterDate = " + ModifiedAfterDate + ", GetActive = " + GetActive + "]";
	}

}
