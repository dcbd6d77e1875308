/*
 * Lists TreeNode categories in a ListView and reuses row views through a holder stored in each
 * view's tag. Each row shows the node's title and an icon whose drawable resource id comes from
 * getLevel(). An ExamSection row shows a formatted count from getOrder() and hides the next-level
 * arrow. Any other node shows the arrow and hides the count.
 */
package com.fenvatec.android_jsj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.ExamSection;
import com.fenvatec.android_jsj.bean.TreeNode;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {
	private Context context;
	private List<TreeNode> categories;
	private LayoutInflater inflater;

	public CategoryAdapter(Context context, List<TreeNode> list) {
		this.inflater = LayoutInflater.from(context);
		this.categories = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The list is held by reference, so changes made to it elsewhere appear once the adapter
		// is notified.
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CategoryViewHolder holder;
		if (convertView == null) {
			holder = new CategoryViewHolder();
			// Inflating with a null parent means the root's layout params from the XML are not
			// applied.
			convertView = inflater.inflate(R.layout.item_category_list, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.itemCategory_tvCategory);
			holder.countView = (TextView) convertView
					.findViewById(R.id.itemCategory_tvRegistNum);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.itemCategory_ivImage);
			holder.arrowView = (ImageView) convertView
					.findViewById(R.id.itemCategory_ivNextPager);
			// Keeping the holder as the tag lets recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (CategoryViewHolder) convertView.getTag();
		}
		holder.nameView.setText(categories.get(position).getTitle());
		// getLevel() is passed as a drawable resource id, so it must hold one.
		holder.iconView.setImageResource(categories.get(position).getLevel());

		// Both ExamSection branches set the same views, so any ExamSection row, whatever its
		// getPosition(), shows the count and hides the arrow.
		if (this.categories.get(position) instanceof ExamSection
				&& this.categories.get(position).getPosition() != -1) {
			ExamSection section = (ExamSection) this.categories.get(position);
			holder.countView.setText(context.getString(R.string.register_count,
					section.getOrder()));
			holder.countView.setVisibility(View.VISIBLE);
			holder.arrowView.setVisibility(View.GONE);
		} else if (this.categories.get(position) instanceof ExamSection) {
			ExamSection section = (ExamSection) this.categories.get(position);

			holder.countView.setText(context.getString(R.string.register_count,
					section.getOrder()));
			holder.countView.setVisibility(View.VISIBLE);
			holder.arrowView.setVisibility(View.GONE);

		} else {
			// Visibility is set in every branch because a recycled row may still carry the other
			// state.
			holder.countView.setVisibility(View.GONE);
			holder.arrowView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	public final class CategoryViewHolder {
		public TextView nameView;
		public TextView countView;
		public ImageView iconView;
		public ImageView arrowView; // 标识是否有下一级
	}

}
