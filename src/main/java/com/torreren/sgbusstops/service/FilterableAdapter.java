/*
 * Backs a list view with two lists, the full list given at construction and the subset now shown.
 * The lazily created Filter prepares the typed text once, keeps the objects whose passesFilter
 * holds, then swaps the shown list and notifies observers.
 */
package com.torreren.sgbusstops.service;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract class FilterableAdapter is an Adapter whose Filter shows only the objects that pass
 * the subclass's passesFilter; getCount, getItem and getItemId speak of the rows shown.
 */
public abstract class FilterableAdapter<ObjectType, FilterType> extends BaseAdapter implements
		Filterable {
	private final List<ObjectType> allObjects;
	/**
	 * Starts as the very same list as allObjects; publishResults replaces it with a new list and
	 * never touches allObjects.
	 */
	private List<ObjectType> shownObjects;
	private Filter filter;

	public FilterableAdapter(Context context, int resourceId, List<ObjectType> objects) {
		allObjects = objects;
		shownObjects = objects;
	}

	protected abstract FilterType prepareFilter(CharSequence seq);

	protected abstract boolean passesFilter(ObjectType object, FilterType constraint);

	@Override
	public int getCount() {
		return shownObjects.size();
	}

	@Override
	public ObjectType getItem(int position) {
		return shownObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row's position among the shown rows, so an object's id changes whenever
		// the filter changes what is shown.
		return position;
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					// Prepared once per filtering run, so work on the typed text is not repeated
					// for every object.
					FilterType prepared = prepareFilter(constraint);
					List<ObjectType> passed = new ArrayList<>();
					// Always scans allObjects, so each new text filters the full list rather than
					// the previous result.
					for (ObjectType object : allObjects) {
						if (passesFilter(object, prepared)) {
							passed.add(object);
						}
					}
					FilterResults results = new FilterResults();
					results.values = passed;
					results.count = passed.size();
					return results;
				}

				@Override
				@SuppressWarnings("unchecked")
				protected void publishResults(CharSequence constraint, FilterResults results) {
					shownObjects = (List<ObjectType>) results.values;
					notifyDataSetChanged();
				}
			};
		}
		return filter;
	}
}
