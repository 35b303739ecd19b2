/*
 * Classifies trading accounts by their openMarket code and status string, and gives display names,
 * must-have and validity checks, and deep copies. isValidly builds on isNoOpen, isUnderReview and
 * isHaveOpen, and for FDInternational it also reads a trade switch from the application
 * environment. The status checks return false for an empty status, and the market checks return
 * false for a blank openMarket.
 */
@file:JvmName("AccountUtils")

package com.sina.ggt.ktx.trade

import android.text.TextUtils
import com.sina.ggt.NBApplication
import com.sina.ggt.httpprovider.data.AccountInfoList
import com.sina.ggt.httpprovider.data.FdTokenBean
import com.sina.ggt.support.env.ENVUtil

/**
 * isMustHaveOpenMarket accepts only the codes in mustHaveAccountList, while sortAccountArray lists
 * all four codes in a fixed order.
 */
val mustHaveAccountList = arrayOf("FDSaxo", "FDInteractive")
val sortAccountArray = listOf("FDSaxo", "FDInteractive", "FDHongKong", "FDInternational")

/**
 * An unknown code maps to an empty name.
 */
fun openMarketName(openMarket: String): String {
    return when (openMarket) {
        "FDInteractive" -> "IB账户"
        "FDHongKong" -> "环球账户"
        "FDInternational" -> "标准账户"
        "FDSaxo" -> "盛宝账户"
        else -> ""
    }
}

/**
 *是不是必须帐号
 */
fun AccountInfoList.Account.isMustHaveOpenMarket(): Boolean {
    if (openMarket.isNullOrBlank()) {
        return false
    }
    return mustHaveAccountList.contains(openMarket)
}

/**
 * Does the same check as the Account extension, but for a raw code that may be null.
 */
fun isMustHaveOpenMarket(openMarket: String?): Boolean {
    if (openMarket.isNullOrBlank()) {
        return false
    }
    return mustHaveAccountList.contains(openMarket)
}

fun AccountInfoList.Account.isSaxoOpenMarket(): Boolean {
    if (openMarket.isNullOrBlank()) {
        return false
    }
    return this.openMarket == "FDSaxo"
}

fun AccountInfoList.Account.isIBOpenMarket(): Boolean {
    if (openMarket.isNullOrBlank()) {
        return false
    }
    return this.openMarket == "FDInteractive"
}

fun AccountInfoList.Account.isHKOpenMarket(): Boolean {
    if (openMarket.isNullOrBlank()) {
        return false
    }
    return this.openMarket == "FDHongKong"
}

fun AccountInfoList.Account.isInternationalOpenMarket(): Boolean {
    if (openMarket.isNullOrBlank()) {
        return false
    }
    return this.openMarket == "FDInternational"
}

/**
 *有效帐号
 */
fun AccountInfoList.Account.isValidly(): Boolean {
    // Order matters here: a blank market and any not-opened status are rejected before the
    // per-market rules run.
    if (openMarket.isNullOrBlank()) {
        return false
    }
    if (isNoOpen()) {
        return false
    }
    if (openMarket == "FDInternational") {
        // With the switch on, any FDInternational account that passed isNoOpen is valid; with it
        // off, only NOT_TRADED or ALREADY_TRADED count.
        if (ENVUtil.isTradeSwitchOn(NBApplication.from())) {
            return true
        } else {
            return status == "NOT_TRADED" || status == "ALREADY_TRADED"
        }
    }
    if (openMarket == "FDHongKong") {
        // A Hong Kong account needs a review or opened status, so an unlisted or empty status
        // makes it invalid.
        return isUnderReview() || isHaveOpen()
    }
    // FDSaxo, FDInteractive and any other non-blank code not handled above are valid.
    return true
}

fun AccountInfoList.Account.isNeedClean(): Boolean {
    return true
}

/**
 *未开户或已被拒绝、冻结、暂停
 */
fun AccountInfoList.Account.isNoOpen(): Boolean {
    // An empty status is not treated as not-opened, so a Saxo or IB account with no status still
    // passes isValidly.
    if (TextUtils.isEmpty(status)) {
        return false
    }
    return status == "NOT_OPEN_ACCOUNT" || status == "FIRST_REFUSED" ||
            status == "SECOND_REFUSED" || status == "THIRD_REFUSED" ||
            status == "ACCOUNT_FREEZE" || status == "PAUSED"
}

fun AccountInfoList.Account.isUnderReview(): Boolean {
    //审核中
    if (TextUtils.isEmpty(status)) {
        return false
    }
    // The leading ! and .not() cancel, so this is true only when status is one of the listed
    // review states.
    return !(status == "UNDER_REVIEW" ||
            status == "FIRST_AUDITING" ||
            status == "SECOND_AUDITING" ||
            status == "THIRD_AUDITING" || status == "SUSPENDED" || status == "CSV_EXPORTED" ||
            status == "THIRD_PASSED").not()
}

fun AccountInfoList.Account.isHaveOpen(): Boolean {
    //已通过
    if (TextUtils.isEmpty(status)) {
        return false
    }
    // As in isUnderReview, the two negations cancel, so this is true only for the listed opened
    // states.
    return !(status == "HAVE_OPEN_ACCOUNT" || status == "COMPLETED" ||
            status == "DOWNLOADED" || status == "NOT_IN_GOLD" || status == "NOT_TRADED" ||
            status == "ALREADY_TRADED").not()
}

/**
 * Builds a new Account with the same field values, copies the token bean through FdTokenBean.copy,
 * and keeps a null token null.
 */
fun AccountInfoList.Account.copy(): AccountInfoList.Account {
    val account = AccountInfoList.Account()
    account.phone = phone
    account.status = status
    account.createdAt = createdAt
    account.updated = updated
    account.cusUid = cusUid
    account.tradeAccount = tradeAccount
    account.openMarket = openMarket
    account.mFdTokenBean = mFdTokenBean?.copy()
    return account
}

/**
 * Copies the three token fields into a new bean.
 */
fun FdTokenBean.copy(): FdTokenBean {
    val token = FdTokenBean()
    token.loginToken = loginToken
    token.login_token_expire = login_token_expire
    token.trade_account = trade_account
    return token
}
