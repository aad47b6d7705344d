package com.syviza.webapp;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Looks each fix up with the Geocoder off the main thread and hands its province to showLocation
 * as handler message what 2, in the JSON shape that showLocation reads. No address: nothing is
 * sent.
 */
class GeocodingLocationListener implements LocationListener {
	final WebActivity activity;
	/** Made at the first fix: the activity has no context yet when this listener is created. */
	Geocoder geocoder;

	GeocodingLocationListener(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocationChanged(final Location location) {
		if (geocoder == null) {
			geocoder = new Geocoder(activity);
		}
		new Thread(() -> {
			try {
				List<Address> addresses = geocoder.getFromLocation(
						location.getLatitude(), location.getLongitude(), 1);
				if (addresses != null && !addresses.isEmpty()) {
					JSONObject province = new JSONObject().put("province",
							addresses.get(0).getAdminArea());
					JSONObject json = new JSONObject().put("result",
							new JSONObject().put("addressComponent", province));
					activity.handler.obtainMessage(2, json.toString()).sendToTarget();
				}
			} catch (IOException | JSONException e) {
				e.printStackTrace();
			}
		}).start();
	}

	// Abstract before API 30, so they stay for the older devices that the manifest allows.
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
