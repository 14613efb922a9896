/*
 * Pairs a pager view with a handler interface that declares no methods.
 */
package com.lanletro.empire.views;

public interface DepartmentPagerView extends BaseView {
	public interface DepartmentPagerViewHandler{

	}
	public void addHandlerToView(DepartmentPagerViewHandler departmentTransferHandler);
}
