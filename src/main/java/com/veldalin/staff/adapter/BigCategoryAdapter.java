/*
 * Shows top-level categories in a ListView. Each row has a name header and a nested grid of
 * second-level categories, and tapping the header opens or closes that grid. getView rebuilds each
 * row from its list entry and from a per-position open flag in expanded, so a recycled row view
 * shows the state of the position it now holds. The shared map is handed unchanged to each grid's
 * SecCategoryAdapter.
 */
package com.veldalin.staff.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veldalin.staff.R;
import com.veldalin.staff.model.CategoryNewBean;
import com.veldalin.staff.view.ChildGridView;

import java.util.List;
import java.util.Map;

public class BigCategoryAdapter extends BaseAdapter {
  

	private ListView lv;
	private List<CategoryNewBean.DataBean> list;
	private Context ctx;
	private SecCategoryAdapter secCategoryAdapter;
	private Boolean isChecked = false;
	/**
	 * Open flags keyed by row position, not by item; a position never toggled reads as false,
	 * which means collapsed.
	 */
	private SparseBooleanArray expanded = new SparseBooleanArray();

	/**
	 * Stored here and passed to every SecCategoryAdapter built in getView.
	 */
	public Map<String, Boolean> map;


    public BigCategoryAdapter(Context ctx, List<CategoryNewBean.DataBean> list, ListView lv, Map<String, Boolean> map) {
        this.ctx = ctx;
    	this.list = list;
        this.lv = lv;
        
        this.map = map;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A row is inflated and its holder stored as the tag only when no recycled view is
		// offered; otherwise the tag gives back the holder made earlier.
		if (convertView == null) {
			convertView = View.inflate(ctx, R.layout.item_category_big, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

        CategoryNewBean.DataBean item =  list.get(position);

        holder.tvBigCategoryName.setText(item.getName());
        // Applies the stored state before any click, because convertView may come from a row at
        // another position with the opposite state. Example: row 0 is opened, scrolled away, and
        // its view reused for row 7; expanded.get(7) is false, so the grid is hidden and the arrow
        // points down.
        boolean open = expanded.get(position);
        holder.gvSecondCategory.setVisibility(open ? View.VISIBLE : View.GONE);
        holder.ivArrow.setBackgroundResource(open ? R.drawable.icon_up : R.drawable.icon_down);
        holder.rlBigCategory.setBackgroundColor(open ? Color.rgb(240,240,240) : Color.rgb(255,255,255));

        // A new grid adapter is built on every bind from this entry's second-level data.
        secCategoryAdapter = new SecCategoryAdapter(ctx, item.getData(),map);
        holder.gvSecondCategory.setAdapter(secCategoryAdapter);
		// Returning false leaves the touch to the grid itself, and
		// requestDisallowInterceptTouchEvent(false) lets the outer ListView keep intercepting
		// gestures such as scrolls.
		holder.gvSecondCategory.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				lv.requestDisallowInterceptTouchEvent(false);
				return false;
			}
		});

		//点击大类时展开或收起二级分类
		holder.rlBigCategory.setOnClickListener(new View.OnClickListener() {
			// Uses the position captured when this listener was set, and updates the shown views
			// and the stored flag together so the next bind agrees with the screen.
			@Override
			public void onClick(View v) {
				
				// The expanded flag is kept per row position. Each click shows or hides
				// this row's grid according to that row's own state.
				if(!expanded.get(position)){
					holder.gvSecondCategory.setVisibility(View.VISIBLE);
					holder.ivArrow.setBackgroundResource(R.drawable.icon_up);
					holder.rlBigCategory.setBackgroundColor(Color.rgb(240,240,240));
					expanded.put(position, true);   //将状态置为true，此时gv已显示
				}else{

					holder.gvSecondCategory.setVisibility(View.GONE);
					holder.ivArrow.setBackgroundResource(R.drawable.icon_down);
					holder.rlBigCategory.setBackgroundColor(Color.rgb(255,255,255));
					expanded.put(position, false);   //将状态置为false，此时gv已隐藏
				}
                
			}
		});

		return convertView;
	}


	/**
	 * The fields are filled through the ViewBinder, which requires every id in item_category_big.
	 */
	static class ViewHolder {
        @Bind(R.id.tv_big_category_name) TextView tvBigCategoryName;
        @Bind(R.id.iv_arrow) ImageView ivArrow;
        @Bind(R.id.rl_big_category) RelativeLayout rlBigCategory;
        @Bind(R.id.gv_second_category) ChildGridView gvSecondCategory;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
