package com.sina.ggt.quote.detail.individual;

import com.nortevio.mvp.framework.b.a_2;

/**
 * Adds nothing to its superclass.
 */
public class IndividualModel extends a_2 {
}
