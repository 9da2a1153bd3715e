/*
 * Runs on the queue's delivery thread. It takes events from the front of the owner's deque,
 * blocking while the deque is empty, and hands each one to the handler in order. An interrupt from
 * stop() ends the loop at the next wait.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device;

import com.sonyericsson.cs.osdeviceservice.api.DeviceChangeEvent;

class DeviceEventWorker implements Runnable {
    final DeviceEventQueue owner;

    DeviceEventWorker(DeviceEventQueue owner) {
        this.owner = owner;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        try {
            while (true) {
                DeviceChangeEvent event = null;
                event = owner.queue.takeFirst();
                owner.handler.onDeviceEvent(event);
            }
        } catch (InterruptedException e) {
            return;
        }
    }

}
