/*
 * A model of role and server parameters, all stored as strings. Each getter turns both null and
 * empty into "", so callers never receive null. The setters store values exactly as given.
 */
package com.ixtano.hc.m;

import android.text.TextUtils;

/**
 * 类描述：角色信息参数模型
 *
 */
public class RoleModel extends BaseModel {
    /**
     * A fixed serialVersionUID, so Java serialization does not derive an identifier from the class
     * shape.
     */
    private static final long serialVersionUID = -416358829297890278L;
    private String serverid;
    private String servername;
    private String roleid;
    private String rolename;
    private String rolelevel;
    private String viplevel;
    private String remainder;

    public String getServerid() {
        // TextUtils.isEmpty is true for null and for zero length. So a null or "" serverid returns
        // "", and "12" returns "12". Every other getter below follows the same rule.
        return TextUtils.isEmpty(serverid) ? "" : serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getServername() {
        return TextUtils.isEmpty(servername) ? "" : servername;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }

    public String getRoleid() {
        return TextUtils.isEmpty(roleid) ? "" : roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRolename() {
        return TextUtils.isEmpty(rolename) ? "" : rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getRolelevel() {
        return TextUtils.isEmpty(rolelevel) ? "" : rolelevel;
    }

    public void setRolelevel(String rolelevel) {
        this.rolelevel = rolelevel;
    }

    public String getViplevel() {
        return TextUtils.isEmpty(viplevel) ? "" : viplevel;
    }

    public void setViplevel(String viplevel) {
        this.viplevel = viplevel;
    }

    public String getRemainder() {
        return TextUtils.isEmpty(remainder) ? "" : remainder;
    }

    public void setRemainder(String remainder) {
        this.remainder = remainder;
    }
}
