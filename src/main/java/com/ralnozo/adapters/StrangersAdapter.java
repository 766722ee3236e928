/*
 * A RecyclerView adapter for a list of Viewers records that numbers each row from 1. Each row
 * shows either the viewer's name and Facebook picture or a lock placeholder, depending on whether
 * the record is unlocked. Every row inflates list_users, which holds two alternative layouts, and
 * bindRow shows one of them and hides the other based on the row's parity. The Facebook token
 * comes from UserPrefs and is read fresh on every bind.
 */
package com.ralnozo.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralnozo.acties.NaviActivityWithStrangers;
import com.ralnozo.prefs.UserPrefs;
import com.who_viewed_my_fb_profile_r.R;

import java.util.ArrayList;

import lib.assist.com.appassist.models.Viewers;

public class StrangersAdapter extends RecyclerView.Adapter<StrangersAdapter.StrangersRowHolder> {

	/**
	 * The constructor overwrites this initial list with the caller's list, so the adapter reads
	 * from and reports the size of the caller's list.
	 */
	ArrayList<Viewers> viewers = new ArrayList<>();
	LayoutInflater inflater;

	NaviActivityWithStrangers activity;
	UserPrefs session;

	@Override
	public StrangersRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createRowHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(StrangersRowHolder holder, int position) {
		bindRow(holder, position);
	}

	public StrangersAdapter(NaviActivityWithStrangers activity,
			ArrayList<Viewers> viewers) {
		session = new UserPrefs(activity);
		this.viewers = viewers;

		this.activity = activity;
		// Prints the list size at construction, which helps when an empty list leads to an empty
		// screen.
		System.out.println("size ad " + this.viewers.size());

		inflater = LayoutInflater.from(this.activity);
	}

	/**
	 * Inflates with the parent but attachToRoot set to false, so the RecyclerView can size and
	 * attach the row itself.
	 */
	public StrangersRowHolder createRowHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(activity).inflate(R.layout.list_users,parent,false);
		return new StrangersRowHolder(view);
	}


	/**
	 * Positions start at 0 while the shown numbers start at 1, so even positions carry odd numbers
	 * and use the layout_odd half. For example, position 0 is shown as "1" in the odd layout, and
	 * position 1 is shown as "2" in the even layout.
	 */
	public void bindRow(StrangersRowHolder holder, int position) {
		if (viewers.size() > 0) {

			// The hidden half must be set to GONE on every bind, because a recycled row may still
			// show the half it had at its earlier position.
			if (position % 2 == 0) {
				holder.oddLayout.setVisibility(View.VISIBLE);
				holder.evenLayout.setVisibility(View.GONE);
				if (!viewers.get(position).isUnlocked()) {
					// For example, a locked record at position 2 shows "3 BUY TO UNLOCK" along
					// with the lock icon.
					holder.oddName.setText(((position + 1) + " " + "Buy to Unlock").toUpperCase());
					holder.oddImage.setImageResource(R.drawable.ic_lock);
				} else {
					holder.oddName.setText(((position + 1) + " " + viewers.get(position).getName()).toUpperCase());

					// The token is added with "&", so the picture URL from the model must already
					// contain a query string. The lock icon appears while the picture loads.
					Glide.with(activity)
							.load(viewers.get(position).getPictureUrl()
									+ "&access_token=" + session.getFacebookToken())
							.placeholder(R.drawable.ic_lock)
							.into( holder.oddImage);
				}
			} else {
				holder.oddLayout.setVisibility(View.GONE);
				holder.evenLayout.setVisibility(View.VISIBLE);
				if (!viewers.get(position).isUnlocked()) {
					holder.evenName.setText(((position + 1) + " " + "Buy to Unlock").toUpperCase());
					holder.evenImage.setImageResource(R.drawable.ic_lock);
				} else {
					holder.evenName.setText(((position + 1) + " " + viewers .get(position).getName()).toUpperCase());

					Glide.with(activity)
							.load(viewers.get(position).getPictureUrl()
									+ "&access_token=" + session.getFacebookToken())
							.placeholder(R.drawable.ic_lock)
							.into( holder.evenImage);
				}
			}

		}
	}




	/**
	 * Redraws every row after the caller has changed the shared list or an item's unlocked state.
	 */
	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return viewers.size();

	}

	/**
	 * Holds both halves of list_users. Only one of them is visible at a time, chosen in bindRow.
	 */
	public class StrangersRowHolder extends RecyclerView.ViewHolder {
		TextView oddName;
		ImageView oddImage, evenImage;
		TextView evenName;

		LinearLayout evenLayout, oddLayout;

		public StrangersRowHolder(View view) {
			super(view);

			this.oddName = (TextView) view.findViewById(R.id.user_txtname);
			this.oddImage = (ImageView) view
					.findViewById(R.id.imageview_player);

			this.evenName = (TextView) view.findViewById(R.id.user_txtname_even);
			this.evenImage = (ImageView) view.findViewById(R.id.imageview_player_even);


			this.oddLayout = (LinearLayout) view.findViewById(R.id.layout_odd);
			this.evenLayout = (LinearLayout) view.findViewById(R.id.layout_even);
		}
	}
}
