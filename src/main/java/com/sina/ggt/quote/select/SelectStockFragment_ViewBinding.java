/*
 * Connects SelectStockFragment to its layout. The constructor looks up the three views the
 * fragment reads and attaches click listeners to four blocks, each forwarding to one of the
 * fragment's click methods. unbind undoes all of this and may run only once per instance.
 */
package com.sina.ggt.quote.select;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.ggt.R;

public class SelectStockFragment_ViewBinding implements Unbinder {
  private SelectStockFragment target;

  private View blockHotStock;
  private View blockConceptStock;
  private View blockMultiStock;
  private View blockQuantificat;

  public SelectStockFragment_ViewBinding(final SelectStockFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view has another type, so a layout mismatch surfaces here rather than as a later null.
    target.hotStockText = Utils.findRequiredViewAsType(source, R.id.tv_data_hot_stock, "field 'hotStockText'", TextView.class);
    target.quantificatText = Utils.findRequiredViewAsType(source, R.id.tv_data_quantificat, "field 'quantificatText'", TextView.class);
    target.adImage = Utils.findRequiredViewAsType(source, R.id.img_ad, "field 'adImage'", ImageView.class);

    blockHotStock = Utils.findRequiredView(source, R.id.block_hot_stock, "method 'onRgtjClick'");
    // DebouncingOnClickListener ignores further clicks on any of these blocks until the main
    // thread runs its re-enable step, so a quick double tap opens only one screen.
    blockHotStock.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRgtjClick(clickedView);
      }
    });

    blockConceptStock = Utils.findRequiredView(source, R.id.block_concept_stock, "method 'onGlxgClick'");
    blockConceptStock.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onGlxgClick(clickedView);
      }
    });

    blockMultiStock = Utils.findRequiredView(source, R.id.block_multi_stock, "method 'onDkxgClick'");
    blockMultiStock.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDkxgClick(clickedView);
      }
    });

    blockQuantificat = Utils.findRequiredView(source, R.id.block_quantificat, "method 'onLhwyClick'");
    blockQuantificat.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLhwyClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    SelectStockFragment target = this.target;
    // Clearing target first makes a second unbind fail here instead of touching views that are
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hotStockText = null;
    target.quantificatText = null;
    target.adImage = null;

    // Detaching the listeners stops the views from holding the fragment through them.
    blockHotStock.setOnClickListener(null);
    blockHotStock = null;
    blockConceptStock.setOnClickListener(null);
    blockConceptStock = null;
    blockMultiStock.setOnClickListener(null);
    blockMultiStock = null;
    blockQuantificat.setOnClickListener(null);
    blockQuantificat = null;
  }
}
