// Stand-in for the union SDK.
package com.obvadex.union.api;

public class RoleInfo {
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;

    public RoleInfo(String roleId, String roleName, String roleLevel, String serverId, String serverName) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.serverId = serverId;
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }
}
