package com.sina.ggt.quote.quote.choicelist.stockcloud.detail

import android.os.Bundle

private const val KEY_PLAT_EI = "key_plat_ei"
private const val KEY_QRY_TM = "key_qry_tm"
private const val KEY_LMT = "key_lmt"
private const val KEY_TITLE = "key_title"

fun buildFragment(platEi: Int, qryTm: Int, lmt: Int, title: String) =
        StockCloudDetailFragment().apply {
            arguments = Bundle().apply {
                putInt(KEY_PLAT_EI, platEi)
                putInt(KEY_QRY_TM, qryTm)
                // Arguments go in the Bundle so they come back when the system recreates the
                // fragment; a plain constructor would lose them.
                putInt(KEY_LMT, lmt)
                putString(KEY_TITLE, title)
            }
        }
