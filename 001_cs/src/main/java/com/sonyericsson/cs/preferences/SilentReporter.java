package com.sonyericsson.cs.preferences;

/**
 * A dummy instance of the {@link Reporter} interface, to be used when no reporter was given and
 * events are not to be reported.
 *
 */
class SilentReporter implements Reporter {

    /** {@inheritDoc} */
    @Override
    public void inform(String string) {
    }

}
