/*
 * Declares the four setup hooks that the base activity calls, in order, during creation.
 */
package com.ixtano.hc.a;

import android.os.Bundle;

interface Base {

	public abstract void initExecute();

	public abstract void initData(Bundle savedInstanceState);

	public abstract void initView();

	public abstract void initListener();

}
