/*
 * Binds a caller-owned list of City objects to grid cells that show each city name. getView
 * inflates a cell only when none is recycled and reuses the TextView stored as the cell's tag. It
 * rewrites both the text and the TextView's tag on each bind.
 */
package com.zalsania.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalsania.entity.City;
import com.zalsania.main.R;

import java.util.ArrayList;

/**
 * Grid of city names. The cell's tag is its TextView, whose tag is the city name.
 */
public class GlothingCalendarSelectCityGridAdapter extends BaseAdapter {

	private ArrayList<City> list;
	private LayoutInflater mInflater;

	public GlothingCalendarSelectCityGridAdapter(Activity context, ArrayList<City> list) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the city's own id rather than the position, so item clicks receive City.getId.
		return list.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.glothing_calendar_select_city_griditem, null);
			tv = (TextView) convertView.findViewById(R.id.glothing_calendar_select_city_griditem_tv);
			convertView.setTag(tv);
		} else {
			tv = (TextView) convertView.getTag();
		}
		String cityName = list.get(position).getCityName();
		tv.setText(cityName);
		// Reset together with the text, so a recycled cell's tag always matches the name it shows.
		tv.setTag(cityName);
		return convertView;
	}

}
