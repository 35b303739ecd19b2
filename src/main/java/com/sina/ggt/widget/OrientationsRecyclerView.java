/*
 * A FrameLayout that inflates a layout holding a top title list, a left title column, a content
 * list and a HorizontalScrollView, then keeps the content list and the left column scrolling
 * together vertically. The list fields are filled in onFinishInflate, so
 * setAdapterAndLayoutManager and addOnScrollListener depend on it having run first.
 * setAdapterAndLayoutManager gives each list its adapter and layout manager from the two helper
 * objects, then links the content list and left column. Two shared flags decide which of the pair
 * leads, based on which one was touched last.
 */
package com.sina.ggt.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import com.sina.ggt.R;
import com.sina.ggt.quote.select.multiaspectselect.BaseOritationRecyclerViewAdapter;
import com.sina.ggt.quote.select.multiaspectselect.BaseOritationRecyclerViewLayoutManager;

public class OrientationsRecyclerView extends FrameLayout {
    private RecyclerView titleRecyclerView;
    private RecyclerView leftTitleRecyclerView;
    private RecyclerView contentRecyclerView;

    public OrientationsRecyclerView(Context context) {
        this(context, null);

    }

    public OrientationsRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public OrientationsRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Attaching to this makes the inflated children direct children of this FrameLayout, which
        // is where onFinishInflate looks them up by id.
        inflater.inflate(R.layout.layout_orientations_recyclerview, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleRecyclerView = findViewById(R.id.rc_title);
        leftTitleRecyclerView = findViewById(R.id.rc_left_content_title);
        contentRecyclerView = findViewById(R.id.rc_content);
        hvs = findViewById(R.id.hsv);
        // Returning false leaves the fling to the RecyclerView's default handling.
        contentRecyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                return false;
            }
        });
        contentRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // While the content list is dragging or settling, the HorizontalScrollView and its
                // parents are told not to intercept touches, so a vertical gesture is not taken
                // over as a horizontal scroll; this is released once the list is idle again.
                hvs.requestDisallowInterceptTouchEvent(newState != RecyclerView.SCROLL_STATE_IDLE);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    private BaseOritationRecyclerViewAdapter adapter;
    private BaseOritationRecyclerViewLayoutManager layoutManager;

    public void setAdapterAndLayoutManager(BaseOritationRecyclerViewAdapter adapter,
                                           BaseOritationRecyclerViewLayoutManager manager) {
        this.adapter = adapter;
        bind(titleRecyclerView, adapter.getTopTitleAdapter(), manager.getTopTitleLayoutManager());
        bind(leftTitleRecyclerView, adapter.getLeftTitleAdapter(), manager.getLeftTitleLayoutManager());
        bind(contentRecyclerView, adapter.getContentAdapter(), manager.getContentLayoutManager());
        // The content list is the base and the left title column follows it.
        combineVerticalScroll(contentRecyclerView, leftTitleRecyclerView);


    }

    /**
     * Only one flag is true after a touch, naming which list's scroll is copied to the other.
     */
    private boolean listenVerticalTitle;
    private boolean listenVerticalContent;
    private HorizontalScrollView hvs;

    public RecyclerView getLeftTitleRecyclerView() {
        return leftTitleRecyclerView;
    }

    // Mirrors the vertical scrolling of whichever list the user last touched onto the other one.
    private void combineVerticalScroll(RecyclerView base, RecyclerView follow) {
        // Any touch on base makes base the leader; returning false lets the list still handle the
        // event itself.
        base.setOnTouchListener((v, event) -> {
            listenVerticalTitle = true;
            listenVerticalContent = false;
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // On a new press, the other list's running fling is stopped so it cannot keep
                // copying its scroll back.
                follow.stopScroll();
            }
            return false;
        });
        follow.setOnTouchListener((v, event) -> {
            listenVerticalTitle = false;
            listenVerticalContent = true;
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                base.stopScroll();
            }
            return false;
        });

        base.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (listenVerticalTitle) {
                    // Example: base scrolls by dy = 30, follow is scrolled by 30; follow's own
                    // onScrolled then fires, but its flag is false, so nothing is sent back and
                    // there is no loop.
                    follow.scrollBy(0, dy);
                }

            }
        });

        follow.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (listenVerticalContent) {
                    base.scrollBy(0, dy);
                }

            }
        });


    }

    private void bind(RecyclerView recyclerView, RecyclerView.Adapter contentAdapter, RecyclerView.LayoutManager contentManager) {
        recyclerView.setLayoutManager(contentManager);
        recyclerView.setAdapter(contentAdapter);
    }


    /**
     * The same listener is registered on both lists, so it is called for each; the recyclerView
     * argument tells the two apart.
     */
    public void addOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        contentRecyclerView.addOnScrollListener(onScrollListener);
        leftTitleRecyclerView.addOnScrollListener(onScrollListener);
    }
}
