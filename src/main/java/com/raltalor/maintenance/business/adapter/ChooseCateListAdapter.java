/*
 * Adapts a list of goods categories to rows with an image, a name and a subline. Inflated rows are
 * reused through a ViewHolder stored as the view's tag. getView reads each entry as
 * GoodsCateList1, so GoodCateListNew1 must be assignable to that type.
 */
package com.raltalor.maintenance.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.raltalor.maintenance.business.R;
import com.raltalor.maintenance.business.model.GoodsCateList1;
import com.raltalor.maintenance.business.model.map.GoodCateListNew1;
import com.zongyou.library.volley.RequestManager;

import java.util.List;

public class ChooseCateListAdapter extends BaseAdapter
{
	private Context  context;
	private LayoutInflater layoutInflater;
	private List<GoodCateListNew1> listdata;
	private StringBuffer sb = new StringBuffer();
	// 将自定义的样式文件和ListView绑定
	public ChooseCateListAdapter(Context context,List<GoodCateListNew1> listData)
	{
		this.layoutInflater = LayoutInflater.from(context);
		this.listdata = listData;
		this.context=context;
	}

	@Override
	public int getCount()
	{
		int size = 0;
		// A null list counts as empty, so the list view shows no rows instead of failing.
		if (listdata != null)
		{
			size = listdata.size();
		}
		return size;
	}

	@Override
	public Object getItem(int position)
	{
		return listdata.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * 存放列表项控件句柄
	 */
	private class ViewHolder
	{		
		public TextView title;
		public TextView content;
		public NetworkImageView img;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// 自定义视图
		ViewHolder listitemView = null;
		// Child views are inflated and looked up only for a new row. A recycled row already
		// carries its ViewHolder as its tag.
		if (convertView == null)
		{
			listitemView = new ViewHolder();
			// 获取布局文件的视图
			convertView = layoutInflater.inflate(R.layout.item_choose_charges, null);
			// 获取控件对象
			listitemView.title = (TextView) convertView.findViewById(R.id.cate_title);
			listitemView.content = (TextView) convertView.findViewById(R.id.cate_content);
			listitemView.img = (NetworkImageView) convertView.findViewById(R.id.cate_images);
			convertView.setTag(listitemView);
		}
		else
		{
			listitemView = (ViewHolder) convertView.getTag();
		}
		
		GoodsCateList1 data = listdata.get(position);
		if (data!=null) {
			// Without an image URL, the placeholder and error images are both set to the default
			// head, so the row still shows an image.
			if (data.img != null) {
				listitemView.img.setImageUrl(data.img, RequestManager.getImageLoader());
			} else {
				listitemView.img.setErrorImageResId(R.drawable.ic_default_head);
				listitemView.img.setDefaultImageResId(R.drawable.ic_default_head);
			}
			// Null text is replaced with an empty string so a recycled row does not keep the
			// previous entry's name or subline.
			if (data.name != null) {
				listitemView.title.setText(data.name);
			} else {
				listitemView.title.setText("");
			}
			if (data.nextname != null) {
				listitemView.content.setText(data.nextname);
			} else {
				listitemView.content.setText("");
			}
		}

		return convertView;
	}

}
