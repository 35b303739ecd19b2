package com.sina.ggt.mqttprovider.mqtt;

/**
 * Where the MQTT connection stands; NONE until the first connect is tried.
 */
public enum ConnectionStatus {
    NONE, CONNECTING, CONNECTED, DISCONNECTING, DISCONNECTED
}
