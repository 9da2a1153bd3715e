/*
 * Drains the service's remove queue on its own thread and turns each queued instance id into a
 * device-removed notification.
 */
package com.sonyericsson.cs.osdeviceservice.impl;

class RemoveEventQueueEater implements Runnable {
    final OSDeviceServiceImpl service;

    RemoveEventQueueEater(OSDeviceServiceImpl service) {
        this.service = service;
    }

    @Override
    public void run() {
        while (true) {
            // Only InterruptedException is caught and printed here, so a RuntimeException thrown
            // by a listener leaves run and ends this thread.
            try {
                this.service.processDeviceRemoved(this.service.removeEventQueue.takeFirst());
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }
}
