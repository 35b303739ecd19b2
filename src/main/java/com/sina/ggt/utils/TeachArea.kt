package com.sina.ggt.utils

import com.sina.ggt.R

/**
 * 头等舱服务: 多空面面观 港股智多星 黄金搭档
 */
 val VIP_SERVS = arrayOf(
        FirstClassService(LiveRoomConfig.DKMMG, R.mipmap.bg_dkmmg),
        FirstClassService(LiveRoomConfig.GGZDX, R.mipmap.bg_ggzdx),
        FirstClassService(LiveRoomConfig.HJDD, R.mipmap.bg_hjdd)
)
