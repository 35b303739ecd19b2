/*
 * Edits a list held by ItemDragAdapter and reports each change to the presenter. A finished drag
 * sends the reordered list, a pin tap sends the stock and its position, and delete sends the
 * selected stocks. The presenter fills the adapter through onLoadDataFinished. "complete" passes
 * the adapter's order on only when the presenter's list is set. The bottom bar's texts and its
 * enabled state are recomputed from the selection after each checkbox change, each select-all tap
 * and each data load.
 */
package com.sina.ggt.quote.setting;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorneza.data.Stock;
import com.sina.ggt.NBBaseActivity;
import com.sina.ggt.R;
import com.sina.ggt.quote.optional.OptionalTabStocksModel;
import com.sina.ggt.quote.setting.adapter.ItemDragAdapter;
import com.sina.ggt.quote.setting.view.OptionalStockSettingTitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Watchlist editing (opened from the watchlist tab's edit button): pin (stick), reorder by dragging iv_drag,
 * select and delete; "complete" stores the edited list through the presenter.
 */
public class OptionalStockSettingActivity extends NBBaseActivity<OptionalStockSettingPresenter> implements OptionalStockSettingView {

    RecyclerView recyclerView;
    TextView leftTextContainer;
    TextView rightTextContainer;
    OptionalStockSettingTitleBar titleBar;
    ImageView topShadow;
    View topCutLine;

    private Unbinder unbinder;
    private ItemDragAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_optional_stock_setting);
        unbinder = ButterKnife.bind(this);
        adapter = new ItemDragAdapter();
        adapter.clearData();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Vertical drags only; the swipe flags are 0, so onSwiped is never triggered.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            // Start position of the current drag, or -1 when no drag is running.
            private int from = -1;

            @Override
            public boolean onMove(RecyclerView rv, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                int start = source.getAdapterPosition();
                int end = target.getAdapterPosition();
                // onMove fires once per step, so only the first step records the start. A drag
                // from 2 to 5 calls it for 2→3, 3→4 and 4→5; from stays 2 while the data is
                // swapped step by step.
                if (from < 0) from = start;
                Collections.swap(adapter.getData(), start, end);
                adapter.notifyItemMoved(start, end);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // A long press never starts a drag; drags start only through the adapter's hook
                // set up by enableDragItem.
                return false;
            }

            @Override
            public void clearView(RecyclerView rv, RecyclerView.ViewHolder viewHolder) {
                super.clearView(rv, viewHolder);
                // clearView also runs after a touch with no move (from is still -1), and a
                // released item may have no adapter position (-1); either case skips the update.
                if (from >= 0 && viewHolder.getAdapterPosition() >= 0) {
                    // The adapter is told both ends of the whole drag before the new order is
                    // copied and sent.
                    adapter.checkForStickPosition(from, viewHolder.getAdapterPosition());
                    presenter.udpateStocks(new ArrayList<>(adapter.getData()));
                }
                // Reset in every case, so the next drag records its own start.
                from = -1;
            }
        });
        itemTouchHelper.attachToRecyclerView(recyclerView);
        adapter.enableDragItem(itemTouchHelper);
        adapter.setToggleDragOnLongPress(false);
        adapter.setStickClick((item, position) -> presenter.updateStickStock(item, position));
        adapter.setCheckBoxClick(this::updateBottomState);
        leftTextContainer.setOnClickListener(v -> {
            // Selects all unless all are already selected, in which case it clears the selection;
            // an empty list never counts as all selected.
            adapter.selectOrCancelAll(!isAllSelected());
            updateBottomState();
        });
        rightTextContainer.setOnClickListener(v -> {
            // Copied first, so the list handed to the presenter does not depend on the selection
            // cleared on the next line.
            List<Stock> selected = new ArrayList<>(adapter.getSelectedItems());
            if (selected.isEmpty()) return;
            adapter.selectOrCancelAll(false);
            presenter.removeStocks(selected);
        });
        titleBar.setLeftIconAction(v -> finish());
        titleBar.setCompleteClickListener(() -> {
            // Skipped while the presenter's list is null, and the page then just closes; otherwise
            // a copy of the adapter's current order is passed on.
            if (presenter.optionalStockModelsBeens != null) {
                presenter.updateStockData(new ArrayList<>(adapter.getData()));
            }
            finish();
        });
    }

    @Override
    protected OptionalStockSettingPresenter createPresenter() {
        return new OptionalStockSettingPresenter(this, new OptionalTabStocksModel(), this);
    }

    private boolean isAllSelected() {
        // An empty list is never all selected: 0 of 0 gives false, while 3 of 3 gives true.
        return !adapter.getData().isEmpty() && adapter.getSelectedItems().size() == adapter.getData().size();
    }

    private void updateBottomState() {
        int count = adapter.getSelectedItems().size();
        leftTextContainer.setText(isAllSelected() ? R.string.p15_cancel_select_all : R.string.p15_select_all);
        // Delete is disabled at zero; for example, 2 selected shows a count of 2 and enables it.
        rightTextContainer.setText(getString(R.string.p15_delete_count, count));
        rightTextContainer.setEnabled(count > 0);
    }

    @Override
    public void onLoadDataFinished(List<Stock> optionalStockModelsBeens) {
        adapter.resetDataModel(optionalStockModelsBeens);
        // Recomputed because the new data replaces the rows the selection was counted on.
        updateBottomState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
}
