package com.calvalio.common_interface.interfaces;

import com.calvalio.base.interfaces.CommonInterface;

/** The notice list, handed to the caller as it came. */
public class NoticeListTask extends CommonTask {
    @Override
    public String path() {
        return CommonInterface.NOTICE;
    }
}
