/*
 * Holds three currency exchange rates as nullable strings, each null until assigned.
 */
package com.sina.ggt.httpprovider.data

class ExechangeBean {
    var USDCNY: String? = null  //美元结算价

    var USDHKD: String? = null  //美元结算价

    var HKDCNY: String? = null  //港元结算价
}
