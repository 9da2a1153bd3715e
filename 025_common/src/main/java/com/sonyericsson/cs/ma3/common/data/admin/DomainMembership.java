package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/**
 * One domain membership record of a {@link DataDomainMember}. No member of it is read in this tree.
 */
public class DomainMembership implements Serializable {
    private static final long serialVersionUID = 1L;
}
