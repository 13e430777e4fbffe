package com.ralrirex.game.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Tfz platform SDK's order (a billing service, not rebuilt here): the fields
 * that are set, in order.
 */
public class TfzPayParams {
    private final Map<String, Object> fields = new LinkedHashMap<>();

    public void setBuyNum(int buyNum) { fields.put("buyNum", buyNum); }
    public void setCoinNum(int coinNum) { fields.put("coinNum", coinNum); }
    public void setExtension(String extension) { fields.put("extension", extension); }
    public void setPrice(String price) { fields.put("price", price); }
    public void setProductId(String productId) { fields.put("productId", productId); }
    public void setProductName(String productName) { fields.put("productName", productName); }
    public void setProductDesc(String productDesc) { fields.put("productDesc", productDesc); }
    public void setRoleId(String roleId) { fields.put("roleId", roleId); }
    public void setRoleName(String roleName) { fields.put("roleName", roleName); }
    public void setRoleLevel(int roleLevel) { fields.put("roleLevel", roleLevel); }
    public void setVip(String vip) { fields.put("vip", vip); }
    public void setServerId(String serverId) { fields.put("serverId", serverId); }
    public void setServerName(String serverName) { fields.put("serverName", serverName); }

    @Override
    public String toString() {
        return fields.toString();
    }
}
