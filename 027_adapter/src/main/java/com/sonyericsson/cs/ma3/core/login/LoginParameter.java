package com.sonyericsson.cs.ma3.core.login;

/**
 * A parameter sent with a login, given as "name=value" (a text without "=" is a name with an
 * empty value).
 */
public class LoginParameter {

    private final String name;
    private final String value;

    public LoginParameter(final String parameter) {
        final int separator = parameter.indexOf('=');
        if (separator < 0) {
            this.name = parameter;
            this.value = "";
        } else {
            this.name = parameter.substring(0, separator);
            this.value = parameter.substring(separator + 1);
        }
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
