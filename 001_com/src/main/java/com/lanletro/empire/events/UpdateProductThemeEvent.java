package com.lanletro.empire.events;

import com.lanletro.empire.utils.Constants;

/**
 * Event used as a generic signal that the product theme should be updated.
 *
 */
public class UpdateProductThemeEvent implements Event {
	/**
	 * Null until setProductType is called.
	 */
	private Constants.PRODUCT_TYPE productType;

	public Constants.PRODUCT_TYPE getProductType() {
		return productType;
	}

	public void setProductType(Constants.PRODUCT_TYPE productType) {
		this.productType = productType;
	}
	
}
