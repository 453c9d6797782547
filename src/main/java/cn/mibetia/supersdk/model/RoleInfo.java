/*
 * Carries role and phone-binding data, with a BindAction, a server id, a role name, phone numbers,
 * an openid, a level, a code and custom info. Instances come either from the empty constructor,
 * filled through setters, or from the full constructor. Several fields have getters but no
 * setters, so the full constructor is the only way to fill them.
 */
package cn.mibetia.supersdk.model;

public class RoleInfo {
    private BindAction dataType;
    private String serverid;
    private String rolename;
    /** 参数：phonenum 需要绑定的手机号 */
    private String phonenum;
    /** 参数：oldPhonenum原手机号 */
    private String oldPhonenum;
    private String openid;
    private String roleLevel;
    private String code;
    private String custominfo;

    /**
     * Leaves dataType and every string field null; phonenum, oldPhonenum, openid, roleLevel and
     * custominfo cannot be set afterwards.
     */
    public RoleInfo() {
    }

    public String getPhonenum() {
        return phonenum;
    }

    public String getOldPhonenum() {
        return oldPhonenum;
    }

    public String getOpenid() {
        return openid;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getCustominfo() {
        return custominfo;
    }

    /**
     * Parameter order differs from field order: phonenum and oldPhonenum come before openid and
     * rolename, so arguments passed in field order would land in the wrong fields.
     */
    public RoleInfo(BindAction dataType, String serverid, String phonenum,
            String oldPhonenum, String openid, String rolename,
            String roleLevel, String code, String custominfo) {
        this.dataType = dataType;
        this.serverid = serverid;
        this.rolename = rolename;
        this.phonenum = phonenum;
        this.openid = openid;
        this.roleLevel = roleLevel;
        this.code = code;
        this.oldPhonenum = oldPhonenum;
        this.custominfo = custominfo;
    }

    public BindAction getDataType() {
        return dataType;
    }

    public void setDataType(BindAction type) {
        this.dataType = type;
    }

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getCode() {
        return code;
    }

    /**
     * Writes the code field that getCode returns, despite the different parameter name.
     */
    public void setCode(String validatecode) {
        this.code = validatecode;
    }

}
