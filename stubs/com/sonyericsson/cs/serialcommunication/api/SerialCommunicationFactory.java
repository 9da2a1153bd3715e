/*
 * Stand-in: the service interface of the serial port service (an OSGi bundle over the Windows COM port driver).
 * No service is registered under it here, as no COM port is present.
 */
package com.sonyericsson.cs.serialcommunication.api;

public interface SerialCommunicationFactory {

    SerialCommunication getSerialCommunication(String portName);
}
