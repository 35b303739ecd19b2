/*
 * Shows each stock in the setting list with a checkbox, a pin button, a drag handle and a market
 * label, and tracks which stocks are selected. data and selectedItems are static, so every adapter
 * instance shares them, and they keep their contents until clearData. resetDataModel copies a new
 * list into data. Checkbox clicks and selectOrCancelAll keep each item's checked flag and
 * selectedItems in step, and report changes through CheckBoxClick. A pin tap goes out through
 * StickClick, and the caller decides the new order. checkForStickPosition then repositions or
 * refreshes rows.
 */
package com.sina.ggt.quote.setting.adapter;

import android.os.Build;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorneza.data.Stock;
import com.sina.ggt.R;
import com.sina.ggt.skin.SkinManager;
import com.sina.ggt.utils.StockUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 自选股设置
 */

public class ItemDragAdapter extends BaseItemDraggableAdapter<Stock, ItemDragAdapter.OptionalStockSettingViewHolder> implements View.OnTouchListener {
    /**
     * Optional: when null, checkbox clicks update the selection but are not reported.
     */
    CheckBoxClick checkBoxClick;
    /**
     * Unlike checkBoxClick, this is used without a null check, so it must be set before any pin
     * button is tapped.
     */
    StickClick stickClick;
    /**
     * This static list is given to the base adapter at construction. resetDataModel and clearData
     * change it in place, so the base adapter sees the new content without getting a new
     * reference.
     */
    private static List<Stock> data = new ArrayList<>();
    /**
     * Holds references to the selected Stock objects. Entries are removed with remove, which
     * matches by equals.
     */
    private static List<Stock> selectedItems = new ArrayList<>();


    public ItemDragAdapter() {
        super(R.layout.item_optional_setting, data);
    }


    @Override
    protected void convert(OptionalStockSettingViewHolder helper, Stock item) {
        // The box shows item.checked, which the click listeners and selectOrCancelAll keep in step
        // with selectedItems.
        helper.checkBox.setChecked(item.checked);
        helper.stockId.setText(item.symbol);
        helper.stockName.setText(item.name);
    }

    @Override
    public void onBindViewHolder(OptionalStockSettingViewHolder helper, int position) {
        super.onBindViewHolder(helper, position);
        Stock item = getItem(position);
        // When getItem gives null, the row keeps whatever tag, listeners and look it had from its
        // previous binding.
        if (item == null) {
            return;
        }

        // The first matching market wins. If none matches, the tag image is cleared.
        if (item.isUsExchange()) {
            helper.tag.setImageDrawable(SkinManager.getInstance().getMipmap(R.mipmap.ggt_item_label_us));
        } else if (item.isHkExchange()) {
            helper.tag.setImageDrawable(SkinManager.getInstance().getMipmap(R.mipmap.ggt_item_label_hk));
        } else if (StockUtils.isShMarket(item)) {
            helper.tag.setImageDrawable(SkinManager.getInstance().getMipmap(R.mipmap.ggt_item_label_sh));
        } else if (StockUtils.isSzMarket(item)) {
            helper.tag.setImageDrawable(SkinManager.getInstance().getMipmap(R.mipmap.ggt_item_label_sz));
        } else if (StockUtils.isFuExchange(item)) {
            helper.tag.setImageDrawable(SkinManager.getInstance().getMipmap(R.mipmap.ggt_item_label_fu));
        } else {
            helper.tag.setImageDrawable(null);
        }

        // This runs after super.onBindViewHolder, so any long-click listener left on the row view
        // is removed.
        helper.itemView.setOnLongClickListener(null);
        checkBoxStateChangeListen(helper, item);
        checkBoxContainerStateChangeListen(helper, item);
        // The touch listener only swaps the pin icon and returns false, so the click listener
        // below still fires.
        helper.stick.setOnTouchListener(this);
        // onStickClick receives the row's current adapter position.
        helper.stick.setOnClickListener(v -> {
            // item is captured when the row is bound, while the position is read at the time of
            // the click.
            stickClick.onStickClick(item, helper.getAdapterPosition());
        });
        // A pinned row gets the top background and the focused pin icon, and its drag handle is
        // hidden with INVISIBLE, which keeps the handle's space. An unpinned row shows the normal
        // look with the handle visible.
        if (item != null && item.isTop) {
            updateItemViewShowForStick(helper
                    , R.drawable.ggt_bg_stock_list_top_item
                    , R.mipmap.ic_optional_stock_setting_stick_focus
                    , View.INVISIBLE);
        } else {
            updateItemViewShowForStick(helper
                    , R.drawable.ggt_bg_previous_item
                    , R.mipmap.ic_optional_stock_setting_stick_normal
                    , View.VISIBLE);
        }
        // The last row hides its divider line.
        bottomCutViewShow(helper, position);
    }

    /**
     * @param modles 刷新数据集
     */
    public void resetDataModel(List<Stock> modles) {
        // The stocks are copied into the shared list, so later changes to the caller's list do not
        // reach the adapter. selectedItems is left as it is.
        data.clear();
        data.addAll(modles);
        notifyDataSetChanged();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // getActionMasked strips the pointer index bits, so multi-touch events still match these
        // cases.
        switch (motionEvent.getActionMasked()) {
            //当手指触摸按下时
            case MotionEvent.ACTION_DOWN:
                switch (view.getId()) {
                    case R.id.iv_stick:
                        ImageView stick = (ImageView) view;
                        stick.setImageResource(R.mipmap.ic_optional_stock_setting_stick_press);
                        break;
                }
                break;
            //当手指松开时
            case MotionEvent.ACTION_CANCEL:
            // CANCEL is handled like UP, so the normal icon comes back when a parent takes over
            // the gesture, for example on scroll.
            case MotionEvent.ACTION_UP:
                switch (view.getId()) {
                    case R.id.iv_stick:
                        ImageView stick = (ImageView) view;
                        stick.setImageResource(R.mipmap.ic_optional_stock_setting_stick_normal);
                        break;
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }

    public void setCheckBoxClick(CheckBoxClick checkBoxClick) {
        this.checkBoxClick = checkBoxClick;
    }

    /**
     * 开启拖动功能
     */
    @Override
    public void enableDragItem(ItemTouchHelper mItemTouchHelper) {
        // Dragging is tied to the iv_drag handle view.
        enableDragItem(mItemTouchHelper, R.id.iv_drag, true);
    }

    public List<Stock> getSelectedItems() {
        // The live static list is returned, not a copy, so changes the caller makes alter the
        // adapter's selection.
        return selectedItems;
    }

    /**
     * 全选与取消全选
     *
     * @param checkedState
     */
    public void selectOrCancelAll(boolean checkedState) {
        // Clearing first keeps entries from doubling. Selecting all twice over 5 stocks leaves 5
        // entries, not 10.
        selectedItems.clear();
        for (Stock checkStock : data) {
            checkStock.checked = checkedState;
        }
        if (checkedState) {
            selectedItems.addAll(data);
        }
        notifyDataSetChanged();
    }


    /**
     * checkbox容器点击事件监听
     *
     * @param helper
     * @param item
     */
    private void checkBoxContainerStateChangeListen(final OptionalStockSettingViewHolder helper, final Stock item) {
        helper.checkboxContainer.setOnClickListener(v -> {
            // A tap on the container does not reach the checkbox itself, so the box is toggled
            // here by hand before the same bookkeeping runs.
            helper.checkBox.setChecked(!helper.checkBox.isChecked());
            if (helper.checkBox.isChecked()) {
                item.checked = true;
                selectedItems.add(item);
            } else {
                item.checked = false;
                selectedItems.remove(item);
            }
            if (checkBoxClick != null) {
                checkBoxClick.onCheckBoxClick();
            }
        });
    }

    /**
     * checkbox状态变更监听
     *
     * @param helper
     * @param item
     */
    private void checkBoxStateChangeListen(final OptionalStockSettingViewHolder helper, Stock item) {
        helper.checkBox.setOnClickListener(v -> {
            // CheckBox toggles itself before onClick runs, so isChecked here is already the new
            // state.
            if (helper.checkBox.isChecked()) {
                item.checked = true;
                selectedItems.add(item);
            } else {
                item.checked = false;
                selectedItems.remove(item);
            }
            if (checkBoxClick != null) {
                checkBoxClick.onCheckBoxClick();
            }
        });
    }

    @Override
    public void setToggleDragOnLongPress(boolean longPress) {
        super.setToggleDragOnLongPress(longPress);
        // After the base call, the toggle view is set back to iv_drag.
        setToggleViewId(R.id.iv_drag);
    }

    public interface CheckBoxClick {
        void onCheckBoxClick();
    }

    public interface StickClick {
        void onStickClick(Stock item, int position);
    }

    public void setStickClick(StickClick stickClick) {
        this.stickClick = stickClick;
    }

    /**
     * Requires currentPosition to be a valid index. The last row refreshes itself and the row
     * above it, for example rows 4 and 3 when there are 5 rows. If the next row is pinned, the
     * item moves to target: with current 1 and target 3, index 1 is removed and inserted at 3, and
     * then every row refreshes. Otherwise the current row and the last row are refreshed.
     */
    public void checkForStickPosition(int target, int currentPosition) {
        if (getData().size() - 1 == currentPosition) {
            notifyItemChanged(currentPosition);
            notifyItemChanged(currentPosition - 1);
        } else if (getData().get(currentPosition + 1).isTop) {
            Stock item = getData().get(currentPosition);
            getData().remove(currentPosition);
            getData().add(target, item);
            notifyDataSetChanged();
        } else if (getData().size() - 1 > currentPosition) {
            notifyItemChanged(currentPosition);
            notifyItemChanged(getData().size() - 1);
        }
    }


    public static class OptionalStockSettingViewHolder extends BaseViewHolder {
        @BindView(R.id.check_box)
        public CheckBox checkBox;
        @BindView(R.id.tv_stock_name)
        public TextView stockName;
        @BindView(R.id.tv_stock_id)
        public TextView stockId;
        @BindView(R.id.iv_stick)
        public ImageView stick;
        @BindView(R.id.iv_drag)
        public ImageView drag;
        @BindView(R.id.rl_container)
        public PercentRelativeLayout rootContainer;
        @BindView(R.id.fl_checkbox_container)
        public FrameLayout checkboxContainer;
        @BindView(R.id.cutline)
        public View cutLine;

        @BindView(R.id.iv_market_label)
        public ImageView tag;

        public OptionalStockSettingViewHolder(View view) {
            super(view);
            // Binds through the generated
            // ItemDragAdapter$OptionalStockSettingViewHolder_ViewBinding, which fills the fields
            // above.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Sets the three pin-dependent parts of a row together, so a recycled row never mixes the
     * pinned and unpinned looks.
     */
    private void updateItemViewShowForStick(OptionalStockSettingViewHolder helper, int drawableResID, int stickDrawableResID, int visibility) {
        helper.rootContainer.setBackgroundDrawable(SkinManager.getInstance().getDrawable(drawableResID));
        helper.stick.setImageResource(stickDrawableResID);
        helper.drag.setVisibility(visibility);
    }

    /**
     * 列表分隔线显隐控制
     *
     * @param helper
     * @param position
     */
    private void bottomCutViewShow(OptionalStockSettingViewHolder helper, int position) {
        // A row is last when its position equals data.size() - 1, so its divider is hidden.
        helper.cutLine.setVisibility(position == data.size() - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * translationZ only exists from Lollipop on, so older devices get just the handle icon change.
     * A focused row is raised by 10 and dropped back to 0 when the drag ends.
     */
    public void changeItemAppearance(OptionalStockSettingViewHolder helper, boolean isFocus) {
        if (isFocus) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                helper.rootContainer.setTranslationZ(10);
            }
            helper.drag.setImageResource(R.mipmap.ic_optional_stock_setting_drag_start);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                helper.rootContainer.setTranslationZ(0);
            }
            helper.drag.setImageResource(R.mipmap.ic_optional_stock_setting_drag_end);
        }
    }

    public void clearData() {
        // Both lists are static and outlive the adapter, so they are cleared together to keep an
        // earlier screen's stocks and selection from carrying over.
        data.clear();
        selectedItems.clear();
        notifyDataSetChanged();
    }
}
