/*
 * Read-only and filled by Gson from JSON; both getters return null when the key was missing, and
 * Serializable lets it travel as an Intent extra.
 */
package cn.org.bjca.sdk.core.entity;

import java.io.Serializable;

/**
 * The recipe to sign: its unique id and the business id of the signing.
 */
public class RecipeDetailEntity implements Serializable {
    private String uniqueId;
    private String signBusinessId;

    public String getUniqueId() {
        return uniqueId;
    }

    public String getSignBusinessId() {
        return signBusinessId;
    }
}
