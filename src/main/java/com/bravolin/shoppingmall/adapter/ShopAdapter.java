/*
 * Shows shop rows from a database cursor in a RecyclerView by handing view creation and binding to
 * an inner CursorAdapter. onCreateViewHolder asks the CursorAdapter to inflate a card.
 * onBindViewHolder moves the shared cursor to the row's position and then calls bindView on it.
 * When the cursor is empty the count is reported as one, so a single "not found" row is shown
 * instead of an empty list.
 */
package com.bravolin.shoppingmall.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravolin.shoppingmall.R;
import com.bravolin.shoppingmall.utils.Utils;

public class ShopAdapter extends RecyclerView.Adapter<ShopAdapter.ViewHolder> {

	Context mContext;
	CursorAdapter mCursorAdapter;
	final String logoMall;

	public ShopAdapter(Context context, Cursor cursor, final String logoMall) {
		mContext = context;
		this.logoMall = logoMall;
		mCursorAdapter = new CursorAdapter(mContext, cursor, 0) {

			@Override
			public View newView(Context context, Cursor cursor, ViewGroup parent) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				CardView view = (CardView) inflater.inflate(R.layout.item_shop, parent, false);
				return view;
			}

			@Override
			public void bindView(View view, Context context, Cursor cursor) {
				// A fresh holder is built on every bind, repeating the findViewById lookups,
				// because the CursorAdapter callback only receives the bare view.
				ViewHolder holder = new ViewHolder(view);

				// This branch is reached for the single placeholder row that getItemCount reports
				// for an empty cursor; the cursor then has no row, so no column is read.
				if (mCursorAdapter.getCount() <= 0) {
					holder.name.setText(context.getString(R.string.not_found));
					holder.name.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
					holder.floor.setVisibility(View.GONE);
					holder.image.setVisibility(View.GONE);
				} else {
					// Entities are decoded on the lower-cased text, before upper-casing, so names
					// like &amp; resolve before their case changes.
					String nameTxt = Html.fromHtml(cursor.getString(cursor.getColumnIndex("shop_name_eng")).toLowerCase().trim()) + "";
					Spanned name = Html.fromHtml(nameTxt.toUpperCase());
					final Spanned floor =
							Html.fromHtml(cursor.getString(cursor.getColumnIndex("floor")).trim().toUpperCase());

					holder.name.setText(name);
					holder.floor.setText(floor);
					holder.floor.setTextColor(ContextCompat.getColor(context, R.color.white_color));
					// Inserts "_grayscale" before every dot and keeps the text up to the first
					// dot: "mall.png" becomes "mall_grayscale.png", then "mall_grayscale". This
					// name goes to Utils.setPicassoImage together with the shop's logo path.
					final String grayLogo = logoMall.replace(".", "_grayscale.").split("\\.")[0];
					Log.d(grayLogo, grayLogo);
					Utils.setPicassoImage(context, cursor.getString(cursor.getColumnIndex("logoPath")),
							holder.image, grayLogo);

					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
						}

					});
				}
			}
		};
	}


	@Override
	public int getItemCount() {
		// Reports at least one item, e.g. a cursor of 0 rows gives 1, which matches the not-found
		// branch of bindView.
		int count = mCursorAdapter.getCount();
		if (count <= 0) {
			count = 1;
		}
		return count;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View view = mCursorAdapter.newView(mContext, mCursorAdapter.getCursor(), parent);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		Cursor cursor = mCursorAdapter.getCursor();

		if (cursor != null) {
			// The cursor is shared with the CursorAdapter, so it must sit on this position before
			// bindView reads the columns.
			cursor.moveToPosition(position);
			mCursorAdapter.bindView(holder.itemView, mContext, mCursorAdapter.getCursor());
		}
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		ImageView image;
		TextView name;
		TextView floor;

		public ViewHolder(View itemView) {
			super(itemView);
			image = (ImageView) itemView.findViewById(R.id.image);
			name = (TextView) itemView.findViewById(R.id.name);
			floor = (TextView) itemView.findViewById(R.id.floor);
		}
	}

}
