/*
 * Shows a list of course entries in a RecyclerView, one row per CourseInfo. Each row shows a cover
 * image, title, description, a free/paid/purchased badge, a buyer count for paid courses, the
 * professor's name and a divider line. resetInvestorDatas replaces the whole list and triggers a
 * full rebind. onBindViewHolder reads items through a bounds-checked lookup, fills each view
 * through small helpers and sends row clicks to the ItemClick listener with the course id and
 * payment flags.
 */
package com.sina.ggt.home;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.common.base.Strings;
import com.sina.ggt.NBApplication;
import com.sina.ggt.R;
import com.sina.ggt.httpprovider.data.CourseInfo;
import com.sina.ggt.utils.NumUnitFormatUtil;

import java.util.ArrayList;
import java.util.List;

public class InvestorAdapter extends RecyclerView.Adapter<InvestorAdapter.InvestorViewHolder> {
    /**
     * Starts empty, so getItemCount returns 0 until data is supplied.
     */
    private List<CourseInfo> courseInfos = new ArrayList<>();
    /**
     * May be null; a click is then ignored, because the listener is checked only when the click
     * happens.
     */
    ItemClick itemClick;

    public InvestorAdapter() {
    }

    public void resetInvestorDatas(List<CourseInfo> dataBeans) {
        // The caller's list is kept by reference, not copied, and it must be non-null because
        // getItemCount calls size() on it.
        this.courseInfos = dataBeans;
        // Rebinds every row without item animations, since which entries changed is unknown.
        notifyDataSetChanged();
    }

    @Override
    public InvestorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while passing parent
        // lets the XML layout params take effect.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rc_investor, parent, false);
        return new InvestorViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final InvestorViewHolder investorViewHolder, final int position) {
        final CourseInfo courseInfo = getItem(position);
        // getItem returns null for an out-of-range position, so the row is left as it was rather
        // than failing.
        if (courseInfo == null) return;
        showInvestorCover(investorViewHolder, courseInfo);
        investorViewHolder.title.setText(courseInfo.title);
        investorViewHolder.secondTitle.setText(courseInfo.description);
        showInvestorChargeState(investorViewHolder, courseInfo);
        showInvestorChargeNum(investorViewHolder, courseInfo);
        showProfessorName(investorViewHolder, courseInfo);
        // The listener is set again on every bind so that a recycled row reports the item it now
        // shows, not the one it showed before.
        investorViewHolder.itemView.setOnClickListener((view) -> {
            if (itemClick != null) {
                itemClick.onItemClick(courseInfo.id, courseInfo.shouldPay, courseInfo.hasPaid);
            }
        });
        // Run after the other helpers; it depends only on the position and the current item count.
        changeCutViewMargin(investorViewHolder, position);
    }


    private void changeCutViewMargin(InvestorViewHolder investorViewHolder, int position) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) investorViewHolder.cut.getLayoutParams();
        // The last row gets a flush divider and every other row is inset 12dp from the left; at
        // density 3.0 that is 36px, and the int cast truncates, so at 2.75 it is 33px.
        if (position == getItemCount() - 1) {
            lp.setMargins(0, 0, 0, 0);
        } else {
            lp.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, investorViewHolder.itemView.getContext().getResources().getDisplayMetrics()), 0, 0, 0);
        }
        // Reassigning the params makes the view re-layout with the changed margin.
        investorViewHolder.cut.setLayoutParams(lp);
    }

    //教授姓名
    private void showProfessorName(InvestorViewHolder investorViewHolder, CourseInfo courseInfo) {
        if (courseInfo.professor != null) {
            investorViewHolder.professorName.setText(courseInfo.professor.name);
        } else {
            // Clears text left over from the previous item when a holder is reused.
            investorViewHolder.professorName.setText("");
        }
    }

    //付费时显示购买人数  ${num}人已购买

    private void showInvestorChargeNum(InvestorViewHolder investorViewHolder, CourseInfo courseInfo) {
        if (courseInfo.shouldPay) {
            // The buyer count is paidBase plus paidNum; after formatting, every ".0" is removed,
            // so a formatted value of 12.0 shows as 12.
            String number = NumUnitFormatUtil.formatNum(courseInfo.paidBase + courseInfo.paidNum).replace(".0", "");
            investorViewHolder.chargeNum.setText(number + "人已购买");
        } else {
            // Free courses show no buyer count; setting empty text clears a recycled row.
            investorViewHolder.chargeNum.setText(("" +
                    ""));
        }
    }

    //当有付费并且已购买等状态
    private void showInvestorChargeState(InvestorViewHolder investorViewHolder, CourseInfo courseInfo) {
        boolean needPay = courseInfo.shouldPay;
        boolean hasPaid = courseInfo.hasPaid;
        // shouldPay is checked first, so a course that does not require payment shows as free
        // whatever hasPaid says.
        if (!needPay) {
            investorChargeState(investorViewHolder, "免费", R.drawable.bg_invest_free, Color.parseColor("#ff7733"));
        } else if (hasPaid) {
            investorChargeState(investorViewHolder, "已购买", R.drawable.bg_invest_charged, Color.parseColor("#999999"));
        } else {
            investorChargeState(investorViewHolder, "付费", R.drawable.bg_invest_charge, Color.parseColor("#ff3333"));
        }
    }

    private void investorChargeState(InvestorViewHolder investorViewHolder, String text, int bg, int color) {
        investorViewHolder.chargeState.setText(text);
        investorViewHolder.chargeState.setBackgroundResource(bg);
        investorViewHolder.chargeState.setTextColor(color);
    }

    //展示专栏图片
    private void showInvestorCover(InvestorViewHolder investorViewHolder, CourseInfo courseInfo) {
        // clear cancels any load still pending for this view, so an older request cannot overwrite
        // the default image on a recycled row.
        if (Strings.isNullOrEmpty(courseInfo.cover)) {
            Glide.with(investorViewHolder.cover.getContext()).clear(investorViewHolder.cover);
            investorViewHolder.cover.setImageResource(R.mipmap.bg_default_investor);
            return;
        }
        // The image is decoded at 100x75dp converted to pixels with the application's display
        // metrics. The default image shows while loading and again if the load fails.
        Glide.with(investorViewHolder.cover.getContext()).load(courseInfo.cover).apply(new RequestOptions().override((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, NBApplication.from().getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75, NBApplication.from().getResources().getDisplayMetrics())).placeholder(R.mipmap.bg_default_investor).error(R.mipmap.bg_default_investor)).into(investorViewHolder.cover);
    }

    private CourseInfo getItem(int position) {
        // Guards against stale positions, for example after the list was replaced with a shorter
        // one.
        if (position < 0 || position >= courseInfos.size()) {
            return null;
        }
        return courseInfos.get(position);
    }


    @Override
    public int getItemCount() {
        return courseInfos.size();
    }

    /**
     * The fields are package-private so the generated binding class can assign them; they are
     * valid only after the constructor's bind call.
     */
    static class InvestorViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.v_cut)
        View cut;
        @BindView(R.id.iv_investor)
        ImageView cover;
        @BindView(R.id.tv_title)
        TextView title;
        @BindView(R.id.tv_second_title)
        TextView secondTitle;
        @BindView(R.id.tv_charge_state)
        TextView chargeState;
        @BindView(R.id.tv_number_charge)
        TextView chargeNum;
        @BindView(R.id.tv_professor_name)
        TextView professorName;

        public InvestorViewHolder(View itemView) {
            super(itemView);
            // Must run before any bind; a missing id in the row layout throws here.
            ButterKnife.bind(this, itemView);
        }
    }

    public interface ItemClick {
        /**
         * Receives the course id together with its shouldPay and hasPaid values at the time of the
         * click.
         */
        void onItemClick(int courseId, boolean needPay, boolean hasPaid);
    }

    public void setItemClick(ItemClick itemClick) {
        // Can be replaced at any time, and the new listener takes effect on the next click without
        // rebinding.
        this.itemClick = itemClick;
    }
}
