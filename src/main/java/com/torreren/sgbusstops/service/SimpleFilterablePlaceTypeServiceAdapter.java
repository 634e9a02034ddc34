/*
 * Shows PlaceType items in a list and filters them by case-insensitive substring match on each
 * item's text. The superclass turns typed text into a String via prepareFilter, then tests each
 * item with passesFilter; getView binds the key and value of the item at a position into a row.
 */
package com.torreren.sgbusstops.service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torreren.sgbusstops.PlaceType;
import com.torreren.sgbusstops.R;

import java.util.List;

/**
 * Class SimpleFilterablePlaceTypeServiceAdapter is a Filterable Adapter
 * implementation to show PlaceType Data in a ListView.
 */
public class SimpleFilterablePlaceTypeServiceAdapter<ObjectType> extends
		FilterableAdapter<ObjectType, String> {
	Context context;
	int resourceId;
	List<PlaceType> objects;

	public SimpleFilterablePlaceTypeServiceAdapter(Context context,
			int resourceId, List<PlaceType> servicesCache) {
		// Items are cast back to PlaceType in passesFilter and getView, so every element must be a
		// PlaceType.
		super(context, resourceId, (List<ObjectType>) servicesCache);
		this.context = context;
		this.resourceId = resourceId;
		objects = servicesCache;
	}

	@Override
	protected String prepareFilter(CharSequence seq) {
		return seq.toString();
	}

	@Override
	protected boolean passesFilter(ObjectType object, String constraint) {

		// Example: an item whose text is "Bus Stop" passes the constraint " STOP ", which becomes
		// "stop".
		String place = ((PlaceType) object).toString().toLowerCase();
		return place.contains(constraint.trim().toLowerCase());
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vi = convertView;
		// A new row is inflated only when no recycled view is supplied.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.place_type_layout, null);
		}

		TextView placeKey = vi.findViewById(R.id.placekey);
		TextView placeValue = vi.findViewById(R.id.placeValue);
		PlaceType place = (PlaceType) getItem(position);
		placeKey.setText(place.getPlaceKey());
		placeValue.setText(place.getPlaceValue());

		return vi;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}
}
