package com.dornebex.sdk;

/**
 * The game's role, uploaded by type: "1" created, "2" entered the game, "3" levelled up, "5" logged out.
 */
public class RoleInfo {

    String type;
    String serverId;
    String roleId;
    String roleName;
    String roleLevel;

    public void setType(String type) {
        this.type = type;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return this.roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }
}
