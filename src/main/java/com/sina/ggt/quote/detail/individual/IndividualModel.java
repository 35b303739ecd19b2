/*
 * Empty subclass of RxModel; all its behaviour is inherited.
 */
package com.sina.ggt.quote.detail.individual;

import com.nortevio.mvp.framework.model.RxModel;

public class IndividualModel extends RxModel {
}
