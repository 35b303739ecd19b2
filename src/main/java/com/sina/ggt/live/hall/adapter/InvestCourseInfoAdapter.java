/*
 * Shows courses as RecyclerView rows with a cover image, view and like counts, a title, a
 * description, an optional tag and a bottom divider. setCourseDatas replaces the whole list and
 * refreshes every row. onBindViewHolder then looks up each row's course by position and fills the
 * ButterKnife-bound holder. A row click reports the course id to the ItemClick registered through
 * setItemClick, if there is one. All rows use a single layout and holder type.
 */
package com.sina.ggt.live.hall.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.common.base.Strings;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.sina.ggt.NBApplication;
import com.sina.ggt.R;
import com.sina.ggt.httpprovider.data.CourseInfo;
import com.sina.ggt.utils.NumUnitFormatUtil;

import java.util.ArrayList;
import java.util.List;

public class InvestCourseInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int NORMAL = 1;
    /**
     * Starts empty, so getItemCount is 0 until data is set.
     */
    private List<CourseInfo> courseDatas = new ArrayList<>();

    /**
     * Returns null instead of throwing for a position outside the list. onBindViewHolder then
     * leaves that row as it was.
     */
    private CourseInfo getItem(int position) {
        if (position >= 0 && position < courseDatas.size()) {
            return courseDatas.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return courseDatas.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CourseInfoViewHolder) {
            CourseInfo courseInfo = getItem(position);
            // Counts pass through NumUnitFormatUtil, and every ".0" is then removed, so a
            // formatted "3.0" shows as "3".
            if (courseInfo != null) {
                ((CourseInfoViewHolder) holder).goodNum.setText(NumUnitFormatUtil.formatNum(courseInfo.goodSum).replace(".0", ""));
                ((CourseInfoViewHolder) holder).seeNum.setText(NumUnitFormatUtil.formatNum(courseInfo.readSum).replace(".0", ""));
                ((CourseInfoViewHolder) holder).heading.setText(courseInfo.title);
                ((CourseInfoViewHolder) holder).subHeading.setText(courseInfo.description);

                // The cover is requested at 105 x 59 dp converted to pixels, for example 315 x 177
                // px at density 3. Without a cover, any pending load is cleared and the ImageView
                // shows the placeholder.
                if (!Strings.isNullOrEmpty(courseInfo.cover)) {
                    // The same placeholder image serves both while loading and when the load
                    // fails.
                    Glide.with(holder.itemView.getContext())
                            .load(courseInfo.cover)
                            .apply(new RequestOptions()
                                    .override((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 105f, NBApplication.from().getResources().getDisplayMetrics()),
                                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 59f, NBApplication.from().getResources().getDisplayMetrics()))
                                    .placeholder(R.mipmap.bg_live_hall_hold)
                                    .error(R.mipmap.bg_live_hall_hold))
                            .into(((CourseInfoViewHolder) holder).courseCover);
                } else {
                    // Holders are reused, so without this clear a request started for an earlier
                    // row could still finish into this ImageView.
                    Glide.with(holder.itemView.getContext()).clear(((CourseInfoViewHolder) holder).courseCover);
                    ((CourseInfoViewHolder) holder).courseCover.setImageResource(R.mipmap.bg_live_hall_hold);
                }

                // Only "new" and "hot" show the tag. Any other value hides it.
                if (Strings.isNullOrEmpty(courseInfo.show)) {
                    ((CourseInfoViewHolder) holder).tag.setVisibility(View.INVISIBLE);
                } else if (TextUtils.equals(courseInfo.show, "new")) {
                    ((CourseInfoViewHolder) holder).tag.setVisibility(View.VISIBLE);
                    ((CourseInfoViewHolder) holder).tag.setText("最新");
                } else if (TextUtils.equals(courseInfo.show, "hot")) {
                    ((CourseInfoViewHolder) holder).tag.setVisibility(View.VISIBLE);
                    ((CourseInfoViewHolder) holder).tag.setText("最热");
                } else {
                    ((CourseInfoViewHolder) holder).tag.setVisibility(View.INVISIBLE);
                }

                // A new listener is set on every bind and replaces the one from the holder's
                // previous row. It captures this row's course.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        // The listener field is read at click time, so one set after binding still
                        // takes effect.
                        if (itemClick != null){
                            itemClick.onItemClick(courseInfo.id);
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });

                // Only the last row hides its divider. INVISIBLE keeps the row height unchanged.
                // This stays correct because setCourseDatas rebinds every row, including the row
                // that was last before.
                if (position== courseDatas.size() - 1 ) ((CourseInfoViewHolder) holder).divisionView.setVisibility(View.INVISIBLE);
                else ((CourseInfoViewHolder) holder).divisionView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing the parent
        // still lets the layout's size attributes apply.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invest_course, parent, false);
        return new CourseInfoViewHolder(itemView);
    }

    /**
     * Keeps the caller's list rather than a copy. It must not be null, because getItemCount calls
     * size on it.
     */
    public void setCourseDatas(List<CourseInfo> courseDatas) {
        this.courseDatas = courseDatas;
        notifyDataSetChanged();
    }

    /**
     * Public and also settable through setItemClick. Null means clicks do nothing.
     */
    public ItemClick itemClick;

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public interface ItemClick {
        /**
         * Receives the clicked course's id field.
         */
        void onItemClick(int courseId);
    }
    /**
     * The fields are package-private so that the generated binding class can assign them.
     */
    static class CourseInfoViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_tag)
        TextView tag;
        @BindView(R.id.iv_course_cover)
        ImageView courseCover;
        @BindView(R.id.tv_heading)
        TextView heading;
        @BindView(R.id.tv_subheading)
        TextView subHeading;
        @BindView(R.id.tv_see_number)
        TextView seeNum;
        @BindView(R.id.tv_good_number)
        TextView goodNum;
        @BindView(R.id.v_division)
        View divisionView;

        public CourseInfoViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView. It fails here if any bound id is missing
            // from item_invest_course.
            ButterKnife.bind(this, itemView);
        }
    }
}
