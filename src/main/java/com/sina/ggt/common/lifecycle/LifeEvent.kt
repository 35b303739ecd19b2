/*
 * Lifecycle stages that RxLifecycle publishes, one for each Android lifecycle callback.
 */
package com.sina.ggt.common.lifecycle

enum class LifeEvent {
    CREATE, START, RESUME, PAUSE, STOP, DESOTRY
}
