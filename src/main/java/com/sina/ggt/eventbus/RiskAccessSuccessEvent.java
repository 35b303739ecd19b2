/*
 * Declares an empty class; instances carry no data, only their type.
 */
package com.sina.ggt.eventbus;

public class RiskAccessSuccessEvent {
}
