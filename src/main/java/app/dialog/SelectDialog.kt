/*
 * Shows a list of SelectBean titles in a fixed-size dialog and reports taps as positions. Items
 * and the listener are stored by chainable setters and read when onCreate builds the list, so they
 * must be set before the first show. The adapter reads items on every getCount and getView call,
 * so it always reflects the current list reference. The tapped position is passed to the
 * OnItemSelectListener as an index into items.
 */
package app.dialog

import app.base.BaseDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import com.android.live.R
import com.android.live.bean.SelectBean
import me.jessyan.autosize.utils.AutoSizeUtils

class SelectDialog(context: Context) : BaseDialog(context, R.style.CustomDialog) {

    private var adapter: SelectAdapter? = null
    private var title: String = ""

    /**
     * setItems replaces this reference rather than copying the list; the adapter reads this field
     * directly.
     */
    private var items: List<SelectBean> = ArrayList()
    private var selectedIndex = 0
    private var itemListener: OnItemSelectListener? = null

    fun setItems(list: List<SelectBean>): SelectDialog {
        items = list
        return this
    }

    fun setItemListener(callback: OnItemSelectListener): SelectDialog {
        itemListener = callback
        return this
    }

    /**
     * Receives the zero-based row position, which matches the index in the list passed to
     * setItems.
     */
    fun interface OnItemSelectListener {
        fun onItemSelected(index: Int)
    }


    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.dialog_select)
        val dialogWindow = window
        if (dialogWindow != null) {
            // The window gets a transparent background and a fixed size of 500 by 245 pt,
            // converted to pixels with AutoSizeUtils.
            dialogWindow.setBackgroundDrawableResource(R.color.transparent)
            val layoutParams = dialogWindow.attributes
            layoutParams.width = AutoSizeUtils.pt2px(context, 500f)
            layoutParams.height = AutoSizeUtils.pt2px(context, 245f)
            dialogWindow.attributes = layoutParams
        }
        setupContent()
    }

    private fun setupContent() {
        bindList()
    }

    private fun bindList() {
        // The adapter is created only once. On a later bind, the existing adapter is told its data
        // changed before it is reattached to the list.
        if (adapter == null) {
            adapter = SelectAdapter()
        } else {
            adapter?.notifyDataSetChanged()
        }
        val lvChoose = requireViewById<ListView>(R.id.select_lv_choose)
        lvChoose.adapter = adapter
        lvChoose.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            adapter?.selectItem(position)
            selectedIndex = position
        }
        lvChoose.onItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->
                itemListener?.onItemSelected(position)
            }
    }

    inner class SelectAdapter : BaseAdapter() {
        override fun getCount(): Int {
            return items.size
        }

        override fun getItem(position: Int): SelectBean {
            return items[position]
        }

        /**
         * The row id is just the position, so a row's id changes when items are reordered.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var currentView = convertView
            val holder:ViewHolder
            // A new row is inflated only when the ListView offers no recycled view. Its TextView
            // is cached in a ViewHolder stored as the view tag, so reused rows skip the view
            // lookup.
            if (currentView == null) {
                currentView = View.inflate(context, R.layout.item_select, null)
                val titleView = currentView.requireViewById<TextView>(R.id.selectItem_tv_title)
                holder = ViewHolder(titleView)
                currentView.tag = holder
            } else {
                holder = currentView.tag as ViewHolder
            }
            val item = getItem(position)
            currentView?.apply {
                holder.getTitleView().text = item.title
            }

            return currentView!!
        }

        /**
         * Records the tapped position in the dialog's selectedIndex and redraws all rows.
         */
        fun selectItem(position: Int) {
            selectedIndex = position
            notifyDataSetChanged()
        }

        inner class ViewHolder( private val titleView: TextView){
            fun getTitleView(): TextView {
                return this.titleView
            }
        }

    }
}
