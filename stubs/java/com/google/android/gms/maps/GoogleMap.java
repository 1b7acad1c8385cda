// Stand-in for Google Maps' GoogleMap: draws nothing, but keeps the markers and the camera it is
// given so that a run can read them.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

	private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	private final UiSettings ui_settings = new UiSettings();
	private LatLng camera_target;
	private float camera_zoom;

	public void addMarker(MarkerOptions marker) {
		markers.add(marker);
	}

	public List<MarkerOptions> getMarkers() {
		return markers;
	}

	public UiSettings getUiSettings() {
		return ui_settings;
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void moveCamera(CameraUpdate update) {
		if (update.target != null) {
			camera_target = update.target;
		}
		if (update.zoom != null) {
			camera_zoom = update.zoom;
		}
	}

	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public LatLng getCameraTarget() {
		return camera_target;
	}

	public float getCameraZoom() {
		return camera_zoom;
	}
}
