/*
 * Stand-in for com.synnapps.carouselview.CarouselView, whose library no registry serves here. The
 * app only declares fields of this type and never calls it, so the type is all that stands in.
 */
package com.synnapps.carouselview;

public class CarouselView {
}
