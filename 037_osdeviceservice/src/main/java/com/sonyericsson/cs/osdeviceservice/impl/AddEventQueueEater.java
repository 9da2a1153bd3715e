package com.sonyericsson.cs.osdeviceservice.impl;

class AddEventQueueEater implements Runnable {
    final OSDeviceServiceImpl service;

    AddEventQueueEater(OSDeviceServiceImpl oSDeviceServiceImpl) {
        this.service = oSDeviceServiceImpl;
    }

    @Override
    public void run() {
        while (true) {
            try {
                this.service.processDeviceAdded(this.service.addEventQueue.takeFirst());
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }
}
