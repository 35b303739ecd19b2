/*
 * Empty interface with no methods; ServiceFactory holds a field of this type.
 */
package com.lorneza.httpprovider;

public interface ApiMarker {

}
