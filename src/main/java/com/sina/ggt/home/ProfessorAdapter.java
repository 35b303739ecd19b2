/*
 * Feeds a list of professors to a RecyclerView. Each row shows the name, a circular avatar loaded
 * with Glide, and a follower count whose number is tinted red. resetProssorList replaces the whole
 * list and triggers a full redraw. Row taps are passed to an optional ItemClick listener with the
 * professor's id. Margins depend on position, so the first and last rows are spaced differently
 * from the middle ones.
 */
package com.sina.ggt.home;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.google.common.base.Strings;
import com.sina.ggt.NBApplication;
import com.sina.ggt.R;
import com.sina.ggt.httpprovider.data.Professor;
import com.sina.ggt.utils.NumUnitFormatUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ProfessorAdapter extends RecyclerView.Adapter<ProfessorAdapter.ProfessorViewHolder> {

    /**
     * Starts empty so getItemCount works before any data arrives. resetProssorList swaps in the
     * caller's list by reference and does not copy it.
     */
    private List<Professor> professorList = new ArrayList<>();

    /**
     * Optional; taps are ignored while it is null.
     */
    ItemClick itemClick;

    public interface ItemClick {
        void onItemClick(int id);
    }

    public void setItemClick(ItemClick click) {
        itemClick = click;
    }

    public void resetProssorList(List<Professor> list) {
        // A full data-set notification is used because the whole list is swapped at once. Without
        // it the view keeps showing the old rows.
        professorList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ProfessorAdapter.ProfessorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the RecyclerView attaches the row itself. The parent is
        // still passed so the layout's own layout params are applied.
        View itemView = inflater.inflate(R.layout.item_rc_professor, parent, false);

        return new ProfessorViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ProfessorAdapter.ProfessorViewHolder holder, int position) {
        final Professor info = professorList.get(position);
        holder.name.setText(info.name);

        showHeadAvatar(holder, info);
        showAttentionNum(holder, info);
        // Margins are set on every bind because holders are recycled across positions. Otherwise a
        // holder that once showed the first row would keep that row's margin.
        resetItemMargin(holder, position);

        // A new listener is set on each bind so it captures the professor currently shown.
        // itemClick is read at tap time, so a listener set later still takes effect.
        holder.itemView.setOnClickListener(v -> {
            if (itemClick != null) {
                itemClick.onItemClick(info.id);
            }
        });
    }

    /**
     * The first row gets 30dp on the left, the last row 39dp left and 30dp right, and every other
     * row 39dp left. With a single row, position 0 is checked first, so that row gets 30dp left
     * and nothing on the right. Each dp value is converted to pixels for the screen; for example,
     * 30dp at density 2.0 gives 60px.
     */
    private void resetItemMargin(@NonNull ProfessorAdapter.ProfessorViewHolder holder, int position) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (position == 0)
            params.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, holder.itemView.getContext().getResources().getDisplayMetrics()), 0, 0, 0);
        else if (position == getItemCount() - 1)
            params.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 39, holder.itemView.getContext().getResources().getDisplayMetrics()),
                    0,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, holder.itemView.getContext().getResources().getDisplayMetrics()),
                    0);
        else
            params.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 39, holder.itemView.getContext().getResources().getDisplayMetrics()), 0, 0, 0);
        holder.itemView.setLayoutParams(params);
    }

    private void showAttentionNum(@NonNull ProfessorAdapter.ProfessorViewHolder holder, Professor info) {
        // The two follower fields are summed before formatting, and then each ".0" is removed, so
        // a formatted value such as 12.0 is shown as 12.
        String attentionNum = NumUnitFormatUtil.formatNum(info.follow + info.followerNum);
        attentionNum = attentionNum.replace(".0", "");
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(attentionNum).append("人关注");
        // only the number is highlighted
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3333")), 0, attentionNum.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.attentionNum.setText(builder);
    }

    /**
     * With a null or empty avatar no request is made; any pending load is cleared and the default
     * avatar is shown.
     */
    private void showHeadAvatar(@NonNull ProfessorAdapter.ProfessorViewHolder holder, Professor info) {
        if (!Strings.isNullOrEmpty(info.avatar)) {
            // Decodes the avatar as a bitmap sized to 60dp square, and shows the default avatar
            // while loading and if the load fails.
            Glide.with(holder.itemView.getContext())
                    .asBitmap()
                    .load(info.avatar)
                    .apply(new RequestOptions()
                            .override((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                    60,
                                    NBApplication.from().getResources().getDisplayMetrics()),
                                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                            60,
                                            NBApplication.from().getResources().getDisplayMetrics()))
                            .placeholder(R.mipmap.ic_default_circle_avatar)
                            .error(R.mipmap.ic_default_circle_avatar))
                    .into(new ImageViewTarget<Bitmap>(holder.avatar) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            holder.avatar.setImageBitmap(resource);
                        }
                    });
        } else {
            // Clearing matters for recycled holders: otherwise a load started for an earlier row
            // could finish later and overwrite the default avatar.
            Glide.with(holder.itemView.getContext()).clear(holder.avatar);
            holder.avatar.setImageResource(R.mipmap.ic_default_circle_avatar);
        }
    }

    @Override
    public int getItemCount() {
        return professorList.size();
    }


    /**
     * Static so holders keep no reference to the adapter. The three fields are filled when
     * ButterKnife.bind runs in the constructor.
     */
    static class ProfessorViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.civ_avatar)
        CircleImageView avatar;

        @BindView(R.id.tv_professor_name)
        TextView name;

        @BindView(R.id.tv_attention_number)
        TextView attentionNum;

        public ProfessorViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
