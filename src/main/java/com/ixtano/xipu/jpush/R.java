package com.ixtano.xipu.jpush;

public final class R {
    private R(){
    }
}
