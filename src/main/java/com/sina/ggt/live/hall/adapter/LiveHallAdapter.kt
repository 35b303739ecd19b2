/*
 * Binds a list of NewLiveRoom entries into item_live_hall rows. Each row shows a Glide-loaded
 * cover and a title, then either a live block (introduction, text-or-video label and a frame
 * animation) or a closed block with preparing and detail hints. setData and updateRoomState
 * replace the backing list and redraw every row, and getItem finds a room by its id compared as a
 * string. The animation is started on bind for live rooms and stopped when the row is detached
 * from the window. Row taps are passed to onItemClickListner when one is set.
 */
package com.sina.ggt.live.hall.adapter

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.sina.ggt.R
import com.sina.ggt.httpprovider.data.NewLiveRoom

class LiveHallAdapter(val context: Context) : RecyclerView.Adapter<LiveHallAdapter.LiveHallViewHolder>() {
    /**
     * Starts empty, so getItemCount is 0 until setData receives a non-empty list; the list is only
     * ever swapped whole.
     */
    private var rooms: List<NewLiveRoom> = ArrayList()
    var onItemClickListner: OnItemClickListener? = null
    /**
     * An empty list is ignored, so the rows already shown stay and no refresh is triggered.
     */
    fun setData(rooms: List<NewLiveRoom>) {
        if (rooms.isNotEmpty()) {
            this.rooms = rooms
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: LiveHallViewHolder?, position: Int) {
        val room = rooms[position]
        holder?.apply {
            // Hides the divider on the final row only: with three rooms, position 2 gets GONE and
            // positions 0 and 1 get VISIBLE. Both branches set it because holders are reused.
            if (position == rooms.size - 1) {
                bottomLine?.visibility = View.GONE
            } else {
                bottomLine?.visibility = View.VISIBLE
            }
            this.itemView.setOnClickListener {
                onItemClickListner?.onItemClicked(rooms[position])
            }
            titleView?.text = room.title
            showCoverView(holder, room)
            if (room.isLivingState) {
                showLivingState(holder)
                teacherName?.text = room.introduction
                if (room.isTextLive) {
                    liveTypeView?.text = context.getString(R.string.live_type_text)
                } else {
                    liveTypeView?.text = context.getString(R.string.live_type_video)
                }
                startAnimation(holder)
            } else {
                showClosedState(holder)
            }
        }
    }

    override fun onViewDetachedFromWindow(holder: LiveHallViewHolder?) {
        super.onViewDetachedFromWindow(holder)
        stopAnimation(holder)
    }

    private fun stopAnimation(holder: LiveHallViewHolder?) {
        holder?.let {
            // liveAnimation is null when the row's image drawable is not an AnimationDrawable, so
            // both start and stop check for null first.
            if (it.liveAnimation != null && it.liveAnimation.isRunning) {
                it.liveAnimation.stop()
            }
        }
    }

    private fun startAnimation(holder: LiveHallViewHolder) {
        if (holder.liveAnimation != null) {
            if (!holder.liveAnimation.isRunning) {
                holder.liveAnimation.start()
            }
        }
    }

    private fun showCoverView(holder: LiveHallViewHolder, room: NewLiveRoom) {

        holder.coverView?.let {
            // Requests the image at live_cover_width by live_cover_height pixels, center-cropped,
            // with the same banner image shown while loading and on error.
            val requestOptions = RequestOptions()
                    .override(context.resources.getDimensionPixelSize(R.dimen.live_cover_width), context.resources.getDimensionPixelSize(R.dimen.live_cover_height))
                    .centerCrop().error(R.mipmap.placeholder_index_banner_news)
                    .placeholder(R.mipmap.placeholder_index_banner_news)
            Glide.with(it.context)
                    .load(room.videoCover)
                    .apply(requestOptions)
                    .into(it)
        }
    }

    private fun getTotalSeeNum(room: NewLiveRoom): Long {

        return 0
    }

    /**
     * showLivingState and showClosedState set the same four views to opposite visibilities, so a
     * reused holder never keeps views from the other state.
     */
    private fun showLivingState(holder: LiveHallViewHolder) {
        holder.teacherName?.visibility = View.VISIBLE
        holder.liveStateContainer?.visibility = View.VISIBLE
        holder.preparingView?.visibility = View.GONE
        holder.showDetailView?.visibility = View.GONE
    }

    private fun showClosedState(holder: LiveHallViewHolder) {
        holder.teacherName?.visibility = View.GONE
        holder.liveStateContainer?.visibility = View.GONE
        holder.preparingView?.visibility = View.VISIBLE
        holder.showDetailView?.visibility = View.VISIBLE

    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): LiveHallViewHolder {

        return LiveHallViewHolder(LayoutInflater.from(context).inflate(R.layout.item_live_hall, parent, false))
    }

    override fun getItemCount(): Int {
        return rooms.size
    }

    fun getItem(roomId: String): NewLiveRoom? {
        // If several rooms share an id the last one wins, the same choice updateRoomState makes
        // with indexOfLast.
        return rooms.lastOrNull { it.roomId.toString() == roomId }
    }

    fun updateRoomState(liveRoom: NewLiveRoom) {
        // The entry is replaced in a copy, so the list passed to setData is left unchanged. When
        // no id matches, the list stays as it is but every row is still redrawn.
        val index = rooms.indexOfLast { it.roomId.toString() == liveRoom.roomId }
        if (index >= 0) {
            rooms = rooms.toMutableList().also { it[index] = liveRoom }
        }
        notifyDataSetChanged()
    }

    class LiveHallViewHolder(view: View?) : RecyclerView.ViewHolder(view) {
        val coverView = view?.findViewById<ImageView>(R.id.iv_video_cover)
        val titleView = view?.findViewById<TextView>(R.id.live_title)
        val teacherName = view?.findViewById<TextView>(R.id.tv_teacher_name)
        val liveStateContainer: View? = view?.findViewById(R.id.live_state)
        /**
         * Read once when the holder is built, so a drawable set on that ImageView later is not
         * seen here.
         */
        val liveAnimation: AnimationDrawable? = view?.findViewById<ImageView>(R.id.iv_live_animation)?.drawable as? AnimationDrawable
        val liveTypeView: TextView? = view?.findViewById<TextView>(R.id.tv_live_type)
        val bottomLine: View? = view?.findViewById<View>(R.id.bottom_line)
        val preparingView: View? = view?.findViewById<View>(R.id.tv_preparing)
        val showDetailView: View? = view?.findViewById<View>(R.id.tv_show_detail_hint)
    }

    interface OnItemClickListener {

        fun onItemClicked(room: NewLiveRoom)
    }
}
