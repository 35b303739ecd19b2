package com.sina.ggt.mqttprovider.mqtt;

/**
 * Told each time the MQTT connection status changes.
 */
public interface ConnectionListener {
    void onConnectChanged(ConnectionStatus status);
}
