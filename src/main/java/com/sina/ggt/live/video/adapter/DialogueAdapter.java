/*
 * Shows a list of question-and-answer scripts followed by one footer row. The adapter keeps a
 * single list: refreshDatas swaps it, addDatas appends to it, and both redraw every row.
 * getItemCount and getItemViewType agree that the footer sits at index size, and only when the
 * list is non-empty. onCreateViewHolder picks the layout by that type, and onBindViewHolder fills
 * answer rows from the script at the same position. Links tapped in answer text reach the listener
 * registered through setDialogueClickListener.
 */
package com.sina.ggt.live.video.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.RequestOptions;
import com.sina.ggt.NBApplication;
import com.sina.ggt.R;
import com.sina.ggt.httpprovider.data.NewUserScript;
import com.sina.ggt.support.widget.PatternTextView;
import com.sina.ggt.utils.DateUtils;
import com.sina.ggt.widget.RoundedImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class DialogueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Type tag handed to the listener when a link inside an answer is tapped.
     */
    public static final String URL = "text";
    public static final String IMAGE = "image";

    /**
     * View type codes. FOOT is -1, so it cannot collide with NORMAL.
     */
    private int NORMAL = 0;
    private int FOOT = -1;
    /**
     * Backing list. refreshDatas stores the caller's list itself, so later addDatas calls append
     * into that same list object.
     */
    private List<NewUserScript> scriptList;

    DialogueAdapter.DialogueClickListener dialogueClickListener;

    public DialogueAdapter() {
        // Starts empty, so getItemCount reports 0 rows and no footer before data arrives.
        scriptList = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        // Any other type, in practice FOOT, gets the footer layout with a holder that binds no
        // fields.
        if (viewType == NORMAL) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_answer,
                    parent, false);
            holder = new NormalViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_news_footer,
                    parent, false);
            holder = new FootViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Footer rows skip this block and keep their inflated content unchanged.
        if (holder instanceof NormalViewHolder) {
            NormalViewHolder normalViewHolder = ((NormalViewHolder) holder);
            // The first row gets a 9dp top margin and later rows get 5dp. At density 3.0 that is
            // 27px versus 15px. Both branches set the margin because a recycled holder may carry
            // the other value.
            if (position == 0) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) normalViewHolder.root.getLayoutParams();
                layoutParams.setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9, normalViewHolder.root.getResources().getDisplayMetrics()), 0, 0);
                normalViewHolder.root.setLayoutParams(layoutParams);
            } else {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) normalViewHolder.root.getLayoutParams();
                layoutParams.setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, normalViewHolder.root.getResources().getDisplayMetrics()), 0, 0);
                normalViewHolder.root.setLayoutParams(layoutParams);
            }
            // Position is below the list size here, because the footer position always maps to a
            // FootViewHolder.
            NewUserScript script = scriptList.get(position);
            // Both answer views are hidden first so a recycled holder starts from a known state.
            // answerText is made visible again further down.
            normalViewHolder.answerText.setVisibility(View.GONE);
            normalViewHolder.answerImage.setVisibility(View.GONE);
            normalViewHolder.askName.setText(script.getNickName());
            normalViewHolder.question.setContentText(script.getQuestion());
            // The ask time is formatted by DateUtils and shown after a fixed prefix. The answer
            // time below gets its own prefix.
            normalViewHolder.date.setText(String.format("提问于 %s", DateUtils.formatLongTimeToDate(script.getAskTime())));
            // The avatar is decoded at 40dp square, which is 120px at density 3.0. The default
            // circle avatar shows while loading and on failure, and the custom target writes the
            // bitmap straight into the CircleImageView.
            Glide.with(normalViewHolder.headPortrait.getContext())
                    .asBitmap()
                    .load(script.getSpecifyTeacherPhoto())
                    .apply(new RequestOptions()
                            .override((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, NBApplication.from().getResources().getDisplayMetrics()),
                                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, NBApplication.from().getResources().getDisplayMetrics()))
                            .placeholder(R.mipmap.ic_default_circle_avatar)
                            .error(R.mipmap.ic_default_circle_avatar))
                    .into(new ImageViewTarget<Bitmap>(normalViewHolder.headPortrait) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            normalViewHolder.headPortrait.setImageBitmap(resource);
                        }
                    });
            normalViewHolder.prifessorName.setText(script.getSpecifyTeacherName());
            normalViewHolder.answerTime.setText(String.format("回答于 %s", DateUtils.formatLongTimeToDate(script.getAnswerTime())));
            normalViewHolder.answerImage.setVisibility(View.GONE);
            normalViewHolder.answerText.setVisibility(View.VISIBLE);
            normalViewHolder.answerText.setContentText(script.getAnswer());
            // The listener field is read when a link is tapped, not at bind time, so a listener
            // set after binding still receives clicks. The type passed is always URL.
            normalViewHolder.answerText.setHttpClickListener((String url) -> {
                if (dialogueClickListener != null) {
                    dialogueClickListener.onItemClickListener(URL, url);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 scripts, position 3 is the footer. An empty list has no footer, so every call
        // returns NORMAL.
        return (scriptList.size() > 0 && position == scriptList.size()) ? FOOT : NORMAL;
    }

    @Override
    public int getItemCount() {
        // Adds one row for the footer when there is data: 3 scripts give 4 rows, and none give 0.
        return scriptList.size() > 0 ? scriptList.size() + 1 : scriptList.size();
    }

    /**
     * Appends to the current list and then redraws all rows rather than notifying only the
     * inserted range.
     */
    public void addDatas(List<NewUserScript> list) {
        scriptList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference without copying it, then redraws all rows.
     */
    public void refreshDatas(List<NewUserScript> scriptList) {
        this.scriptList = scriptList;
        notifyDataSetChanged();
    }

    public static class NormalViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.fl_root)
        FrameLayout root;
        @BindView(R.id.tv_name)
        TextView askName;
        @BindView(R.id.tv_date)
        TextView date;
        @BindView(R.id.tv_question)
        PatternTextView question;
        @BindView(R.id.civ_head_portrait)
        CircleImageView headPortrait;
        @BindView(R.id.tv_professor_name)
        TextView prifessorName;
        @BindView(R.id.tv_answer_time)
        TextView answerTime;
        @BindView(R.id.tv_answer_content)
        PatternTextView answerText;
        @BindView(R.id.iv_answer_image)
        RoundedImageView answerImage;
        @BindView(R.id.tv_series)
        TextView tvSeries;

        public NormalViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields above from the item view through the matching
            // _ViewBinding class.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for the footer row. It declares no bound fields.
     */
    public static class FootViewHolder extends RecyclerView.ViewHolder {
        public FootViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setDialogueClickListener(DialogueAdapter.DialogueClickListener dialogueClickListener) {
        this.dialogueClickListener = dialogueClickListener;
    }

    /**
     * Callback for taps inside answers. type is the tag, always URL in this adapter, and content
     * is the tapped value.
     */
    public interface DialogueClickListener {
        void onItemClickListener(String type, String content);
    }
}
