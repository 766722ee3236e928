/*
 * A RecyclerView adapter that lists Viewers records, numbered from 1, and alternates between the
 * two halves of list_users according to the row's parity. Unlocked rows show the viewer's name and
 * Facebook picture, with the UserPrefs token added to the URL. Locked rows show the record's
 * locked image and a prompt. Which prompt appears depends on the row's position and on whether
 * ShareRatePrefs has recorded a rating or a share for the current user id.
 */
package com.ralnozo.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralnozo.prefs.ShareRatePrefs;
import com.ralnozo.prefs.UserPrefs;
import com.who_viewed_my_fb_profile_r.R;

import java.util.ArrayList;

import lib.assist.com.appassist.models.Viewers;

public class ViewersAdapter extends RecyclerView.Adapter<ViewersAdapter.RowViewHolder> {
	ArrayList<Viewers> viewers;
	UserPrefs session;
	Activity activity;
	/**
	 * Read on every bind of a locked row, so a rating or share saved elsewhere changes the prompts
	 * after the next refresh.
	 */
	ShareRatePrefs unlockStatus;

	@Override
	public RowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createRowHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RowViewHolder holder, int position) {
		bindRow(holder, position);
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so the caller's changes show up once
	 * refresh is called.
	 */
	public ViewersAdapter(Activity activity,
			ArrayList<Viewers> viewers) {
		session = new UserPrefs(activity);
		unlockStatus=new ShareRatePrefs(activity);
		this.viewers=viewers;
		this.activity=activity;
	}

	public RowViewHolder createRowHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(activity).inflate(R.layout.list_users,parent,false);
		return new RowViewHolder(view);
	}


	/**
	 * Both parity branches use the same prompt rules. Any change to the ranges has to be made in
	 * both branches.
	 */
	public void bindRow(RowViewHolder viewHolder, int position) {
		if (viewers.size() > 0) {
			// The number shown to the user, where position 0 is displayed as "1".
			int indexPlus=position+1;
			// An even position means an odd displayed number, so the row uses the layout_odd half.
			// The other half is hidden again here because the row may be recycled.
			if (position % 2 == 0) {
				viewHolder.oddLayout.setVisibility(View.VISIBLE);
				viewHolder.evenLayout.setVisibility(View.GONE);
				if (viewers.get(position).isUnlocked()) {
					viewHolder.oddName.setText((indexPlus)+ ". "+viewers.get(position).getName());
					Glide.with(activity)
							.load(viewers.get(position).getPictureUrl()
									+ "&access_token=" + session.getFacebookToken())
							.placeholder(R.drawable.ic_lock)
							.into( viewHolder.oddImage);
				} else
					{
					// Positions 10 to 14, shown as rows 11 to 15, ask for a rating; positions 15
					// to 19, shown as rows 16 to 20, ask for a share.
					System.out.println("adapter pos " + position);
					// Locked rows 11-15 ask for a rating and rows 16-20 for a share until done
					if (position > 9 && position < 15 && !unlockStatus.isRateShown(session.getUserId()))
						{
						// For example, a locked record at position 12 shows "13. Rate" followed by
						// "5 star" on a second line, for as long as isRateShown is false for this
						// user.
						viewHolder.oddName.setText((indexPlus)+ ". "+"Rate" + " \n   5 star");
						}
					else
					if (position > 14 && position < 20 && !unlockStatus.isFacebookShared(session.getUserId()))
					{
						// The share prompt depends only on isFacebookShared; for example, a locked
						// record at position 17 shows "18. Share".
						viewHolder.oddName.setText((indexPlus)+ ". "+"Share" + " \n   Application");
					} else {
						// Covers locked rows outside positions 10 to 19, and also locked rows in
						// those ranges once the matching rating or share has been recorded.
						// Recording one therefore changes only the prompt text; a row shows its
						// viewer only once the model's isUnlocked returns true.
						viewHolder.oddName.setText((indexPlus)+ ". "+"Buy" + " to "+"\n    Unlock");
					}
					// A locked row loads the model's locked image instead of the profile picture,
					// and no token is added to that URL.
					Glide.with(activity).load(viewers.get(position).getLockedImage()).placeholder(R.drawable.ic_lock).into(viewHolder.oddImage);
				}
			} else {
				viewHolder.oddLayout.setVisibility(View.GONE);
				viewHolder.evenLayout.setVisibility(View.VISIBLE);
				// Same rules as the even-position branch, applied to the layout_even half.
				if (viewers.get(position).isUnlocked()) {
					viewHolder.evenName.setText((indexPlus)+ ". "+viewers.get(position).getName());
					Glide.with(activity)
							.load(viewers.get(position).getPictureUrl() + "&access_token="
									+ session.getFacebookToken())
							.placeholder(R.drawable.ic_lock)
							.into( viewHolder.evenImage);
				} else {
					System.out.println("adapter pos " + position);
					// These bounds match the even-position branch, so rows on either side of a
					// range boundary get the same prompt.
					if (position > 9 && position < 15 && !unlockStatus.isRateShown(session.getUserId()))
					{
						viewHolder.evenName.setText((indexPlus)+ ". "+"Rate" + " \n   5 star");
					}
					else
					if (position > 14 && position < 20 && !unlockStatus.isFacebookShared(session.getUserId()))
					{
						viewHolder.evenName.setText((indexPlus)+ ". "+"Share" + " \n   Application");
					} else {
						viewHolder.evenName.setText((indexPlus)+ ". "+"Buy"+ " to "+ "\n    Unlock");
					}
					Glide.with(activity).load(viewers.get(position).getLockedImage()).placeholder(R.drawable.ic_lock).into(viewHolder.evenImage);
				}
			}

		}
	}

	/**
	 * Rebinds every row, which is needed after the list changes or after a rating or share is
	 * saved, since the prompts are only worked out during binding.
	 */
	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return viewers.size();
	}

	public class RowViewHolder extends RecyclerView.ViewHolder {
		LinearLayout oddLayout;
		TextView oddName;
		ImageView oddImage;
		LinearLayout evenLayout;
		TextView evenName;
		ImageView evenImage;
		public RowViewHolder(View view) {
			super(view);
			oddLayout=(LinearLayout)view.findViewById(R.id.layout_odd);
			oddName = (TextView) view.findViewById(R.id.user_txtname);
			oddImage = (ImageView) view.findViewById(R.id.imageview_player);
			evenLayout = (LinearLayout)view.findViewById(R.id.layout_even);
			evenName = (TextView) view.findViewById(R.id.user_txtname_even);
			evenImage = (ImageView) view.findViewById(R.id.imageview_player_even);
		}
	}
}
