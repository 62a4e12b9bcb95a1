/*
 * Shows malls as pins on a Google Map and opens a mall when its info window is tapped.
 * onCreateView forwards to the MapView and requests the map asynchronously. onMapReady sets
 * googleMap, configures the map, places the camera and calls addMarker, so the marker and camera
 * work waits for that callback. addMarker reads the host activity's intent: with extras it pins
 * one mall, and without them it pins every mall. Each marker's snippet holds the mall id, which
 * the info window adapter uses to look up the name and image, and onSuccess redraws the window
 * once the image loads.
 */
package com.bravolin.shoppingmall.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravolin.shoppingmall.Constants;
import com.bravolin.shoppingmall.R;
import com.bravolin.shoppingmall.activity.MallActivity;
import com.bravolin.shoppingmall.db.ManageDB;
import com.bravolin.shoppingmall.utils.Utils;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class MapFragment extends Fragment implements GoogleMap
		.OnMarkerClickListener,
		OnMapReadyCallback, Callback {


	/**
	 * The fragment argument representing the section number for a fragment.
	 */
	public static final String ARG_SECTION_NUMBER = "section_number";
	/**
	 * Mall id from the intent, set only when addMarker finds extras.
	 */
	private int mallId;
	private MapView mapView;
	/**
	 * When true, the next setInfoWindow loads the image with no callback; onSuccess sets it and
	 * setInfoWindow clears it.
	 */
	private boolean checkRefreshImage;
	/**
	 * Marker whose info window was last shown, so that onSuccess and the delayed runnable can show
	 * it again.
	 */
	private Marker tempMarker;
	private Handler handler;
	/**
	 * Chooses what tapping an info window does: finish the activity when the map was opened for
	 * one mall, otherwise open MallActivity.
	 */
	private boolean isFromMallActivity;
	private GoogleMap googleMap;
	private ViewPager mViewPager;
	private LocationManager locationManager;
	private AdView mAdView;
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		rootView = inflater.inflate(R.layout.fragment_map, container, false);
		mAdView = (AdView) rootView.findViewById(R.id.adView);
		setMap(rootView, savedInstanceState);
		locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

		return rootView;
	}

	private void addMarker() {
		ManageDB db = new ManageDB(getActivity(), Constants.getPath(getActivity()));
		SQLiteDatabase mall = db.getDatabase();

		// Any extras at all mark the single-mall case, and they must then hold a Bundle under
		// MALL_ID, as ListMallFragment.onSliderClick and the info window click build it.
		Bundle bundle = getActivity().getIntent().getExtras();

		Cursor cursor;
		int zoom;

		if (bundle != null) {
			isFromMallActivity = true;
			bundle = bundle.getBundle(Constants.MALL_ID);
			mallId = bundle.getInt(Constants.MALL_ID);
			cursor = mall.query(ManageDB.MALL_TABLE,
					new String[]{"id as _id", "lat", "lon", "image"},
					" id=?", new String[]{String.valueOf(mallId)}, null, null,
					null, null);
			// Zoom 18 is close in on the one mall, while 6 covers a wide area for all malls.
			zoom = 18;

		} else {
			isFromMallActivity = false;
			cursor = mall.query(ManageDB.MALL_TABLE,
					new String[]{"id as _id", "lat", "lon", "image"},
					null, null, null, null,
					null, null);
			zoom = 6;

		}

		// The camera centers on the first row before any marker is added; in the all-malls case
		// that is whichever row the unsorted query returns first.
		cursor.moveToFirst();

		double lat = cursor.getDouble(cursor.getColumnIndex("lat"));
		double lon = cursor.getDouble(cursor.getColumnIndex("lon"));
		setLocationAndZoom(lat, lon, zoom);

		do {
			lat = cursor.getDouble(cursor.getColumnIndex("lat"));
			lon = cursor.getDouble(cursor.getColumnIndex("lon"));
			String id = cursor.getString(cursor.getColumnIndex("_id"));
			LatLng mapCenter = new LatLng(lat, lon);
			// The title stays empty and the snippet carries the mall id as text, e.g. "12", which
			// getInfoWindow and the info window click parse back.
			MarkerOptions markerOptions =
					new MarkerOptions().position(mapCenter).title("").snippet(id);
			markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin));
			googleMap.addMarker(markerOptions);
		} while (cursor.moveToNext());

		cursor.close();
		mall.close();
		db.close();
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		tempMarker = marker;
		tempMarker.showInfoWindow();


		// Returning false keeps the map's default marker-click behavior as well as showing the
		// window.
		return false;
	}

	public void setMap(View rootView, Bundle savedInstanceState) {
		mapView = (MapView) rootView.findViewById(R.id.map);

		// MapView needs the fragment's lifecycle forwarded to it, starting with onCreate here and
		// continuing in onResume, onPause and onDestroy.
		mapView.onCreate(savedInstanceState);
		// Gets to GoogleMap from the MapView and does initialization stuff
		if (mapView != null) {
			mapView.getMapAsync(this);

		}
	}

	public void setLocationAndZoom(double lat, double lon, float setZoom) {

		CameraUpdate center =
				CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), setZoom);
		googleMap.moveCamera(center);
	}

	public void setLocation(double lat, double lon) {
		CameraUpdate center = CameraUpdateFactory.newLatLng(new LatLng(lat, lon));
		googleMap.moveCamera(center);
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();

		if (googleMap != null)
			googleMap.setIndoorEnabled(true);
		Utils.loadAds(getContext(), mAdView);
	}

	@Override
	public void onPause() {
		super.onPause();

		// Indoor display is turned off while paused and turned on again in onResume.
		if (googleMap != null) googleMap.setIndoorEnabled(false);

		mapView.onPause();
	}

	@Override
	public void onDestroy() {

		if (mapView != null)
			mapView.onDestroy();

		// Drops a pending delayed redraw so that it does not run after the fragment is gone.
		if (handler != null)
			handler.removeCallbacksAndMessages(null);

		super.onDestroy();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onMapReady(GoogleMap gMap) {
		googleMap = gMap;

		googleMap.setMyLocationEnabled(true);
		googleMap.setIndoorEnabled(true);
		googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		googleMap.setOnMarkerClickListener(this);
		googleMap.getUiSettings().setIndoorLevelPickerEnabled(true);
		googleMap.getUiSettings().setZoomControlsEnabled(true);
		googleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
			@Override
			public boolean onMyLocationButtonClick() {
				// Opens the system location settings when GPS is off; returning false still lets
				// the map run its default my-location handling.
				if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

					Intent viewIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivity(viewIntent);

				}
				return false;
			}
		});
		googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
			@Override
			public View getInfoWindow(Marker marker) {
				View v = null;
				// Returning a full view replaces the whole info window. If the fragment manager is
				// destroyed, null is returned and getInfoContents, which also returns null, lets
				// the map draw its default window.
				if (!(getFragmentManager().isDestroyed())) {
					v = getLayoutInflater(null).inflate(R.layout.info_wondow, null);
					tempMarker = marker;
					ImageView logo = (ImageView) v.findViewById(R.id.image);
					TextView name = (TextView) v.findViewById(R.id.title);
					setInfoWindow(logo, name, marker.getSnippet());
				}
				return v;
			}

			@Override
			public View getInfoContents(Marker marker) {
				return null;
			}
		});

		googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
			@Override
			public void onInfoWindowClick(Marker marker) {

				if (isFromMallActivity) {
					// In the single-mall case, tapping closes the host activity instead of opening
					// a new MallActivity.
					getActivity().finish();

				} else {
					Intent intent = new Intent(getContext(), MallActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt(Constants.MALL_ID, Integer.parseInt(marker.getSnippet()));
					intent.putExtra(Constants.MALL_ID, bundle);
					getContext().startActivity(intent);
				}
			}
		});

		// A fixed starting view at zoom 4, replaced right away by addMarker's own camera move.
		setLocationAndZoom(13.760805, 100.524419, 4);

		addMarker();

	}


	/**
	 * Looks up the mall name and image for the id stored in the marker snippet.
	 */
	private void setInfoWindow(ImageView image, TextView name, String mallId) {
		ManageDB db = new ManageDB(getActivity(), Constants.getPath(getActivity()));
		SQLiteDatabase mall = db.getDatabase();
		// Each info window opens its own helper and database handle for this one lookup.
		Cursor cursor = mall.query(ManageDB.MALL_TABLE,
				new String[]{"id as _id", "name_en", "image"},
				" id=?", new String[]{mallId}, null, null,
				null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			name.setText(cursor.getString(cursor.getColumnIndex("name_en")));
			// The first load calls onSuccess, which redraws the window; the redraw loads from the
			// cache without a callback, so it does not load again.
			Picasso.with(getActivity()).load(Utils.getPathMallAsset(cursor.getString(cursor.getColumnIndex("image"))))
					.into(image, checkRefreshImage ? null : this);
			checkRefreshImage = false;
			mapView.requestFocus();

			cursor.close();
			db.close();
			mall.close();
		}
	}

	@Override
	public void onSuccess() {
		if (tempMarker != null) {
			// Info windows are drawn once as a static image, so the window is shown again to pick
			// up the loaded image. The flag makes that redraw load with no callback, which avoids
			// a loop.
			checkRefreshImage = true;
			tempMarker.showInfoWindow();

			// show the info window again after a delay so it redraws with the loaded image
			handler = new Handler();

			// A second redraw after 1000 ms shows the window again with the flag set, once more
			// without a new callback.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					checkRefreshImage = true;
					tempMarker.showInfoWindow();
				}
			}, 1000);


		}

	}

	@Override
	public void onError() {
	}

}
