/*
 * Binds each MasterRankListBean to one ranking row. The row shows a rank badge or number, the
 * nickname, an avatar loaded through Glide, a formatted profit figure and a subscribe button.
 * Tapping the row starts the activity that WebViewActivityUtil builds for a HelpUrls room URL.
 * Tapping the button passes teachId to subcriListener, choosing subcri or unSubcir from the
 * subscription flag read at bind time. Profit text goes through spitString and changeProfit, which
 * expect a number followed by a percent sign.
 */
package com.sina.ggt.newhome.activity.MasterList

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.ImageViewTarget
import com.lorneza.trade.util.HelpUrls
import com.lorneza.trade.view.recyclerview.BaseRecyclerAdapter
import com.lorneza.trade.view.recyclerview.BaseViewHolder
import com.sina.ggt.R
import com.sina.ggt.httpprovider.data.MasterRankListBean
import com.sina.ggt.me.UserHelper
import com.sina.ggt.support.webview.WebViewActivityUtil
import de.hdodenhof.circleimageview.CircleImageView
import java.text.DecimalFormat

class MasterListAdapter(context: Context, var activity: Activity) : BaseRecyclerAdapter<MasterRankListBean>(context) {

    /**
     * Set by the owner before rows are tapped; while it is null, button taps do nothing because
     * the calls go through a safe call.
     */
    var subcriListener: MasterSubcirListener? = null

    var masterRankLists: ArrayList<MasterRankListBean> = ArrayList()


    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        return BaseViewHolder.createViewHolder(parent?.context, parent, R.layout.item_master_list_recy)
    }

    override fun onBindViewHolder(holder: BaseViewHolder?, position: Int) {
        val masterRankListBean = getItem(position)
        if (masterRankListBean != null) {
            holder?.itemView?.setOnClickListener {

            }
            //为了区分数字 前面三个用金银铜牌
            when (position) {
                // Positions 0 to 2 show a medal image with no text. Later rows show 1-based
                // numbers, with a leading zero below ten, so position 3 shows "04" and position 9
                // shows "10". Rows without a medal set the background to null because a recycled
                // holder may still carry a medal from an earlier position.
                0 -> {
                    (holder?.getView(R.id.master_rate) as TextView?)?.setText("")
                    (holder?.getView(R.id.master_rate) as TextView?)?.setBackground(resources.getDrawable(R.mipmap.golden_icon))
                }
                1 -> {
                    (holder?.getView(R.id.master_rate) as TextView?)?.setBackground(resources.getDrawable(R.mipmap.silver_icon))
                    (holder?.getView(R.id.master_rate) as TextView?)?.setText("")
                }
                2 -> {
                    (holder?.getView(R.id.master_rate) as TextView?)?.setBackground(resources.getDrawable(R.mipmap.bronze_icon))
                    (holder?.getView(R.id.master_rate) as TextView?)?.setText("")
                }
                in 3..8 -> {
                    (holder?.getView(R.id.master_rate) as TextView?)?.setBackground(null)
                    (holder?.getView(R.id.master_rate) as TextView?)?.setText("0" + (position + 1))
                }
                else -> {
                    (holder?.getView(R.id.master_rate) as TextView?)?.setBackground(null)
                    (holder?.getView(R.id.master_rate) as TextView?)?.setText((position + 1).toString())
                }
            }

            // Replaces the empty listener set above. The URL is built from the user token,
            // companyId, teachId and only the first roomId; when roomId is null or empty, the tap
            // does nothing.
            holder?.itemView?.setOnClickListener(object :View.OnClickListener{
                override fun onClick(view: View?) {
                    val roomId = masterRankListBean.roomId
                    if (roomId != null && roomId.isNotEmpty()){
                       context.startActivity(WebViewActivityUtil.buildIntent(context, HelpUrls.getMasterRoomUrl(UserHelper.getInstance().token,masterRankListBean.companyId, masterRankListBean.teachId, roomId[0]),
                               masterRankListBean.nickName,masterRankListBean.isSubStatus))
                    }
                }
            })


            (holder?.getView(R.id.master_nickname) as TextView?)?.setText(masterRankListBean.nickName)

            val targetView = holder?.getView(R.id.master_head_image) as CircleImageView?

            Glide.with(context).asDrawable().load(masterRankListBean.photoUrl).into(object : ImageViewTarget<Drawable>(targetView){
                // Picks the image by checking photoUrl rather than the loaded resource, so an
                // empty URL always shows the avtar_mine placeholder.
                override fun setResource(resource: Drawable?) {
                    if (!TextUtils.isEmpty(masterRankListBean.photoUrl)){
                        (holder?.getView(R.id.master_head_image) as CircleImageView?)?.setImageDrawable(resource)
                    }else{
                        (holder?.getView(R.id.master_head_image) as CircleImageView?)?.setImageResource(R.mipmap.avtar_mine)
                    }

                }
            })

            val profit = masterRankListBean.profit
            val spitString = spitString(profit)
            when {
                spitString > 999 -> (holder?.getView(R.id.master_increa) as TextView?)?.setText(">999%")
                spitString > 1 -> (holder?.getView(R.id.master_increa) as TextView?)?.setText("+" + changeProfit(profit))
                else -> (holder?.getView(R.id.master_increa) as TextView?)?.setText("<1.00%")
            }


            // The flag is captured here, so the click handler below acts on the state as of this
            // bind until the row is bound again.
            val subStatus = masterRankListBean.isSubStatus
            if (!subStatus) {
               (holder?.getView(R.id.subcri_btn) as TextView?)?.setBackground(resources.getDrawable(R.drawable.master_subcri_bg))
               (holder?.getView(R.id.subcri_btn) as TextView?)?.setText(context.getString(R.string.subcri_master))

            } else {
                (holder?.getView(R.id.subcri_btn) as TextView?)?.setBackground(resources.getDrawable(R.drawable.master_subcri_gray_bg))
                (holder?.getView(R.id.subcri_btn) as TextView?)?.setText(context.getString(R.string.ubsubcri_master))

            }

            (holder?.getView(R.id.subcri_btn) as TextView?)?.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    if (!subStatus) {
                        subcriListener?.subcri(masterRankListBean.teachId)
                    } else {
                        subcriListener?.unSubcir(masterRankListBean.teachId)
                    }

                }
            })

        }
    }


    /**
     * DecimalFormat with a percent pattern multiplies by 100, so the parsed value is divided by
     * 100 first: "3.456%" gives 3.456, then 0.03456, formatted as "3.46%".
     */
    fun changeProfit(profit: String): String {
        val format = DecimalFormat("0.00%")
        val double = spitString(profit)
        return format.format(double / 100)
    }


    /**
     * Takes the text before the first "%", so "8.3%" and "8.3" both give 8.3; an empty or
     * non-numeric part throws NumberFormatException.
     */
    fun spitString(pro: String): Double {
        return pro.split("%")[0].toDouble()
    }


}
