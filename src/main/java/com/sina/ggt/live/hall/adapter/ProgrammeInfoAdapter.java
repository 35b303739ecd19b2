/*
 * Shows featured programmes as RecyclerView rows. Each row has the professor's avatar and name,
 * the room name and title, a follower count with a coloured number, and a date taken from the
 * room's update time. showData copies a new list into the adapter's own list and refreshes every
 * row. A row click hands the whole Programme to the listener set through
 * setOnProgrammeClickListenter, if there is one.
 */
package com.sina.ggt.live.hall.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.google.common.base.Strings;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.sina.ggt.NBApplication;
import com.sina.ggt.R;
import com.sina.ggt.httpprovider.data.Programme;
import com.sina.ggt.utils.DateUtils;
import com.sina.ggt.utils.NumUnitFormatUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

public class ProgrammeInfoAdapter extends RecyclerView.Adapter {

    private static final String TAG = "ProgrammeInfoAdapter";
    /**
     * Owned by the adapter and changed only through showData, so later changes to a caller's list
     * do not reach it.
     */
    private ArrayList<Programme> programmes;
    private OnProgrammeClickListenter onProgrammeClickListenter;

    public ProgrammeInfoAdapter() {
        programmes = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProgrammeHodler(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quality_programs, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
        // The cast holds because onCreateViewHolder creates only ProgrammeHodler.
        final ProgrammeHodler programmeHodler = (ProgrammeHodler) baseHolder;
        // The professor and room of each programme must be non-null, as both are read without
        // checks here and below.
        final Programme programme = programmes.get(position);
        bindAvatar(programmeHodler, programme);
        programmeHodler.nameText.setText(programme.professor.name);
        programmeHodler.titleText.setText(programme.room.name);
        programmeHodler.descriptionText.setText(programme.room.title);

        // The shown number is the sum of follow and followerNum, for example 120 + 30 = 150, which
        // is then formatted with any ".0" removed.
        String followNum = NumUnitFormatUtil.formatNum(programme.professor.follow + programme.professor.followerNum).replace(".0", "");
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(followNum).append("关注");
        // Colours only the number part. For "150关注", characters 0 to 2 are coloured and the two
        // suffix characters keep the default colour.
        builder.setSpan(new ForegroundColorSpan(baseHolder.itemView.getContext().getResources().getColor(R.color.quote_detail_added_optional)), 0, followNum.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        programmeHodler.followText.setText(builder);

        programmeHodler.dateText.setText(getProgrammeDate(programme));
        bindClickListener(programmeHodler, programme);
    }

    @Override
    public int getItemCount() {
        return programmes.size();
    }

    public void setOnProgrammeClickListenter(OnProgrammeClickListenter onProgrammeClickListenter) {
        this.onProgrammeClickListenter = onProgrammeClickListenter;
    }

    /**
     * Null is ignored and the current rows stay. An empty list clears all rows.
     */
    public void showData(ArrayList<Programme> programmes) {
        if (programmes != null) {
            this.programmes.clear();
            this.programmes.addAll(programmes);
            notifyDataSetChanged();
        }
    }

    /**
     * Loads the avatar as a Bitmap at 40 x 40 dp, for example 120 x 120 px at density 3, and shows
     * the default circle avatar while loading and on failure.
     */
    private void bindAvatar(final ProgrammeHodler programmeHodler, Programme programme) {
        Glide.with(programmeHodler.itemView.getContext())
                .asBitmap()
                .load(programme.professor.avatar)
                .apply(new RequestOptions().override((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, NBApplication.from().getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, NBApplication.from().getResources().getDisplayMetrics())).error(R.mipmap.ic_default_circle_avatar).placeholder(R.mipmap.ic_default_circle_avatar))
                .into(new ImageViewTarget<Bitmap>(programmeHodler.avatar) {
                    @Override
                    protected void setResource(Bitmap bitmap) {
                        programmeHodler.avatar.setImageBitmap(bitmap);
                    }
                });
    }

    private void bindClickListener(final ProgrammeHodler hodler, final Programme programme) {
        // The listener is replaced on every bind and captures this row's programme.
        hodler.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // The listener is read at click time, so one set after binding still applies.
                if (onProgrammeClickListenter != null)
                    onProgrammeClickListenter.onProgrammeClick(programme);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Falls back to the current time when updatedAt is null, empty or cannot be parsed, so every
     * row gets a date string.
     */
    private String getProgrammeDate(Programme programme) {
        DateTime updateTime;
        if (Strings.isNullOrEmpty(programme.room.updatedAt)) {
            updateTime = DateTime.now();
        } else {
            try {
                // Text that does not match this ISO date-time formatter throws, and the catch
                // below handles it.
                updateTime = ISODateTimeFormat.dateTime().parseDateTime(programme.room.updatedAt);
            } catch (Exception e) {
                Log.e("TAG", "getProgrammeDate->" + e.toString());
                updateTime = DateTime.now();
            }
        }
        return DateUtils.formatDateToProgramme(updateTime);
    }

    public interface OnProgrammeClickListenter {
        void onProgrammeClick(Programme programme);
    }

    /**
     * Views are looked up once per holder, so later binds reuse these references instead of
     * searching the row again.
     */
    private static class ProgrammeHodler extends RecyclerView.ViewHolder {

        private final CircleImageView avatar;
        private final TextView nameText;
        private final TextView followText;
        private final TextView titleText;
        private final TextView dateText;
        private final TextView descriptionText;

        public ProgrammeHodler(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.civ_avatar);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            followText = (TextView) itemView.findViewById(R.id.tv_follow);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            dateText = (TextView) itemView.findViewById(R.id.tv_date);
            descriptionText = (TextView) itemView.findViewById(R.id.tv_description);
        }
    }
}
