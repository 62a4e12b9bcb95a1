/*
 * Lists malls in a RecyclerView through an inner CursorAdapter, as FloorAdapter does. Each bind
 * moves the shared cursor to the row, fills name_en and time, and loads the logo from the bundled
 * assets. It then makes the row open MallActivity for that mall's _id.
 */
package com.bravolin.shoppingmall.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravolin.shoppingmall.Constants;
import com.bravolin.shoppingmall.R;
import com.bravolin.shoppingmall.activity.MallActivity;
import com.bravolin.shoppingmall.utils.Utils;
import com.squareup.picasso.Picasso;

public class MallAdapter extends RecyclerView.Adapter<MallAdapter.ViewHolder> {

	Context mContext;
	CursorAdapter mCursorAdapter;

	/**
	 * Wraps a CursorAdapter so its newView/bindView can be reused by this RecyclerView adapter.
	 */
	public MallAdapter(Context context, Cursor cursor) {
		mContext = context;
		mCursorAdapter = new CursorAdapter(mContext, cursor, 0) {

			@Override
			public View newView(Context context, Cursor cursor, ViewGroup parent) {
				return LayoutInflater.from(context).inflate(R.layout.item_mall, parent, false);
			}

			@Override
			public void bindView(View view, Context context, Cursor cursor) {
				ViewHolder holder = new ViewHolder(view);
				// The id is read into a final local during bind, so the click listener keeps this
				// row's id even after the cursor moves on to other rows.
				final int mallId = cursor.getInt(cursor.getColumnIndex("_id"));

				holder.name.setText(cursor.getString(cursor.getColumnIndex("name_en")));
				holder.time.setText(cursor.getString(cursor.getColumnIndex("time")));
				// The logo column holds a file name, which getPathMallAsset turns into an asset
				// URI that Picasso can load.
				Picasso.with(context).load(Utils.getPathMallAsset(cursor.getString(cursor.getColumnIndex("logo"))))
						.into(holder.image);

				// Each bind replaces the previous listener, so a recycled view always opens the
				// mall it currently shows.
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The id is nested in a Bundle under MALL_ID, as MallActivity reads it.
						Intent intent = new Intent(mContext, MallActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt(Constants.MALL_ID, mallId);
						intent.putExtra(Constants.MALL_ID, bundle);
						mContext.startActivity(intent);
					}
				});
			}
		};
	}

	@Override
	public int getItemCount() {
		return mCursorAdapter.getCount();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The anonymous newView ignores its cursor argument; only inflating into parent matters
		// here.
		View view = mCursorAdapter.newView(mContext, mCursorAdapter.getCursor(), parent);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		Cursor cursor = mCursorAdapter.getCursor();
		// Without this move, bindView would read whichever row the cursor last sat on.
		cursor.moveToPosition(position);
		mCursorAdapter.bindView(holder.itemView, mContext, cursor);
	}

	/**
	 * Looks the three views up once per holder; bindView builds another holder over the same view
	 * to reach them.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		ImageView image;
		TextView name;
		TextView time;

		public ViewHolder(View itemView) {
			super(itemView);
			image = (ImageView) itemView.findViewById(R.id.image);
			name = (TextView) itemView.findViewById(R.id.name);
			time = (TextView) itemView.findViewById(R.id.time);
		}
	}

}
