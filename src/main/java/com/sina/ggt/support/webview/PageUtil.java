/*
 * Builds a page URL by appending a PagePath's value directly to the domain DomainUtil returns for
 * a PageType, adding no separator.
 */
package com.sina.ggt.support.webview;

import com.nortevio.domain.DomainUtil;
import com.sina.ggt.domain.config.PagePath;
import com.sina.ggt.domain.config.PageType;

public class PageUtil {

    public static String getPageUrl(PageType pageType, PagePath path) {
        return new StringBuffer(DomainUtil.getDomain(pageType)).append(path.value).toString();
    }


}
