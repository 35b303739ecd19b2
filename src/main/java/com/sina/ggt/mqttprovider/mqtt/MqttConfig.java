/*
 * Supplies the user name and password that Connection.connect sends to the broker; both getters
 * return the release pair of constants.
 */
package com.sina.ggt.mqttprovider.mqtt;

public class MqttConfig {
    private static final String MQTT_USERNAME_RELEASE = "MQTT_RELEASE_USERNAME_PLACEHOLDER";
    private static final String MQTT_PASSWORD_RELEASE = "MQTT_RELEASE_PASSWORD_PLACEHOLDER";
    private static final String MQTT_USERNAME_DEBUG = "MQTT_DEBUG_USERNAME_PLACEHOLDER";
    private static final String MQTT_PASSWORD_DEBUG = "MQTT_DEBUG_PASSWORD_PLACEHOLDER";


    public static String getMqttUsername() {
        return MQTT_USERNAME_RELEASE;
    }

    public static String getMqttPassword() {
        return MQTT_PASSWORD_RELEASE;
    }
}
