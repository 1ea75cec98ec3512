/*
 * Builds the item views for a reorderable menu of BrokeMenuItem entries, colouring the item whose
 * name matches the selected item with the theme colour and all others with the drag colour.
 * moveItem reorders the backing list in place and flags the destination, so the next draw of that
 * position, when not editing, shows an empty, selected placeholder once. setSelectedItem needs to
 * be called before views are drawn, since getItemView reads the selected item's name. setEditing
 * calls the menu change listener, which therefore needs to be set first.
 */
package app.broke.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.ColorInt;

import com.drabetro.cloud.adapters.BaseEntityAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.broken.entities.BrokeMenuEntity;
import com.drabetro.cloud.views.CustomTextView;
import com.wondertek.cj_yun.R;

import java.util.List;

public class BrokeMenuAdapter extends BaseEntityAdapter<BrokeMenuEntity.BrokeMenuItem> {

	private boolean editing = false;

	private boolean needsRefresh = false;

	private BrokeMenuEntity.BrokeMenuItem selectedItem;

	private int selectedPosition;

	private@ColorInt int themeColor;

	private ColorStateList dragColor;

	public BrokeMenuAdapter(Context context, List<BrokeMenuEntity.BrokeMenuItem> items) {
		themeColor = ActivityUtils.getThemeColor(context);
		// Theme colour and drag colour state list are read once from the construction context.
		if (dragColor == null) dragColor = ActivityUtils.createDragColor(context);
		init(context, items);
	}

	public void setSelectedItem(BrokeMenuEntity.BrokeMenuItem selectedItem) {
		this.selectedItem = selectedItem;
	}

	private int movedPosition;

	/**
	 * 拖动变换顺序
	 */
	public void moveItem(int startPosition, int endPosition) {
		movedPosition = endPosition;
		BrokeMenuEntity.BrokeMenuItem startItem = getItem(startPosition);
		// Insert first, then remove the old slot, so the indices shift correctly. With [A,B,C,D],
		// moving 1 to 3 adds B at 4 giving [A,B,C,D,B], then removes index 1, giving [A,C,D,B].
		// Moving 3 to 1 adds D at 1 giving [A,D,B,C,D], then removes index 4, giving [A,D,B,C].
		if (startPosition < endPosition) {
			dataList.add(endPosition + 1, startItem);
			dataList.remove(startPosition);
		}
		else {
			dataList.add(endPosition, startItem);
			dataList.remove(startPosition + 1);
		}
		notifyDataSetChanged();
		needsRefresh = true;
	}

	/**
	 * 获取频道列表
	 */
	public List<BrokeMenuEntity.BrokeMenuItem> getItems() {
		return dataList;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setEditing(boolean editing) {
		this.editing = editing;
		menuChangeListener.onMenuChanged();
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.view_broke_menu_item, null);
		CustomTextView textView = view.findViewById(R.id.text_item);
		ImageView deleteImageView = view.findViewById(R.id.deleteindicator);

		// Selection is matched by name, not identity. selectedPosition is updated as a side effect
		// of drawing, so getSelectedPosition reflects the last matching view drawn.
		if (selectedItem.getName().equals(dataList.get(position).getName())) {
			textView.setTextColor(themeColor);
			selectedPosition = position;
		}
		else {
			textView.setTextColor(dragColor);
		}

		textView.setText(getItem(position).getName());
		// The first entry stays fixed: its text is disabled and its delete indicator hidden.
		if (position == 0) {
			// 我的栏目删除
			textView.setEnabled(false);
			deleteImageView.setVisibility(View.INVISIBLE);
		}

		// One-shot placeholder: the flag is cleared on the first draw of the moved position, so
		// later draws show the item normally.
		if (needsRefresh && position == movedPosition && !editing) {
			textView.setText("");
			textView.setSelected(true);
			textView.setEnabled(true);
			needsRefresh = false;
			deleteImageView.setVisibility(View.INVISIBLE);
		}

		return view;
	}

	private MenuChangeListener menuChangeListener;

	public void setMenuChangeListener(MenuChangeListener menuChangeListener) {
		this.menuChangeListener = menuChangeListener;
	}

	public interface MenuChangeListener {
		void onMenuChanged();
	}
}
