/*
 * Declares an empty adapter class with no fields or methods.
 */
package com.lanletro.empire.adapters;

public class CarouselAdapter {
}
