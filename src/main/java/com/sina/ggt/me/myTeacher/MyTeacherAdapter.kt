/*
 * Binds each Professor in a refreshable list row: it loads the avatar, fills the name, fan count
 * and intro, sets the subscribe button state and the live marker, and adds one tag/title row for
 * each column. A tap on an unbound row's subscribe button opens a dialog. If canBind is true,
 * confirming reports the professor to onbindTeacherListener. Otherwise a GotoWechatDialog opens.
 * MyViewHolder looks its views up once, and any of them may be null, so binding uses safe calls.
 */
package com.sina.ggt.me.myTeacher

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.sina.ggt.R
import com.sina.ggt.dialog.BaseDialog
import com.sina.ggt.dialog.GotoWechatDialog
import com.sina.ggt.httpprovider.data.Professor
import com.sina.ggt.skin.SkinManager
import com.sina.ggt.support.adapterHeler.BaseRefreshAdapter
import com.sina.ggt.utils.NumUnitFormatUtil
import de.hdodenhof.circleimageview.CircleImageView

/**
 * The context supplies resources, the inflater and the parent for every dialog the rows open.
 */
class MyTeacherAdapter(val context: Context) : BaseRefreshAdapter<Professor, MyTeacherAdapter.MyViewHolder>(R.layout.item_my_teacher) {

    /**
     * This is called only after the user confirms in the subscribe dialog, not on the first tap.
     */
    interface OnBindTeacherListener {
        fun onBindTeacherClicked(professor: Professor)
    }

    /**
     * The click lambda reads this when the click happens, so rows bound before it was set still
     * report here. While it is null, confirming reports nothing.
     */
    var onbindTeacherListener: OnBindTeacherListener? = null

    /**
     * Binding does nothing when either the holder or the item is null.
     */
    override fun convert(viewHolder: MyViewHolder?, item: Professor?) {
        viewHolder?.let { holder ->
            item?.let { professor ->

                val options = RequestOptions()
                        .override(context.resources.getDimensionPixelSize(R.dimen.teacher_avatar_width),
                                context.resources.getDimensionPixelSize(R.dimen.teacher_avatar_height))
                        .centerCrop()
                        .error(R.mipmap.avtar_mine)
                        .placeholder(R.mipmap.avtar_mine)
                // The avatar is sized to the teacher_avatar dimens and center-cropped. The same
                // mipmap is shown while loading and when loading fails.
                Glide.with(holder.teacherAvatar!!.context)
                        .asDrawable()
                        .load(professor.avatar)
                        .apply(options)
                        .into(holder.teacherAvatar)

                // The border colour is read from SkinManager on every bind, so rebound rows pick
                // up the current skin's colour.
                holder.teacherAvatar.setBorderColor(SkinManager.getInstance().getColor(R.color.ggt_my_teacher_head))
                holder.teacherName?.text = professor.name
                val fansNum = professor.totalFans
                // A count of 0L shows "--" instead of a formatted zero. Any other value, such as
                // 12000L, goes through NumUnitFormatUtil.formatNum before being put into the
                // live_fans string.
                val fansStr = if (fansNum != 0L) NumUnitFormatUtil.formatNum(fansNum) else "--"
                holder.fansView?.text = context.getString(R.string.live_fans, fansStr)
                holder.signView?.text = professor.introduce

                // Both branches set the text and the enabled state, because a recycled holder may
                // still carry the previous professor's state.
                if (professor.bind) {
                    holder.subscribeTeacher?.text = context.getString(R.string.subscribed)
                    holder.subscribeTeacher?.isEnabled = false
                } else {
                    holder.subscribeTeacher?.text = context.getString(R.string.subscribe)
                    holder.subscribeTeacher?.isEnabled = true
                }
                // The listener is replaced on each bind, so it captures this row's professor. A
                // disabled view gets no click callbacks, so only unbound rows reach this code.
                holder.subscribeTeacher?.setOnClickListener {
                    // 可预约时弹出确认框，否则提示去微信申请权限
                    if (professor.canBind) {
                        // A new dialog is built for every click. Only its right button gets an
                        // action here.
                        val subscribeTeacherDialog = BaseDialog(context)
                        subscribeTeacherDialog.setLeftText(context.getString(R.string.fou))
                        subscribeTeacherDialog.setRightText(context.getString(R.string.shi))
                        subscribeTeacherDialog.setContentText(context.getString(R.string.subscribe_teacher, professor.name))

                        // The right button forwards the captured professor. The actual binding
                        // request is left to the listener's owner.
                        subscribeTeacherDialog.setOnRightClickListener(View.OnClickListener {
                            onbindTeacherListener?.onBindTeacherClicked(professor)
                        })
                        subscribeTeacherDialog.show()
                    } else {
                        // No click handler is attached to this dialog here, so what its buttons do
                        // is up to GotoWechatDialog itself.
                        val gotoWechatDialog = GotoWechatDialog(context)
                        gotoWechatDialog.setContentText(context.getString(R.string.subscribe_teacher_request_permission))
                        gotoWechatDialog.setLeftText(context.getString(R.string.fou))
                        gotoWechatDialog.setRightText(context.getString(R.string.shi))
                        gotoWechatDialog.setSensorTitle("我的老师")
                        gotoWechatDialog.show()
                    }
                }

                // Both branches set visibility so that a recycled row does not keep another
                // professor's live marker.
                if (professor.liveStatus) {
                    holder.liveState?.visibility = View.VISIBLE
                } else {
                    holder.liveState?.visibility = View.GONE
                }

                val inflater = LayoutInflater.from(context)
                if (holder.roomContainer != null) {
                    // Clearing first stops a recycled row from collecting column rows from earlier
                    // binds. An empty columns list leaves the container empty.
                    holder.roomContainer.removeAllViews()
                    professor.columns.forEach {
                        // Passing the container with attachToRoot set to false gives the row its
                        // layout params. The casts assume the layout's root is a LinearLayout with
                        // the tag TextView at index 0 and the title TextView at index 1.
                        val itemView = inflater.inflate(R.layout.item_my_teacher_live_name, holder.roomContainer, false) as LinearLayout
                        itemView.getChildAt(0).also { tagTv ->
                            itemView.getChildAt(1).also { titleTv ->
                                (tagTv as TextView).text = it.tag
                                (titleTv as TextView).text = it.title
                                // isLiveTag picks the live colour and background pair; otherwise
                                // the article pair is used. Both come from SkinManager.
                                if (it.isLiveTag) {
                                    tagTv.setTextColor(SkinManager.getInstance().getColor(R.color.ggt_tag_live))
                                    tagTv.background = SkinManager.getInstance().getDrawable(R.drawable.ggt_bg_tag_live)
                                } else {
                                    tagTv.setTextColor(SkinManager.getInstance().getColor(R.color.ggt_tag_article))
                                    tagTv.background = SkinManager.getInstance().getDrawable(R.drawable.ggt_bg_tag_article)
                                }
                            }
                            // Rows are added in the order of professor.columns.
                            holder.roomContainer.addView(itemView)
                        }
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return super.getItemCount()
    }

    /**
     * Every field is nullable because the view is nullable and findViewById returns null for an id
     * missing from the layout.
     */
    class MyViewHolder(view: View?) : BaseViewHolder(view) {
        val teacherAvatar = view?.findViewById<CircleImageView>(R.id.civ_teacher_avatar)
        val teacherName = view?.findViewById<TextView>(R.id.tv_teacher_name)
        val fansView = view?.findViewById<TextView>(R.id.tv_fans)
        val signView = view?.findViewById<TextView>(R.id.tv_sign)
        val subscribeTeacher = view?.findViewById<TextView>(R.id.subscribe_teacher)
        val liveState = view?.findViewById<View>(R.id.live_state)
        val roomContainer = view?.findViewById<LinearLayout>(R.id.ll_room_container)
    }
}
