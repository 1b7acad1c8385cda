// Stand-in for the old Google Maps GeoPoint, which no registry here serves; the app only names it
// as a field type.
package com.google.android.maps;

public class GeoPoint {
}
