package com.sonyericsson.cs.ma.b.a;

/**
 * The purposes an ASP template is used for. No constant of it is named in this tree.
 */
public enum ASPPurpose {
}
