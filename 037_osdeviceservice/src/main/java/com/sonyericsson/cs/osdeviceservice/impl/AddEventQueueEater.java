/*
 * Drains the service's add queue on its own thread and turns each queued instance id into a
 * device-added notification.
 */
package com.sonyericsson.cs.osdeviceservice.impl;

class AddEventQueueEater implements Runnable {
    final OSDeviceServiceImpl service;

    AddEventQueueEater(OSDeviceServiceImpl service) {
        this.service = service;
    }

    @Override
    public void run() {
        while (true) {
            // takeFirst blocks until an id arrives. Interrupts and runtime failures are printed
            // and the loop goes on, so one failing id does not stop later adds.
            try {
                this.service.processDeviceAdded(this.service.addEventQueue.takeFirst());
            } catch (InterruptedException | RuntimeException ex) {
                ex.printStackTrace();
            }
        }
    }
}
