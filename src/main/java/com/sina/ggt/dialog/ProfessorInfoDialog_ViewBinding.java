/*
 * Wires a ProfessorInfoDialog to its layout: the constructor looks up each required view by id,
 * stores it in the dialog's fields and attaches debounced click handlers that forward to
 * doPayAttention and closeDialog. unbind later reverses all of it. The two clickable views are
 * kept here so their listeners can be removed, and unbind may run only once per binding.
 */
package com.sina.ggt.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.ggt.R;
import com.sina.ggt.widget.ProgressContent;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfessorInfoDialog_ViewBinding implements Unbinder {
  private ProfessorInfoDialog target;

  /**
   * Close button view, kept only so unbind can detach its listener.
   */
  private View view2131296957;

  /**
   * Pay-attention view, kept so unbind can detach its listener.
   */
  private View view2131298563;

  /**
   * Binds against the dialog window's decor view, so the window must already exist when this runs.
   */
  public ProfessorInfoDialog_ViewBinding(ProfessorInfoDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProfessorInfoDialog_ViewBinding(final ProfessorInfoDialog target, View source) {
    this.target = target;

    View view;
    target.content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'content'", TextView.class);
    target.circleImageView = Utils.findRequiredViewAsType(source, R.id.civ_head_portrait, "field 'circleImageView'", CircleImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_professor_name, "field 'name'", TextView.class);
    target.attentionNum = Utils.findRequiredViewAsType(source, R.id.tv_attention_number, "field 'attentionNum'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.tv_professor_description, "field 'description'", TextView.class);
    // One lookup serves both the payAttention field and the click handler; the shared view is then
    // cast to TextView.
    view = Utils.findRequiredView(source, R.id.tv_pay_attention, "field 'payAttention' and method 'doPayAttention'");
    target.payAttention = Utils.castView(view, R.id.tv_pay_attention, "field 'payAttention'", TextView.class);
    view2131298563 = view;
    // Debounced handler: rapid repeated taps are dropped before they reach doPayAttention.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doPayAttention(p0);
      }
    });
    target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
    // The close button has no field on the dialog; only its click is bound.
    view = Utils.findRequiredView(source, R.id.btn_close_dialog, "method 'closeDialog'");
    view2131296957 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ProfessorInfoDialog target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.circleImageView = null;
    target.name = null;
    target.attentionNum = null;
    target.description = null;
    target.payAttention = null;
    target.progressContent = null;

    view2131298563.setOnClickListener(null);
    view2131298563 = null;
    view2131296957.setOnClickListener(null);
    view2131296957 = null;
  }
}
