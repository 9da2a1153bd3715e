package com.sonyericsson.cs.s1sl.impl;

import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class S1SLServiceImplTest {

    @Test
    void withoutALayerTheNativeDefaultIsUsedAlsoWithTheToggleSet() {
        S1SLServiceImpl.toggle = true;
        try {
            S1SLServiceImpl service = new S1SLServiceImpl(null);
            // the call reaches the native default, whose library is not here
            assertThrows(UnsatisfiedLinkError.class, () -> service.isActivated(new byte[] {1, 2, 3}));
        } finally {
            S1SLServiceImpl.toggle = false;
        }
    }
}
