/*
 * Shows malls from the local database as a slider of top malls above a scrollable list, with a
 * search box that filters the list by name. onCreateView finds the views, then initData opens the
 * database and fills the slider. Only after that can setAdapter query the list, since it uses the
 * database handle that initData sets. Each query replaces mallCursor, closing the previous one
 * first, and hands the new cursor to a MallAdapter. Searching hides the slider, and collapsing the
 * search restores the full list and the slider; clicking a slide opens MallActivity with the mall
 * id.
 */
package com.bravolin.shoppingmall.fragment;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bravolin.shoppingmall.Constants;
import com.bravolin.shoppingmall.R;
import com.bravolin.shoppingmall.activity.MallActivity;
import com.bravolin.shoppingmall.adapter.MallAdapter;
import com.bravolin.shoppingmall.custom.TextSliderViewCustom;
import com.bravolin.shoppingmall.db.ManageDB;
import com.bravolin.shoppingmall.utils.Utils;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;

public class ListMallFragment extends Fragment implements BaseSliderView.OnSliderClickListener {

	private ManageDB db;
	private SQLiteDatabase mall;
	private Cursor mallCursor;
	private AdView mAdView;
	private RecyclerView mRecyclerView;
	private SliderLayout mallSlider;
	private RelativeLayout sliderContainer;
	private View rootView;
	private SearchView searchView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//set this Fragment has options menu
		setHasOptionsMenu(true);

		// rootView must be set before initData, which looks up the slider's custom indicator
		// through it.
		rootView = inflater.inflate(R.layout.fragment_list, container, false);

		mRecyclerView = (RecyclerView) rootView.findViewById(R.id.list_data);
		mallSlider = (SliderLayout) rootView.findViewById(R.id.slider);
		sliderContainer = (RelativeLayout) rootView.findViewById(R.id.sliderContainer);
		mAdView = (AdView) rootView.findViewById(R.id.adView);

		initData();
		initRecyclerView();
		setAdapter();

		return rootView;
	}

	private void initRecyclerView() {

		// LinearLayoutManager
		RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
		mRecyclerView.setLayoutManager(mLayoutManager);

		// optimize for performance
		mRecyclerView.setHasFixedSize(true);

	}

	private void initData() {
		db = new ManageDB(getActivity(), Constants.getPath(getActivity()));
		mall = db.getDatabase();


		mallSlider.setPresetTransformer(SliderLayout.Transformer.Default);
		mallSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
		mallSlider.setDuration(4000);
		mallSlider.setSliderTransformDuration(500, null);
		mallSlider.setCustomIndicator((PagerIndicator) rootView.findViewById(R.id.custom_indicator));


		// Only rows whose top_mall column equals the text "TRUE" feed the slider.
		Cursor cursor = mall.query(ManageDB.MALL_TABLE,
				new String[]{"id as _id", "name_en", "image"},
				"top_mall=?", new String[]{"TRUE"}, null,
				null, null, null);

		// Both maps are keyed by English name, so two top malls with the same name yield one slide
		// that carries the later row's image and id. HashMap iteration order is unspecified, so
		// the slides need not follow the query's row order.
		HashMap<String, String> mallImage = new HashMap<String, String>();
		HashMap<String, Integer> mallId = new HashMap<String, Integer>();

		cursor.moveToFirst();
		do {
			mallImage.put(cursor.getString(cursor.getColumnIndex("name_en")), Utils.getPathMallAsset(cursor.getString(cursor.getColumnIndex("image"))));
			mallId.put(cursor.getString(cursor.getColumnIndex("name_en")), cursor.getInt(cursor.getColumnIndex("_id")));
		} while (cursor.moveToNext());

		for (String name : mallImage.keySet()) {
			TextSliderViewCustom textSliderView = new TextSliderViewCustom(getContext());

			textSliderView.description(name)
					.image(mallImage.get(name))
					.setScaleType(BaseSliderView.ScaleType.CenterCrop)
					.setOnSliderClickListener(this);

			// The slide's own bundle carries the mall id so that onSliderClick can read it back.
			textSliderView.bundle(new Bundle());
			textSliderView.getBundle().putInt(Constants.MALL_ID, mallId.get(name));

			mallSlider.addSlider(textSliderView);
		}
		cursor.close();
	}

	private void setAdapter() {

		System.gc();

		String[] columnExport = new String[]{"id as _id", "name_en", "time", "logo", "image"};

		if (mallCursor != null) mallCursor.close();
		// Lists every mall, with top malls first (top_mall DESC) and then by English name.
		mallCursor = mall.query(ManageDB.MALL_TABLE,
				columnExport, null, null,
				null, null, "top_mall DESC,name_en ASC ");

		MallAdapter mallAdapter = new MallAdapter(getContext(), mallCursor);

		mRecyclerView.setAdapter(mallAdapter);


	}

	private void setAdapter(String keyword) {
		String[] columnExport = new String[]{"id as _id", "name_en", "time", "logo", "image"};

		if (mallCursor != null) mallCursor.close();
		// Matches the keyword anywhere in name_en, e.g. "cen" becomes "%cen%"; SQLite's LIKE
		// ignores case for ASCII letters by default. No ordering is requested here, unlike the
		// full list.
		mallCursor = mall.query(ManageDB.MALL_TABLE,
				columnExport, "name_en LIKE ?", new String[]{"%" + keyword + "%"},
				null, null, null, null);

		MallAdapter mallAdapter = new MallAdapter(getContext(), mallCursor);

		mRecyclerView.setAdapter(mallAdapter);

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		inflater.inflate(R.menu.main, menu);
		// The search item's action view is the SearchView wired to the host activity's searchable
		// configuration, and setListener needs the searchView field set here.
		searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));

		SearchManager searchManager = (SearchManager) getContext().getSystemService(Context.SEARCH_SERVICE);
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
		setListener();

		MenuItemCompat.setOnActionExpandListener(menu.findItem(R.id.action_search), new MenuItemCompat.OnActionExpandListener() {
			@Override
			public boolean onMenuItemActionCollapse(MenuItem item) {
				// Closing the search brings back the unfiltered list and the slider.
				setAdapter();
				sliderContainer.setVisibility(View.VISIBLE);
				return true;  // Return true to collapse action view
			}

			@Override
			public boolean onMenuItemActionExpand(MenuItem item) {
				sliderContainer.setVisibility(View.GONE);
				return true;  // Return true to expand action view
			}
		});
	}

	private void setListener() {


		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {

				// Submitting and each text change both re-query the list, so results update as the
				// user types; returning false leaves the SearchView's default handling in place.
				checkSetAdapter(query.trim());

				return false;

			}

			@Override
			public boolean onQueryTextChange(String newText) {
				checkSetAdapter(newText.trim());
				return false;
			}

		});

		searchView.setOnSearchClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sliderContainer.setVisibility(View.GONE);

			}
		});

	}

	/**
	 * A blank query, e.g. "   " after trimming, restores the full sorted list instead of running a
	 * LIKE "%%" search.
	 */
	private void checkSetAdapter(String query) {
		String newText = query.trim();
		if (newText.length() > 0) {
			setAdapter(newText);
		} else {
			setAdapter();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Returning false lets the activity or other fragments handle every menu item.
		return false;
	}


	@Override
	public void onResume() {
		super.onResume();
		// sliderContainer is null until onCreateView runs; on each resume the slider is shown
		// again.
		if (sliderContainer != null) {
			sliderContainer.setVisibility(View.VISIBLE);
		}
	}


	@Override
	public void onDestroy() {
		// The helper and the database handle from initData are closed only here, when the fragment
		// is destroyed, so the list queries can run until then.
		if (db != null) db.close();
		if (mall != null) mall.close();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onSliderClick(BaseSliderView slider) {
		// The id comes from the slide bundle filled in initData. It is wrapped in a nested Bundle
		// stored under the same MALL_ID key, which is the layout that MapFragment.addMarker
		// unpacks with getBundle and then getInt.
		int mallId = slider.getBundle().getInt(Constants.MALL_ID);
		Intent intent = new Intent(getContext(), MallActivity.class);

		Bundle bundle = new Bundle();
		bundle.putInt(Constants.MALL_ID, mallId);

		intent.putExtra(Constants.MALL_ID, bundle);

		getContext().startActivity(intent);

	}


}
