/*
 * Sends the device activation POST to the ACTIVATE path through CommonTask's shared handling.
 */
package com.calvalio.common_interface.interfaces;

import com.calvalio.base.interfaces.CommonInterface;

/** Device activation (bd_info). */
public class ActivateTask extends CommonTask {
    @Override
    public String path() {
        return CommonInterface.ACTIVATE;
    }
}
