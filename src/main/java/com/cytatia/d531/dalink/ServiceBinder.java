/*
 * Binder that only carries the service it was created for.
 */
package com.cytatia.d531.dalink;

import android.os.Binder;

public class ServiceBinder extends Binder {
    final BluetoothChatService service;

    public ServiceBinder(BluetoothChatService service) {
        this.service = service;
    }
}
