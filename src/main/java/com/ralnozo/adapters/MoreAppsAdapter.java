/*
 * Feeds a ListView or similar widget with one card per MoreAppsDataModel, showing the app's icon,
 * loaded by Glide, next to its name. Rows reuse their views through a ViewHolder kept in the
 * view's tag.
 */
package com.ralnozo.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralnozo.models.MoreAppsDataModel;
import com.who_viewed_my_fb_profile_r.R;

import java.util.ArrayList;

public class MoreAppsAdapter extends BaseAdapter {
	Activity activity;
	LayoutInflater inflater;
	/**
	 * The list is kept by reference, so changes made to it by the caller show up on the next
	 * redraw.
	 */
	ArrayList<MoreAppsDataModel> apps;

	public MoreAppsAdapter(Activity activity, ArrayList<MoreAppsDataModel> apps) {
		inflater = activity.getLayoutInflater();
		this.activity = activity;
		this.apps = apps;
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position number, not the model, so a caller of getItem gets back an Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates a new card and looks up its child views only when there is no recycled view;
		// recycled views get their holder back from the tag set here.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_card, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.imageapp);
			holder.name = (TextView) convertView.findViewById(R.id.user_txtname);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Glide replaces any image still loading into a reused ImageView, so a recycled row does
		// not show a stale icon.
		Glide.with(activity).load(apps.get(position).getIcon())
				.fitCenter().into(holder.image);
		holder.name.setText(apps.get(position).getName());
		return convertView;
	}

	class ViewHolder {
		ImageView image;
		TextView name;
	}
}
