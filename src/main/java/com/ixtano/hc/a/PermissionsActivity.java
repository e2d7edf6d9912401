package com.ixtano.hc.a;

import android.os.Bundle;

import com.ixtano.hc.c.HCDialogCallback;
import com.ixtano.hc.u.HCUserDialogUtils;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.PermissionsChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions the game named that are still lacking, after a note listing them. Once
 * they were asked for, the game no longer opens this screen (hc_jump_permission).
 */
public class PermissionsActivity extends BaseActivity {
    private List<String> mLacking;

    @Override
    public void initExecute() {
        setRequestedOrientation();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Both lists are checked together, and only the permissions still lacking are asked for.
        List<String> permissions = new ArrayList<>(HCUtils.getNeedPermissionList());
        permissions.addAll(HCUtils.getPermissionList());
        mLacking = new PermissionsChecker(this).lacksPermissionsList(permissions);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initListener() {
        // Cancel leaves the screen open.
        HCUserDialogUtils.getInstance().showPermissionListHintDialog(this, mLacking, new HCDialogCallback() {
            @Override
            public void onConfirm() {
                // Request code 1; the result handler ignores it and the grants alike.
                requestPermissions(mLacking.toArray(new String[0]), 1);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Whether granted or not, the screen is marked done and closes.
        HCUtils.setJumpPermissions(this, true);
        finish();
    }
}
