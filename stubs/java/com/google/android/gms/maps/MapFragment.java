// Stand-in for Google Maps' MapFragment, which no registry here serves: a plain fragment that
// shows an empty coloured view and hands out one GoogleMap stand-in.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment {

	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = new View(inflater.getContext());
		view.setBackgroundColor(0xFFB3D9A5);
		return view;
	}

	public GoogleMap getMap() {
		return map;
	}
}
