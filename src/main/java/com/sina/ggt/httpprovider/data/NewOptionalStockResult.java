/*
 * Declares no members of its own; every field and method comes from Result.
 */
package com.sina.ggt.httpprovider.data;

public class NewOptionalStockResult extends Result{

}
