/*
 * Shows stock events as a list in a dialog styled with BaseDialog. onCreate inflates the layout,
 * gives the RecyclerView a vertical LinearLayoutManager and an EventAdapter over events, and makes
 * the cancel text dismiss the dialog.
 */
package com.sina.ggt.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.sina.ggt.R
import com.sina.ggt.httpprovider.data.StockEvent

class StockEventsDialog(context: Context, var events: List<StockEvent>): Dialog(context, R.style.BaseDialog) {
    lateinit var recyclerView: RecyclerView
    lateinit var adapter: EventAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_stock_event_dialog)
        recyclerView = findViewById<RecyclerView>(R.id.rv)
        val linearLayoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = linearLayoutManager
        // The adapter receives events only when onCreate runs, so assigning a new list to events
        // afterwards does not change the rows already displayed.
        adapter = EventAdapter(events)
        recyclerView.adapter = adapter
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }

}
