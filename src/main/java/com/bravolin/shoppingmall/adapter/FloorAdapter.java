/*
 * Shows floor rows in a RecyclerView by driving an inner CursorAdapter. onCreateViewHolder borrows
 * its newView, and onBindViewHolder moves the shared cursor to the row and then calls its
 * bindView. Each row shows the floor_value text and the image Picasso loads from floor_image.
 */
package com.bravolin.shoppingmall.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravolin.shoppingmall.R;
import com.squareup.picasso.Picasso;

public class FloorAdapter extends RecyclerView.Adapter<FloorAdapter.ViewHolder> {

	Context mContext;
	CursorAdapter mCursorAdapter;

	/**
	 * Wraps a CursorAdapter so its newView/bindView can be reused by this RecyclerView adapter.
	 */
	public FloorAdapter(Context context, Cursor cursor) {
		mContext = context;
		mCursorAdapter = new CursorAdapter(mContext, cursor, 0) {

			@Override
			public View newView(Context context, Cursor cursor, ViewGroup parent) {
				return LayoutInflater.from(context).inflate(R.layout.item_floor, parent, false);
			}

			@Override
			public void bindView(View view, Context context, Cursor cursor) {
				ViewHolder holder = new ViewHolder(view);
				// Column indexes are looked up by name on every bind, so the query must return
				// floor_value and floor_image columns.
				holder.name.setText(cursor.getString(cursor.getColumnIndex("floor_value")));
				Picasso.with(context).load(cursor.getString(cursor.getColumnIndex("floor_image"))).into(holder.image);
			}
		};
	}

	@Override
	public int getItemCount() {
		// Follows the cursor's count; CursorAdapter reports 0 when it holds no valid cursor.
		return mCursorAdapter.getCount();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mCursorAdapter.newView(mContext, mCursorAdapter.getCursor(), parent);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		Cursor cursor = mCursorAdapter.getCursor();
		// Moving the one shared cursor before bindView is what makes bindView read this row's
		// values.
		cursor.moveToPosition(position);
		mCursorAdapter.bindView(holder.itemView, mContext, cursor);
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		ImageView image;
		TextView name;

		public ViewHolder(View itemView) {
			super(itemView);
			image = (ImageView) itemView.findViewById(R.id.image);
			name = (TextView) itemView.findViewById(R.id.name);
		}
	}

}
