package com.sonyericsson.cs.ma3.secs;

import java.security.SignatureException;

/**
 * The security service that signs phone data through a dongle or a security server.
 */
@com.sonyericsson.cs.generic.annotations.Keep
public interface SECSService {

    /**
     * Checks that the service (its dongle or server) is ready.
     */
    void checkServiceVer2() throws SECSException;

    /**
     * Signs the units for a phone with the given IMEI.
     *
     * @return the signed units
     */
    SECSUnitData[] secsSignature(SECSUnitData[] parameters, SECSUnitData[] arrayParameters, String imei, int timeout)
            throws SECSException;

    /**
     * Signs the units of an S1 SIM lock of the given type.
     *
     * @return the signed units
     */
    SECSUnitData[] getS1SIMLockSignature(SECSUnitData[] units, String lockType) throws SECSException,
            SignatureException;
}
