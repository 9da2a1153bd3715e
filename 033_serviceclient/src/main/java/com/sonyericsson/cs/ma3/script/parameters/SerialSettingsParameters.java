/*
 * Typed view over the values of a serial-setup row. Each of the six settings has a presence check,
 * a getter for its raw text and a delay getter that reads the wait after it from its own key
 * through getDelay. Only the baud rates and the delays are parsed into numbers here; the other
 * values are returned as text.
 */
package com.sonyericsson.cs.ma3.script.parameters;

import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;
import com.sonyericsson.cs.ma3.expression.ParameterResolver;
import com.sonyericsson.cs.ma3.shared.parameters.RowParameters;

/**
 * The parameters of a script row that sets up the serial line: port setting, XON/XOFF, baud rates,
 * RTS/CTS, TOS and CAST, each given or not, each with the time to wait after it is applied.
 */
public class SerialSettingsParameters extends RowParameters {

    public static final String PORT_SETTING = "";

    public static final String PORT_SETTING_DELAY = "";

    public static final String XON_XOFF = "";

    public static final String XON_XOFF_DELAY = "";

    public static final String BAUDRATE = "";

    public static final String BAUDRATE_DELAY = "";

    public static final String RTS_CTS = "";

    public static final String RTS_CTS_DELAY = "";

    public static final String TOS = "";

    public static final String TOS_DELAY = "";

    public static final String CAST = "";

    public static final String CAST_DELAY = "";

    public SerialSettingsParameters(DataScriptRowParamValue[] values) {
        super(values);
    }

    public boolean isPortSettingSet() {
        return hasKey(PORT_SETTING);
    }

    public String getPortSetting() {
        return getValue(PORT_SETTING);
    }

    public long getPortSettingDelay() {
        return getDelay(PORT_SETTING_DELAY);
    }

    public boolean isXonXoffSet() {
        return hasKey(XON_XOFF);
    }

    public String getXonXoff() {
        return getValue(XON_XOFF);
    }

    public long getXonXoffDelay() {
        return getDelay(XON_XOFF_DELAY);
    }

    public boolean isBaudrateSet() {
        return hasKey(BAUDRATE);
    }

    /** @return the baud rates the row lists */
    public int[] getBaudrates() {
        // The value is split into items by ParameterResolver, and each item is trimmed before
        // parsing, so items " 9600" and "115200 " give {9600, 115200} in the same order; an item
        // that is not a whole number throws NumberFormatException.
        String[] items = ParameterResolver.splitArguments(getValue(BAUDRATE));
        int[] rates = new int[items.length];
        for (int i = 0; i < items.length; i++) {
            rates[i] = Integer.parseInt(items[i].trim());
        }
        return rates;
    }

    public long getBaudrateDelay() {
        return getDelay(BAUDRATE_DELAY);
    }

    public boolean isRtsCtsSet() {
        return hasKey(RTS_CTS);
    }

    public String getRtsCts() {
        return getValue(RTS_CTS);
    }

    public long getRtsCtsDelay() {
        return getDelay(RTS_CTS_DELAY);
    }

    public boolean isTosSet() {
        return hasKey(TOS);
    }

    public String getTos() {
        return getValue(TOS);
    }

    public long getTosDelay() {
        return getDelay(TOS_DELAY);
    }

    public boolean isCastSet() {
        return hasKey(CAST);
    }

    public String getCast() {
        return getValue(CAST);
    }

    public long getCastDelay() {
        return getDelay(CAST_DELAY);
    }

    /** @return the milliseconds the row gives under the key, 0 where it gives none */
    private long getDelay(String key) {
        // A missing key gives 0, meaning no wait; a present value is trimmed and parsed, so " 250
        // " gives 250, while text that is not a number throws NumberFormatException instead of
        // falling back to 0.
        return hasKey(key) ? Long.parseLong(getValue(key).trim()) : 0;
    }
}
