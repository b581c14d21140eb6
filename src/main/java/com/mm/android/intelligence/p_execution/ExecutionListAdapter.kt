/*
 * Binds each execution entry to a list row. User entries get a short row with an icon and a name,
 * while device entries get a taller row with an image, an offline label and one inflated line per
 * action. Every row then shows the entry's overall result as a loading animation or as a success
 * or failed icon. The entries list is held by reference, so the dialog's notifyDataSetChanged call
 * after it changes items is what redraws the rows.
 */
package com.mm.android.intelligence.p_execution

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import core.global.config.env.AppContextProvider
import com.airbnb.lottie.LottieAnimationView
import com.mm.android.inteligentscene.R
import com.mm.android.mobilecommon.utils.ScreenUtils
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.ImageScaleType

class ExecutionListAdapter(private val context: Context , private val entries : ArrayList<ExecutionItemEntry>) : RecyclerView.Adapter<ExecutionListAdapter.ExecutionViewHolder>() {
    /**
     * Looks up every child view once when the row is created, so binding only reuses them.
     */
    class ExecutionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView : ImageView = itemView.findViewById<ImageView>(R.id.iv_icon)!!
        val imageView : ImageView = itemView.findViewById<ImageView>(R.id.iv_image)!!
        val deviceNameView : TextView = itemView.findViewById<TextView>(R.id.tv_device_name)!!
        val contentLayout : LinearLayout = itemView.findViewById<LinearLayout>(R.id.ll_content)!!

        val loadingView : LottieAnimationView = itemView.findViewById<LottieAnimationView>(R.id.iv_device_status_loading)!!
        val statusView : ImageView = itemView.findViewById<ImageView>(R.id.iv_device_status)!!
        val offlineView : TextView = itemView.findViewById<TextView>(R.id.tv_device_offline)!!
        val itemLayout : ConstraintLayout = itemView.findViewById<ConstraintLayout>(R.id.execution_item)!!

    }

    /**
     * Shared by every image load; the default device icon stands in for an empty URL or a failed
     * load, and results are cached in memory and on disk.
     */
    val options: DisplayImageOptions = DisplayImageOptions.Builder().let {
        val drawId = R.drawable.devicedetail_icon_defaultdevice
        it.cacheOnDisk(true).showImageForEmptyUri(drawId).showImageOnFail(drawId)
            .considerExifParams(true).cacheOnDisk(true).cacheInMemory(true)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build()
    }

    override fun getItemCount(): Int {
        return entries.size
    }

    override fun onBindViewHolder(holder: ExecutionViewHolder, position: Int) {
        // Rows are recycled, so action lines added by an earlier bind are removed first; without
        // this they would pile up each time a row is reused.
        holder.contentLayout.removeAllViews()
        // USER entries show only the first action's name and the entity icon, with no action rows
        // and no offline label. If the list is empty, the name is left blank.
        if ("USER".equals(entries[position].entityType,true)) {
            // Every visibility is set in both branches because a recycled row may have last shown
            // the other kind of entry.
            holder.offlineView.visibility = View.GONE
            // Converted from dp on each bind: user rows are at least 60 dp tall, device rows at
            // least 100 dp.
            holder.itemLayout.minHeight = ScreenUtils.dp2px(context,60f)
            holder.contentLayout.visibility = View.GONE
            holder.deviceNameView.text = entries[position].actionList!!.firstOrNull()?.actionName
            holder.iconView.visibility = View.VISIBLE
            holder.imageView.visibility = View.GONE
            holder.iconView.setImageResource(entries[position].entityIconResId)
        } else {
            holder.itemLayout.minHeight = ScreenUtils.dp2px(context,100f)
            holder.deviceNameView.text = entries[position].name
            if (entries[position].deviceOffline) {
                holder.offlineView.visibility = View.VISIBLE
            } else {
                holder.offlineView.visibility = View.GONE
            }
            holder.imageView.visibility = View.VISIBLE
            holder.iconView.visibility = View.GONE
            // With a null URL the loader shows the default device icon from the options.
            ImageLoader.getInstance().displayImage(entries[position].entityImageUrl, holder.imageView, options)
            holder.contentLayout.visibility = View.VISIBLE

            entries[position].actionList!!.forEach {
                // Inflated against contentLayout for its layout parameters but not attached, then
                // added at the end of the loop, so each action gets a fresh line.
                val v = LayoutInflater.from(context).inflate(R.layout.item_layout_execution,holder.contentLayout,false)
                val action = v.findViewById<TextView>(R.id.tv_action)!!
                val status = v.findViewById<ImageView>(R.id.iv_status)!!
                action.text = it.actionName
                // Zero means no icon; each line is freshly inflated, so there is no earlier
                // drawable to clear.
                if (it.actionIconResId != 0) {
                    val drawable = AppContextProvider.getResources().getDrawable(it.actionIconResId)!!
                    // setCompoundDrawables uses the drawable's bounds as given, so they are set to
                    // its natural size first.
                    drawable.setBounds(0,0,drawable.minimumWidth,drawable.minimumHeight)
                    action.setCompoundDrawables(drawable,null,null,null)
                }
                // Any other result string leaves the status image as the inflated layout gives it.
                when(it.actionResult) {
                    "sending" -> {
                        status.setImageResource(R.drawable.shape_execution_status_loading)
                    }
                    "success" -> {
                        status.setImageResource(R.drawable.shape_execution_status_success)
                    }
                    "failed" -> {
                        status.setImageResource(R.drawable.shape_execution_status_failed)
                    }
                }
                holder.contentLayout.addView(v)
            }
        }

        // Uses the whole entry's result, where sending outranks failed. The animation is set and
        // started on each sending bind, and the other branches cancel it, so a recycled row does
        // not keep spinning.
        when(entries[position].getExecutionResult()) {
            "sending" -> {
                holder.statusView.visibility = View.GONE
                holder.loadingView.visibility = View.VISIBLE
                holder.loadingView.setAnimation(R.raw.lottie_loading)
                holder.loadingView.playAnimation()
            }
            "failed" -> {
                holder.statusView.visibility = View.VISIBLE
                holder.loadingView.visibility = View.GONE
                holder.loadingView.cancelAnimation()
                holder.statusView.setImageResource(R.drawable.smart_btn_failed)
            }
            else -> {
                holder.statusView.visibility = View.VISIBLE
                holder.loadingView.visibility = View.GONE
                holder.loadingView.cancelAnimation()
                holder.statusView.setImageResource(R.drawable.smart_btn_success)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExecutionViewHolder {
        // Inflated with parent for its layout parameters; RecyclerView attaches the row itself.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_rcv_execution,parent,false)
        return ExecutionViewHolder(v)
    }
}
