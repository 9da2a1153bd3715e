package com.sonyericsson.cs.ma.b.a;

/**
 * The security architectures an ASP product search can select. No constant of it is named in this
 * tree.
 */
public enum ASPSecurityArchitecture {
}
