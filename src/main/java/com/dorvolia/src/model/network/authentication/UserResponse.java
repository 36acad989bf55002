/*
 * Gson maps the JSON keys in @SerializedName onto these public fields; the two helpers turn the
 * raw role string and the nullable ban flag into plain booleans.
 */
package com.dorvolia.src.model.network.authentication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A Galveren user as the API returns it.
 */
public class UserResponse {
    /** Numeric id, derived from the uuid (UUIDUtils.uuidToLong). */
    @SerializedName("id")
    @Expose
    public Long id;

    @SerializedName("uuid")
    @Expose
    public String uuid;

    @SerializedName("name")
    @Expose
    public String name;

    @SerializedName("email")
    @Expose
    public String email;

    @SerializedName("pic_large")
    @Expose
    public String picLarge;

    /** One of "user", "moderator", "admin". */
    @SerializedName("role")
    @Expose
    public String role;

    @SerializedName("hidden_banned")
    @Expose
    public Boolean hiddenBanned;

    /**
     * A number, not a boolean; a missing key leaves 0.
     */
    @SerializedName("badge_trusted")
    @Expose
    public int badgeTrusted;

    @SerializedName("custom_badges")
    @Expose
    public List<CustomBadge> customBadges;

    public boolean isModOrAdmin() {
        // Comparing from the literal side means a null role gives false instead of throwing.
        return "moderator".equals(role) || "admin".equals(role);
    }

    public boolean isHiddenBanned() {
        // A null flag, as when the key is absent, counts as not banned.
        return hiddenBanned != null && hiddenBanned;
    }
}
