// Stand-in for Google Maps' BitmapDescriptor: a marker image, never drawn here.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
}
