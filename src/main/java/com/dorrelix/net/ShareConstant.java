/*
 * Gives the share network code CommonInterface's SHARE key.
 */
package com.dorrelix.net;

import com.calvalio.base.interfaces.CommonInterface;

public class ShareConstant {
    public static final String SHARE = CommonInterface.SHARE;
}
